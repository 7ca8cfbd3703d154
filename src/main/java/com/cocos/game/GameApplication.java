/*
 * Application class that gets all its startup behavior from BRApplication.
 */
package com.cocos.game;

import com.brsdk.android.BRApplication;

public class GameApplication extends BRApplication {

    public void onCreate() {
        super.onCreate();
    }
}
