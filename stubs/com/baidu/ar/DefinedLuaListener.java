// Stand-in for Baidu DuMix AR's DefinedLuaListener: requests a case script makes of the host app.
package com.baidu.ar;

import java.util.HashMap;

public interface DefinedLuaListener {
    void onOpenUrl(String url, int code, HashMap<String, Object> params);

    void onRequireSwitchCamera(int camera);
}
