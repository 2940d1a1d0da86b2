// Stand-in for Baidu DuMix AR's LuaMsgListener: messages from the case script carrying the listened keys.
package com.baidu.ar.lua;

import java.util.HashMap;
import java.util.List;

public interface LuaMsgListener {
    List<String> getMsgKeyListened();

    void onLuaMessage(HashMap<String, Object> message);
}
