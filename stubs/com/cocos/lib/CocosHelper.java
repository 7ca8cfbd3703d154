// Stand-in for the Cocos engine's helper (com.cocos.lib, not served by any registry): there is
// no game thread here, so the task runs at once on the calling thread.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
