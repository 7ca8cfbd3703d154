/*
 * Bridges the game's script layer and the BR SDK. Data goes to the script side through
 * JsJavaBridge.pushPlatformFunc as "name|json" strings, and login, pay, role upload, logout and
 * exit go to BRSdkApi. Static fields hold login and init state, shared between the SDK listener
 * and calls from the game. The required order is: onCreate registers the listener, a successful
 * init sets sdkInited and starts the SDK login, and a successful login stores the uid and token
 * before loginGame sends pfLogin. A successful logout relaunches the app, and a successful exit
 * ends the process.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    private static String TAG = "legend-platform";
    /**
     * Set true only by a successful onInitFinished; onResume checks it.
     */
    static Boolean sdkInited = false;
    /**
     * Set true at the end of initClient, after pfInit has been pushed.
     */
    static Boolean isInitClient = false;
    private static String pid = "ascq9";
    /**
     * Sent as the channel in loginGame; nothing in this class assigns it.
     */
    public static String channel = "";//渠道

    /**
     * initClient resets this to an empty string before sending it.
     */
    private static String mDeviceId = null;

    /**
     * Empty until onLoginFinished succeeds, and pay returns early while it is empty.
     */
    private static String userId = "";//用户id
    private static String userToken;//用户token
    /**
     * Every successful login sets this to 18.
     */
    private static int realAge = 0;//是否是实名 0未实名  18成年 未成年
    private static boolean realName = false;//是否是实名
    public static String extra_param = "";//平台信息 计入统计系统，方便统计

    //***平台 初始化客户端数据
    public static void initClient(final AppActivity activity) {
        // Builds the device and app description, pushes it as pfInit, then pushes battery, network
        // and, when set, orientation updates.
        Log.i(TAG, "pid:" + pid);
        String versionName = "";
        int versionCode = 0;
        // If the package lookup fails, versionName stays "" and versionCode stays 0, and the
        // payload is still sent.
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }

        JSONObject initInfo = new JSONObject();
        // A JSONException here leaves the object partly filled, but it is still pushed below.
        try {
            //发送手机信息
            initInfo.put("pid", pid);
            initInfo.put("deviceOsVer", Build.VERSION.RELEASE);  //获取当前系统的android版本号
            initInfo.put("deviceProduct", Build.MANUFACTURER);  //手机的品牌
            initInfo.put("deviceType", Build.MODEL);             //手机型号
            mDeviceId = "";
            initInfo.put("deviceId", mDeviceId);                       //设备ID
            initInfo.put("isDebug", "");                  //是否是debug打包
            initInfo.put("versionName", versionName);
            initInfo.put("versionCode", versionCode);
            initInfo.put("packageName", activity.getPackageName());
            initInfo.put("cpuabi", MyUtils.getCPUABI());
            initInfo.put("notchHeight", getNotchHeight());
            // Starts at 0 here; after the SDK init succeeds, a changeInfo message switches it to
            // 1.
            initInfo.put("showQuitUI", 0);//游戏退出UI是否显示
        } catch (JSONException error) {
            error.printStackTrace();
        }

        JsJavaBridge.pushPlatformFunc("pfInit|" + initInfo.toString());
        // Logs the time since AppActivity.nowTime, then resets nowTime so the next timing log
        // measures from this point.
        Log.i(TAG, "clinetInit end 时间：" + (System.currentTimeMillis() - AppActivity.nowTime));
        AppActivity.nowTime = System.currentTimeMillis();
        isInitClient = true;
        //push通知电池状态
        MyUtils.refreshbatterystate();
        MyUtils.refreshNetworkState();
        //通知屏幕方向
        if (MyUtils._orientation != 0) {
            JsJavaBridge.pushPlatformFunc("rotation|" + statusBarOrientationChange());
        }
    }
    //**** SDK 初始化处理
    public static void initSDK(Activity activity) {
        // The activity argument is not used. onInit is also called from onProtocolEnd once the
        // protocol is accepted.
        Log.i(TAG, "initSDK: SDK初始化");
        BRSdkApi.getInstance().onInit();
    }
    /**
     * Registers the single SDK listener. onCreate calls it so that it is in place before any init,
     * login or pay result arrives.
     */
    static void onConfigBrsdk(){
        BRSdkApi.getInstance().setEventListener(new BREventListener() {

            //协议回调，开发者根据协议获取结果，做相应处理
            //BRSdkState.Code.success 代表同意协议
            @Override
            public void onProtocolEnd(BRSdkState result) {
                // Only an accepted protocol leads to initialization; a refusal just logs and
                // stops.
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "同意协议");

                    //在玩家同意协议后进行初始化操作
                    BRSdkApi.getInstance().onInit();
                } else {
                    Log.i(PlatformSDK.TAG, "拒绝协议");
                }
            }

            //初始化结果回调，开发者根据初始化结果处理相关信息
            //初始化成功之后调用登陆接口
            @Override
            public void onInitFinished(BRSdkState result) {

                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "初始化成功");
                    Log.i(PlatformSDK.TAG, "SDK initCallback  时间：" + (System.currentTimeMillis() - AppActivity.nowTime));
                    AppActivity.nowTime = System.currentTimeMillis();
                    // Set before login starts, so onResume stops returning early from this point
                    // on.
                    sdkInited = true;

                    Log.i(PlatformSDK.TAG, "SDK初始化完成");

                    JSONObject loginInfo = new JSONObject();
                    try {
                        // Tells the game to switch on its quit UI now that the SDK is ready.
                        loginInfo.put("showQuitUI", 1);//游戏退出UI是否显示
                        JsJavaBridge.pushPlatformFunc("changeInfo|" + loginInfo.toString());
                    } catch (JSONException error) {
                        error.printStackTrace();
                    }

                    // Login starts automatically right after a successful init; the result comes
                    // back through onLoginFinished.
                    loginSDK(AppActivity.instance);

                    //监听屏幕横竖屏
                    new ScreenOrientationHelper().init(AppActivity.instance, new ScreenOrientationHelper.ScreenOrientationChangeListener() {
                        @Override
                        public void onChange(int orientation) {
                            Log.i(PlatformSDK.TAG, "屏幕旋转"+orientation);
                            // Each orientation change reported by the helper is passed on to
                            // MyUtils.statusBarOrientation.
                            MyUtils.statusBarOrientation(orientation);
                        }
                    });
                } else {
                    // On failure sdkInited stays false and no login is attempted.
                    Toast.makeText(AppActivity.instance, "初始化失败", Toast.LENGTH_SHORT).show();
                    Log.i(PlatformSDK.TAG, "初始化失败:");
                }
            }

            //登录结果回调，开发者获取相关id，token，实名认证结果等信息
            @Override
            public void onLoginFinished(BRSdkState result, BRSdkUser user) {
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "登录成功");
                    // The uid and token are stored before loginGame, which reads them from these
                    // fields.
                    userId = user.getUid();
                    userToken = user.getToken();
                    // The age and real-name values are fixed to 18 and true, whatever the user
                    // object holds.
                    realAge = 18;
                    realName = true;
                    loginGame();
                } else {
                    Log.i(PlatformSDK.TAG, "登录失败");
                }
            }

            //支付结果回调，开发者根据支付结果处理
            @Override
            public void onPayFinished(BRSdkState result, BRSdkPay payInfo) {
                // Every branch only logs; no pay result is pushed to the game from here.
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "支付失败");
                } else if (result.getCode() == BRSdkState.Code.cancel) {
                    Log.i(PlatformSDK.TAG, "支付失败");
                } else {
                    Log.i(PlatformSDK.TAG, "支付失败");

                }
            }

            //角色数据上传结果回调
            @Override
            public void onUpRoleFinished(BRSdkState result, BRSdkRole role) {
                // Only logs; the game gets no message about the role upload.
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "上传成功");
                } else {
                    Log.i(PlatformSDK.TAG, "上传失败");
                }
            }

            //注销回调
            @Override
            public void onLogoutFinished(BRSdkState result) {
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "注销成功");
                    // A successful logout relaunches the whole app through restart.
                    restart();
                } else {
                    Log.i(PlatformSDK.TAG, "注销失败");

                }
            }

            //退出回调
            @Override
            public void onExitFinished(BRSdkState result) {
                if (result.getCode() == BRSdkState.Code.success) {
                    Log.i(PlatformSDK.TAG, "退出成功");
                    Log.i(PlatformSDK.TAG, "使用游戏的退出UI已经确定了");
                    // Finishes the activity, then ends the process with System.exit.
                    AppActivity.instance.finish();
                    System.exit(0);
                } else if (result.getCode() == BRSdkState.Code.cancel) {
                    // A cancelled exit leaves the game running with no further action.
                    Log.i(PlatformSDK.TAG, "退出取消");
                } else {
                    Log.i(PlatformSDK.TAG, "退出失败");

                }
            }

        });
    }

    //** sdk登录接口调用
    public static void loginSDK(Activity activity) {
        // Asynchronous; the outcome arrives in onLoginFinished.
        BRSdkApi.getInstance().onLogin();
    }
    //**** 进入游戏
    public static void loginGame() {
        // Packs the stored login state into a pfLogin message, with the quit UI enabled.
        JSONObject loginInfo = new JSONObject();
        try {
            loginInfo.put("account", userId);
            loginInfo.put("token", userToken);
            loginInfo.put("channel", channel);//渠道号
            loginInfo.put("isRealName", realName);//是否是实名认证 true是 false否
            loginInfo.put("age", realAge);//是否是实名 0未实名  18成年 未成年
            loginInfo.put("showQuitUI", 1);//游戏退出UI是否显示
        } catch (JSONException error) {
            error.printStackTrace();
        }
        JsJavaBridge.pushPlatformFunc("pfLogin|" + loginInfo.toString());
    }
    //** 上传游戏数据
    public static void commitUserInfo(JSONObject info) {
        try {
            // getLong throws if roleLevel is missing or not numeric; the catch below then skips
            // the upload entirely.
            Long level = info.getLong("roleLevel");
            String roleLevel = "";
            // A level of 0 is sent as "1"; any other value is sent as is, so 25 becomes "25".
            if(level!=0){
                roleLevel = String.valueOf(level);
            }else{
                roleLevel = "1";
            }
            BRSdkRole role = new BRSdkRole();
            // Missing fields default to "无", except power, which defaults to "0".
            String roleId = info.optString("roleId", "无");//角色id
            String roleName = info.optString("roleName", "无");//角色名称
            String zoneName = info.optString("zoneName", "无");
            String zoneId = info.optString("zoneId", "无");
            String roleCreateTime = info.optString("roleCreateTime", "无");
            String partId = info.optString("partId", "无");
            String partyName = info.optString("partyName", "无");
            String vipLevel = info.optString("vipLevel", "无");
            String balance = info.optString("balance", "无");
            String power = info.optString("power", "0");
            String profession = info.optString("profession", "无");
            String sex = info.optString("sex", "无");
            // The gender is female only for "female" or "女"; any other value, including the "无"
            // default, maps to male.
            role.setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(roleLevel)
                    .setServerId(zoneId)
                    .setServerName(zoneName)
                    .setBalance(balance)
                    .setCreateTime(roleCreateTime)
                    .setPartyId(partId)
                    .setPartyName(partyName)
                    .setVipLevel(vipLevel)
                    .setRolePower(power)
                    .setProfession(profession)
                    .setGender("female".equals(sex) || "女".equals(sex) ? BRSdkRole.Gender.female : BRSdkRole.Gender.male);

            // The result is reported later through onUpRoleFinished.
            BRSdkApi.getInstance().onUpRole(role);
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the bounds of this stack trace in the log.
            Log.e(TAG, "【-----原始数据错误-----】");
            e.printStackTrace();
            Log.e(TAG, "【-----end-----】");
        }
    }

    //** sdk支付接口调用
    public static void pay(final Activity activity, JSONObject params) {
        Log.i(TAG, "pay params: " + params.toString());
    // With no logged-in user, the request is dropped without calling the SDK or telling the game.
    if("".equals(userId)){ return; }
         try {
            String itemName = params.optString("goodsName");//商品名字
            String cpOrderID = params.optString("extra");//透传参数
            String orderId = params.optString("orderId");//订单id

            String content = params.optString("desc");//描述
            // optInt gives 0 when price is missing; the value is in yuan and converted to fen
            // below, so 6 becomes 600.
            Integer rmb = params.optInt("price");//人民币 整数
            rmb *= 100;
            // The price string is in fen, matching the exchange rate of 100 set below.
            String money = "" + rmb;//分为单位
            String zoneId = params.optString("zoneId", "无");//区id
            String roleId = params.optString("roleId", "无");//区角色id
            String zoneName = params.optString("zoneName", "无");//区名字
            String roleName = params.optString("roleName", "无");//区角色名
            String level = params.optString("roleLevel", "0");//角色等级
            String vipLevel = params.optString("vipLevel", "无");
            String balance = params.optString("balance", "无");
            String partyName = params.optString("partyName", "无");
            BRSdkPay payInfo = new BRSdkPay();
            payInfo.setProductPrice(money);    //单位：分
            payInfo.setExtInfo(cpOrderID);
            payInfo.setProductId(orderId);
            payInfo.setProductName(itemName);
            payInfo.setProductDesc(content);
            // Each order is a single unit priced at the full amount.
            payInfo.setProductCount("1");
            payInfo.setCurrencyName("RMB");
            payInfo.setExchangeRate("100");
            payInfo.setRoleId(roleId);
            payInfo.setRoleName(roleName);
            payInfo.setServerId(zoneId);
            payInfo.setServerName(zoneName);

            // The result comes back through onPayFinished.
            BRSdkApi.getInstance().onPay(payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to MyUtils; the value goes into the pfInit payload.
     */
    static int getNotchHeight() {
        return MyUtils.getNotchHeight();
    }

    /**
     * Delegates to MyUtils; the value goes into the rotation message.
     */
    static String statusBarOrientationChange() {
        return MyUtils.statusBarOrientationChange();
    }


    public static void copyClipboard(Activity activity,String text) {
        // The copy is skipped if the clipboard service is not available.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    //退出登录处理
    public static void logoutSDK(Activity activity) {
        //注销
        BRSdkApi.getInstance().onLogout();
    }

    //重启处理
    public static void restart() {
        // Relaunches through the package's launch intent; FLAG_ACTIVITY_CLEAR_TOP clears
        // activities above it in the task.
        Intent i = AppActivity.instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(AppActivity.instance.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppActivity.instance.finish();
        AppActivity.instance.startActivity(i);

        // Registers a second launch request that runs as a JVM shutdown hook when System.exit
        // below begins shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                Intent n = AppActivity.instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(AppActivity.instance.getBaseContext().getPackageName());
                n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppActivity.instance.startActivity(n);
            }
        });

        // Ends the current process once the relaunch has been requested.
        System.exit(0);
    }

    /**
     * Finishes the given activity and exits the process; isLogout is not read.
     */
    static void doExit(final Activity activity,boolean isLogout) {
        Log.i(TAG, "使用游戏的退出UI已经确定了");
        activity.finish();
        System.exit(0);
    };



/****************************   生命周期   ********************************/
    public static void showExit(Activity activity , boolean isLogout) {
    };
    /**
     * The only place in this class that registers the SDK listener, so it must run before the SDK
     * init.
     */
    public static void onCreate(Bundle savedInstanceState) {onConfigBrsdk();}
    public static void onSaveInstanceState(Bundle outState) {}
    public static void onRestoreInstanceState(Bundle state) {}
    public static void onPause() {}
    public static void onStop() {}
    public static void onResume() {
        // Returns early until the SDK init has succeeded; there are no further steps yet.
        if(!sdkInited) return;
    }
    public static void onDestroy() {}


    public static void onNewIntent(Intent intent) {}
    public static void onRestart() {}
    public static void onStart() {}
    public static void onLowMemory() {}
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the SDK so that it can complete its own flows.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press-down opens the SDK exit flow, whose result comes through
        // onExitFinished.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            //显示平台退出UI
            BRSdkApi.getInstance().onExit();
            return  false;
        }
        // Keys other than a back press-down return true.
        return true;
    }
    public static void onBackPressed() {}
    public static void onConfigurationChanged(Configuration newConfig) {}

/****************************   生命周期   ********************************/




}
