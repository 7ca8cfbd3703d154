/*
 * Watches the activity's default display and tells the listener its rotation in degrees whenever
 * it changes. init seeds the rotation field with the current value, so only later changes are
 * reported; the display callback compares against that field and updates it. The callback is
 * registered with a null handler, so it runs on the looper of the thread that called init.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class ScreenOrientationHelper {

    public interface ScreenOrientationChangeListener {
        void onChange(int orientation);
    }

    private int rotation;

    // Reports the display's rotation in degrees each time it changes.
    public void init(Activity activity, final ScreenOrientationChangeListener listener) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        rotation = display.getRotation();
        DisplayManager displays = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        displays.registerDisplayListener(new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {}

            @Override
            public void onDisplayRemoved(int displayId) {}

            @Override
            public void onDisplayChanged(int displayId) {
                // Other displays, and changes to this display that leave its rotation alone, are
                // ignored.
                if (displayId == display.getDisplayId() && display.getRotation() != rotation) {
                    rotation = display.getRotation();
                    // Rotation values run 0 to 3 in quarter turns, so 1 gives 90 and 3 gives 270.
                    listener.onChange(rotation * 90);
                }
            }
        }, null);
    }
}
