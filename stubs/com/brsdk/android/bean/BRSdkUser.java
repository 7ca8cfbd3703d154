// Stand-in for the channel SDK's signed-in user (com.brsdk.android, not served by any registry).
package com.brsdk.android.bean;

public class BRSdkUser {

    private final String uid;
    private final String token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
