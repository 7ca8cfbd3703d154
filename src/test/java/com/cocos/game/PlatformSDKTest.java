/*
 * Robolectric tests that launch the whole app and drive it as a user and the game's script would:
 * through the SDK's dialogs, the back key, a display rotation and JsJavaBridge calls. Effects are
 * read back from the log. Every push to the script shows up as a CocosJavascriptJavaBridge line,
 * and every SDK request as a BRSdk line listing its fields. endsProcess intercepts process exits
 * so the test JVM survives them. Each helper idles the main looper after acting, so posted work
 * such as the SDK's answers has run before a test checks. Start reuses these helpers.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    /**
     * Each test starts as a first launch: no signed-in user, neither init flag set and rotation 0.
     * userId is reached through reflection, the other fields directly.
     */
    @Before
    public void newProcess() throws Exception {
        // Robolectric keeps static fields from test to test; a new process starts without them.
        Field userId = PlatformSDK.class.getDeclaredField("userId");
        userId.setAccessible(true);
        userId.set(null, "");
        PlatformSDK.sdkInited = false;
        PlatformSDK.isInitClient = false;
        MyUtils._orientation = 0;
    }

    /** Starts the app as Android does: the activity of the package's launch intent. */
    static AppActivity launch() throws Exception {
        // The activity class comes from the manifest's launcher entry, so the test also checks
        // which activity Android would start.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume and makes the window visible. idle then runs
        // what those steps posted, such as the first SDK dialog.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        // Read from the static, so this is null unless the launched activity is an AppActivity.
        return AppActivity.instance;
    }

    static void idle() {
        // Work posted to the main looper waits there until this runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(int button) {
        // Clicks whichever SDK dialog was shown last, the protocol one or the exit one. Positive
        // agrees or quits; negative refuses or cancels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static void call(String message) {
        // Uses the same entry as the game's script, so the message takes the full split and
        // dispatch path.
        JsJavaBridge.callPlatformFunc(message);
        idle();
    }

    static void pressBack() {
        // Down then up, as a real press, dispatched through the activity so its own key handling
        // runs.
        AppActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void rotate() {
        // Rotation 1 is a quarter turn, which the display listener reports as 90 degrees.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(1);
        idle();
    }

    /** Runs the action; true when it tried to end the process, which is stopped here. */
    static boolean endsProcess(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // An array, because the anonymous class can capture only effectively final locals but must
        // set the flag.
        boolean[] ended = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                ended[0] = true;
                // Throwing keeps the JVM alive; the exception unwinds out of the action to the
                // catch below.
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException stopped) {
            // A SecurityException not caused by an exit fails here instead of counting as one.
            assertTrue(ended[0]);
        } finally {
            // Restored even when the action throws, so later code runs without the interceptor.
            System.setSecurityManager(previous);
        }
        // Also true when app code caught the exception itself, since the flag is set before the
        // throw.
        return ended[0];
    }

    /** The messages pushed to the game, each "name|json", joined by new lines. */
    static String pushes() throws Exception {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            // Log text is evalString JsJavaBridge.pushPlatformFunc("..."). The first '(' and last
            // ')' enclose the quoted literal even when the message itself holds brackets.
            String quoted = item.msg.substring(item.msg.indexOf('(') + 1, item.msg.lastIndexOf(')'));
            // Wrapping the literal in brackets lets JSONArray undo JSONObject.quote: the literal
            // "battery|{\"level\":50}" comes back as battery|{"level":50}.
            messages.append(new JSONArray("[" + quoted + "]").getString(0)).append('\n');
        }
        return messages.toString();
    }

    static JSONObject pushed(String name) throws Exception {
        // The earliest push with that name wins; the method returns null when there was none.
        for (String message : pushes().split("\n")) {
            if (message.startsWith(name + "|")) {
                return new JSONObject(message.substring(name.length() + 1));
            }
        }
        return null;
    }

    static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Each BRSdk line lists a request's fields as name=value, so tests check what reached the
        // SDK by substring.
        ShadowLog.getLogsForTag("BRSdk").forEach(item -> log.append(item.msg).append('\n'));
        return log.toString();
    }

    /**
     * A first launch must run under GameApplication and open the privacy protocol dialog before
     * anything else.
     */
    @Test
    public void startCreatesGameApplicationAndAppActivityThatAsksForTheProtocol() throws Exception {
        assertNotNull(launch());
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void initClientPushesDeviceInfoThenBatteryAndNetwork() throws Exception {
        launch();
        // The pattern requires exactly these three pushes in this order. .* does not cross line
        // ends, so each line stays one message.
        assertTrue(pushes().matches("pfInit\\|.*\nbattery\\|\\{.*\nnetwork\\|\\{.*\n"));
        JSONObject info = pushed("pfInit");
        assertEquals("ascq9", info.getString("pid"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("com.cocos.game", info.getString("packageName"));
        // showQuitUI is 0 before the SDK is inited; after agreeing, changeInfo carries 1.
        assertEquals(0, info.getInt("showQuitUI"));
    }

    @Test
    public void rotationKnownBeforeInitClientIsPushedByIt() throws Exception {
        // isInitClient is still false, so the rotation is only stored, and launching then pushes
        // it.
        MyUtils.statusBarOrientation(270);
        assertEquals("", pushes());
        launch();
        assertEquals(270, pushed("rotation").getInt("orientation"));
    }

    /**
     * Agreeing must init the SDK, which pushes changeInfo, and then log in with the user the SDK
     * generated.
     */
    @Test
    public void agreedProtocolInitsTheSdkAndLogsIn() throws Exception {
        launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, pushed("changeInfo").getInt("showQuitUI"));
        JSONObject login = pushed("pfLogin");
        // The SDK logs a BRSdkUser as {uid=..., token=...}, so the pushed account and token must
        // appear there as one substring.
        assertTrue(sdkLog().contains("uid=" + login.getString("account") + ", token=" + login.getString("token")));
        assertTrue(login.getBoolean("isRealName"));
        assertEquals(18, login.getInt("age"));
    }

    @Test
    public void refusedProtocolOnlyLogs() throws Exception {
        launch();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(pushed("changeInfo"));
        assertNull(pushed("pfLogin"));
    }

    /**
     * The SDK never reports a failed init by itself, so the test takes its private listener and
     * calls it directly.
     */
    @Test
    public void failedInitShowsToast() throws Exception {
        launch();
        Field listener = BRSdkApi.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((BREventListener) listener.get(BRSdkApi.getInstance())).onInitFinished(new BRSdkState(BRSdkState.Code.failure));
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleUploadSendsTheGameFields() throws Exception {
        launch();
        call("commitUserInfo|{\"roleId\":\"r1\",\"roleLevel\":0,\"zoneId\":\"3\",\"sex\":\"female\"}");
        // roleLevel 0 must go out as 1, and the trailing comma keeps "roleLevel=10" from passing.
        // zoneId must arrive as serverId, with a fixed server name, power 0 and sex as gender.
        for (String field : new String[]{"roleId=r1", "roleLevel=1,", "serverId=3", "serverName=无", "rolePower=0", "gender=female"}) {
            assertTrue(field, sdkLog().contains(field));
        }
    }

    @Test
    public void roleWithoutNumericLevelUploadsNothing() throws Exception {
        launch();
        // A level that is not a number must stop the upload before the SDK is asked.
        call("commitUserInfo|{\"roleLevel\":\"x\"}");
        assertFalse(sdkLog().contains("onUpRole"));
    }

    @Test
    public void payIsDroppedBeforeLoginAndSentInFenAfter() throws Exception {
        launch();
        String pay = "pay|{\"price\":6,\"goodsName\":\"gem\",\"orderId\":\"o1\",\"extra\":\"e1\"}";
        call(pay);
        assertFalse(sdkLog().contains("onPay"));
        answer(AlertDialog.BUTTON_POSITIVE);
        call(pay);
        for (String field : new String[]{"productPrice=600", "productCount=1", "currencyName=RMB", "exchangeRate=100",
                "productId=o1", "extInfo=e1"}) {
            assertTrue(field, sdkLog().contains(field));
        }
    }

    @Test
    public void copyClipboardPutsTheText() throws Exception {
        AppActivity activity = launch();
        call("copyClipboard|hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutRestartsTheApp() throws Exception {
        AppActivity activity = launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Logout is tried with a signed-in user. It must end the process, finish the activity and
        // start AppActivity again.
        assertTrue(endsProcess(() -> call("logoutSDK|")));
        assertTrue(activity.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyOpensTheSdkExitThatCancelsOrEnds() throws Exception {
        AppActivity activity = launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        pressBack();
        // Cancel must leave the app running. A second back followed by quit must end the process
        // and finish the activity.
        assertFalse(endsProcess(() -> answer(AlertDialog.BUTTON_NEGATIVE)));
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(endsProcess(() -> answer(AlertDialog.BUTTON_POSITIVE)));
        assertTrue(activity.isFinishing());
        // Keys other than back are consumed too.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void doExitEndsAtOnce() throws Exception {
        AppActivity activity = launch();
        // No dialog or login is needed; the call must end the process at once.
        assertTrue(endsProcess(() -> call("doExit|false")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingTheDisplayPushesRotation() throws Exception {
        launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        // A quarter turn of the display after agreeing must reach the script as orientation 90.
        rotate();
        assertEquals(90, pushed("rotation").getInt("orientation"));
    }

    @Test
    public void activityResultsReachTheSdk() throws Exception {
        // The request code and result code must show up unchanged in the SDK's log.
        launch().onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(sdkLog().contains("requestCode=7 resultCode=" + Activity.RESULT_OK));
    }
}
