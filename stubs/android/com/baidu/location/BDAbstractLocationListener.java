// Stand-in for Baidu's location listener base (com.baidu.location), which no registry serves.
// Called on the main thread by the stand-in LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
