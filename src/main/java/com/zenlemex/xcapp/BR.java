package com.zenlemex.xcapp;

/**
 * DataBinding 变量 id（与绑定类中的编号一致，见 com.zenlemex.jsbridge.BR）：2 ViewModel，3 点击处理。
 */
public class BR {
    public static final int vm = 2;
    public static final int webVm = 2;
    public static final int infoReportVM = 2;
    public static final int proxyClick = 3;
}
