package com.huawei.hms.ml.scan;

/**
 * Stand-in for the HMS scan kit's scan options (see com.huawei.hms.hmsscankit.ScanUtil), written from
 * the app's callers: they build it with the defaults only (new Creator().create()).
 */
public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
