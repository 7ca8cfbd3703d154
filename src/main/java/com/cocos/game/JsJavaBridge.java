/*
 * Two-way text channel between the game's script and Java, where every message is "name|payload".
 * pushPlatformFunc goes from Java to the script: the message becomes a quoted string argument of
 * the script's JsJavaBridge.pushPlatformFunc, evaluated on the game thread. callPlatformFunc goes
 * the other way: it moves to the UI thread, splits at the first bar and picks the PlatformSDK
 * method by name, reading the payload as JSON, a boolean or plain text as that method takes it.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsJavaBridge {

    private static final String TAG = "legend-platform";

    // Hands "name|json" to the game's script on the game thread.
    public static void pushPlatformFunc(final String message) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and
                // control characters, so any payload stays one string literal.
                CocosJavascriptJavaBridge.evalString("JsJavaBridge.pushPlatformFunc(" + JSONObject.quote(message) + ")");
            }
        });
    }

    // The game's script calls this through the engine's reflection with "name|argument".
    public static void callPlatformFunc(final String message) {
        // AppActivity.instance must already be set. The task runs at once when the caller is on
        // the UI thread and is posted otherwise.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity activity = AppActivity.instance;
                // Only the first bar splits: "pay|{\"a\":\"x|y\"}" gives name "pay" and argument
                // {"a":"x|y"}, while "logoutSDK" with no bar gives the whole text as name and ""
                // as argument.
                int bar = message.indexOf('|');
                String name = bar < 0 ? message : message.substring(0, bar);
                String argument = bar < 0 ? "" : message.substring(bar + 1);
                try {
                    switch (name) {
                        case "loginSDK": PlatformSDK.loginSDK(activity); break;
                        case "commitUserInfo": PlatformSDK.commitUserInfo(new JSONObject(argument)); break;
                        case "pay": PlatformSDK.pay(activity, new JSONObject(argument)); break;
                        case "copyClipboard": PlatformSDK.copyClipboard(activity, argument); break;
                        case "logoutSDK": PlatformSDK.logoutSDK(activity); break;
                        // Boolean.parseBoolean is true only for "true" in any letter case, so an
                        // empty or other argument means false.
                        case "showExit": PlatformSDK.showExit(activity, Boolean.parseBoolean(argument)); break;
                        case "doExit": PlatformSDK.doExit(activity, Boolean.parseBoolean(argument)); break;
                        default: Log.w(TAG, "unknown call: " + message);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "unreadable call: " + message, e);
                }
            }
        });
    }
}
