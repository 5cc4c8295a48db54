package com.solvodex.open.flowcamera.listener;

/**
 * Stand-in for FlowCamera's button listener (served by no registry here), written from the app's caller
 * (CameraXActivity). See {@link com.solvodex.open.flowcamera.CustomCameraView}.
 */
public interface ClickListener {

    void onClick();
}
