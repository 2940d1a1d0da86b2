// Stand-in for the Youdao SDK's SignParamsBuilder: the common request parameters (the app key and
// the text) that the caller then signs and completes.
package support;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class SignParamsBuilder {
    private String appKey;

    public SignParamsBuilder(Context context) {
    }

    public SignParamsBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public Map<String, String> buildParams(String q) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", appKey);
        params.put("q", q);
        return params;
    }
}
