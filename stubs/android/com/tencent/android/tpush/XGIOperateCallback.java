package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG/TPNS push (served by no registry here), written from the app's callers
 * (PushRegisterCallback): the result of {@link XGPushManager#registerPush}.
 */
public interface XGIOperateCallback {

    /** data: the device token (a String). */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
