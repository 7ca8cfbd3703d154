// Stand-in for the channel SDK's result state (com.brsdk.android, not served by any registry).
package com.brsdk.android.bean;

public class BRSdkState {

    public enum Code { success, cancel, failure }

    private final Code code;

    public BRSdkState(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
