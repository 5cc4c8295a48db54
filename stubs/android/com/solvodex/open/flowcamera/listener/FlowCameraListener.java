package com.solvodex.open.flowcamera.listener;

import java.io.File;

/**
 * Stand-in for FlowCamera's capture listener (served by no registry here), written from the app's caller
 * (CameraXActivity). See {@link com.solvodex.open.flowcamera.CustomCameraView}.
 */
public interface FlowCameraListener {

    /** A photo was taken. */
    void captureSuccess(File file);

    /** A video was recorded. */
    void recordSuccess(File file);

    void onError(int errorCode, String message, Throwable cause);
}
