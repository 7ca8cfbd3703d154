/*
 * One JUnit test used as a scripted run of the whole app, sharing PlatformSDKTest's helpers. It
 * launches once, then plays each step inside endsProcess, printing the step first. It stops at the
 * first step that would end the process, so later steps are skipped rather than the JVM exiting.
 */
package com.cocos.game;

import static com.cocos.game.PlatformSDKTest.*;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): launches it, then plays -Dsteps, separated by ";":
 * "yes" / "no" answer the SDK's dialog, "back" presses the back key, "rotate" turns the display
 * to 90°, anything else is a "name|argument" call of the game through JsJavaBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        launch();
        // Without -Dsteps the run only agrees to the protocol. String.split drops trailing empty
        // parts, so "yes;back;" plays two steps, while "yes;;back" plays an empty call whose name
        // "" the bridge logs as unknown.
        for (String step : System.getProperty("steps", "yes").split(";")) {
            System.out.println("> " + step);
            if (endsProcess(() -> play(step))) {
                System.out.println("> the process ended");
                return;
            }
        }
    }

    private static void play(String step) {
        if (step.equals("yes") || step.equals("no")) {
            answer(step.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        } else if (step.equals("back")) {
            pressBack();
        } else if (step.equals("rotate")) {
            rotate();
        } else {
            // Any other text, such as pay|{...}, goes to the bridge unchanged.
            call(step);
        }
    }
}
