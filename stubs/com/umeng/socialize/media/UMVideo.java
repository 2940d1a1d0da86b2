// Stand-in for Umeng U-Share's UMVideo: a video link to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String describe() {
        return "video:" + url;
    }
}
