/*
 * Android entry activity that passes its whole lifecycle to PlatformSDK. Each callback first runs
 * the framework's own handling through super, then hands the same arguments to the matching
 * PlatformSDK method, so the SDK sees events in the order Android delivers them. onCreate
 * publishes the activity in the static instance, which JsJavaBridge and MyUtils read, and then
 * starts the SDK side with onCreate, initClient and initSDK in that order. Key presses and the
 * back button are left entirely to PlatformSDK.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class AppActivity extends Activity {

    /**
     * Holds the last activity to run onCreate. A later onCreate replaces it and nothing here
     * clears it, so it is null only before the first onCreate.
     */
    public static AppActivity instance;
    /**
     * Wall-clock milliseconds taken when the activity was created.
     */
    public static long nowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any PlatformSDK call, so code those calls reach through JsJavaBridge or
        // MyUtils already finds this activity.
        instance = this;
        nowTime = System.currentTimeMillis();
        PlatformSDK.onCreate(savedInstanceState);
        PlatformSDK.initClient(this);
        PlatformSDK.initSDK(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        PlatformSDK.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every key, not only back, goes to PlatformSDK, and its result alone says whether the event
     * was consumed; the activity's default key handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the SDK's exit instead of finishing this activity.
        return PlatformSDK.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished by default here.
        PlatformSDK.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformSDK.onConfigurationChanged(newConfig);
    }
}
