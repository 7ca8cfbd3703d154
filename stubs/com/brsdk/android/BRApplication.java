// Stand-in for the channel SDK's application class (com.brsdk.android, not served by any
// registry): starts the stand-in SDK for this process and keeps track of the current activity,
// on which the SDK shows its dialogs.
package com.brsdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brsdk.android.core.BRSdkApi;

public class BRApplication extends Application {

    private Activity current;

    public Activity getCurrentActivity() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BRSdkApi.start(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { current = activity; }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) { current = activity; }
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) { if (current == activity) current = null; }
        });
    }
}
