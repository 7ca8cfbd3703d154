// Stand-in for the Cocos engine's script bridge (com.cocos.lib, not served by any registry): no
// game script runs here, so the script it is given is logged.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", "evalString " + script);
    }
}
