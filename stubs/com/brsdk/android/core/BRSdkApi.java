// Stand-in for the channel SDK's entry point (com.brsdk.android, not served by any registry).
// It logs each request with its fields and answers on the main thread after the call returns:
// the privacy protocol and the exit as plain dialogs, sign-in with a new generated user, role
// upload and logout as success, pay as unpaid. No server is reached.
package com.brsdk.android.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brsdk.android.BRApplication;
import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.lang.reflect.Field;
import java.util.UUID;

public class BRSdkApi {

    private static final String TAG = "BRSdk";
    private static BRSdkApi instance;

    private final BRApplication application;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BREventListener listener;
    private boolean protocolAgreed;

    private BRSdkApi(BRApplication application) {
        this.application = application;
    }

    /** One SDK a process: BRApplication starts it. */
    public static void start(BRApplication application) {
        instance = new BRSdkApi(application);
    }

    public static BRSdkApi getInstance() {
        return instance;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    public void onInit() {
        Log.i(TAG, protocolAgreed ? "onInit" : "onInit: privacy protocol dialog (同意 / 拒绝)");
        if (protocolAgreed) {
            main.post(() -> listener.onInitFinished(state(BRSdkState.Code.success)));
            return;
        }
        main.post(() -> new AlertDialog.Builder(application.getCurrentActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    protocolAgreed = true;
                    listener.onProtocolEnd(state(BRSdkState.Code.success));
                })
                .setNegativeButton("拒绝", (dialog, which) -> listener.onProtocolEnd(state(BRSdkState.Code.failure)))
                .show());
    }

    public void onLogin() {
        BRSdkUser user = new BRSdkUser("u" + UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString());
        Log.i(TAG, "onLogin: signed in " + fields(user));
        main.post(() -> listener.onLoginFinished(state(BRSdkState.Code.success), user));
    }

    public void onUpRole(BRSdkRole role) {
        Log.i(TAG, "onUpRole " + fields(role));
        main.post(() -> listener.onUpRoleFinished(state(BRSdkState.Code.success), role));
    }

    public void onPay(BRSdkPay pay) {
        Log.i(TAG, "onPay " + fields(pay) + ": unpaid");
        main.post(() -> listener.onPayFinished(state(BRSdkState.Code.failure), pay));
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        main.post(() -> listener.onLogoutFinished(state(BRSdkState.Code.success)));
    }

    public void onExit() {
        Log.i(TAG, "onExit: exit dialog (退出 / 取消)");
        main.post(() -> new AlertDialog.Builder(application.getCurrentActivity())
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExitFinished(state(BRSdkState.Code.success)))
                .setNegativeButton("取消", (dialog, which) -> listener.onExitFinished(state(BRSdkState.Code.cancel)))
                .show());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    private static BRSdkState state(BRSdkState.Code code) {
        return new BRSdkState(code);
    }

    private static String fields(Object bean) {
        StringBuilder text = new StringBuilder("{");
        for (Field field : bean.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                text.append(text.length() > 1 ? ", " : "").append(field.getName()).append('=').append(field.get(bean));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.append('}').toString();
    }
}
