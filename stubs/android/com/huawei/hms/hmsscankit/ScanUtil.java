package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Stand-in for the HMS scan kit (com.huawei.hms:scan, served by no registry here), written from the
 * app's callers (MineFragment). A camera and decoder are a device: startScan opens {@link ScanActivity},
 * where the code's text is typed in; the result comes back under {@link #RESULT} as an HmsScan.
 */
public final class ScanUtil {

    /** Result extra: an {@link com.huawei.hms.ml.scan.HmsScan}. */
    public static final String RESULT = "SCAN_RESULT";

    private ScanUtil() {
    }

    /** Opens the scan screen; the result arrives in the activity's onActivityResult with requestCode. */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }
}
