/*
 * Device-state helpers that read through AppActivity.instance and report to the game by pushing
 * "name|json" messages through JsJavaBridge. The rotation is kept in _orientation, so
 * statusBarOrientation can store a value reported before PlatformSDK.isInitClient is set, and
 * statusBarOrientationChange can serialise it later. Every method needs the activity to exist.
 */
package com.cocos.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONObject;

import java.util.Map;

public class MyUtils {

    // Display rotation in degrees; 0 until a rotation is reported.
    static int _orientation = 0;

    static String getCPUABI() {
        // Entries run from most to least preferred, so this is the ABI the device prefers.
        return Build.SUPPORTED_ABIS[0];
    }

    // Depth in px of the display cutout of the game's window, 0 without one.
    static int getNotchHeight() {
        WindowInsets insets = AppActivity.instance.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        // A window not yet attached (no insets) and a display without a cutout both give 0.
        if (cutout == null) {
            return 0;
        }
        // The largest of top, left and right covers a notch in either orientation. Top 80 with
        // left and right 0 gives 80; turned to landscape, left 80 gives 80. The bottom inset is
        // never counted.
        return Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    static void refreshbatterystate() {
        BatteryManager battery = (BatteryManager) AppActivity.instance.getSystemService(Context.BATTERY_SERVICE);
        // Sends, for example, battery|{"level":85,"charging":true}. Map.of fixes no key order, so
        // the key order in the JSON may vary.
        JsJavaBridge.pushPlatformFunc("battery|" + new JSONObject(Map.of(
                "level", battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY), "charging", battery.isCharging())));
    }

    static void refreshNetworkState() {
        ConnectivityManager connectivity = (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the info is null. The && stops before isConnected, and the type
        // test below checks connected first, so getType is never called on null.
        boolean connected = network != null && network.isConnected();
        JsJavaBridge.pushPlatformFunc("network|" + new JSONObject(Map.of(
                "connected", connected, "type", !connected ? "none" : network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile")));
    }

    static void statusBarOrientation(int orientation) {
        // Stored even when nothing can be pushed yet, so a later statusBarOrientationChange still
        // returns it.
        _orientation = orientation;
        if (PlatformSDK.isInitClient) {
            JsJavaBridge.pushPlatformFunc("rotation|" + statusBarOrientationChange());
        }
    }

    static String statusBarOrientationChange() {
        return new JSONObject(Map.of("orientation", _orientation)).toString();
    }
}
