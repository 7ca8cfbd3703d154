// Stand-in for the channel SDK's result listener (com.brsdk.android, not served by any registry).
package com.brsdk.android.event;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;

public interface BREventListener {
    void onProtocolEnd(BRSdkState result);

    void onInitFinished(BRSdkState result);

    void onLoginFinished(BRSdkState result, BRSdkUser user);

    void onPayFinished(BRSdkState result, BRSdkPay payInfo);

    void onUpRoleFinished(BRSdkState result, BRSdkRole role);

    void onLogoutFinished(BRSdkState result);

    void onExitFinished(BRSdkState result);
}
