// Stand-in for Umeng U-Share's UMWeb: a web page card to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String describe() {
        return "web:" + url;
    }
}
