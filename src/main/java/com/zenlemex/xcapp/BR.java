package com.zenlemex.xcapp;

/**
 * DataBinding 变量 id（与绑定类中的编号一致，见 com.zenlemex.jsbridge.BR）：
 * 1 条目数据，2 ViewModel，3 点击处理，4 第二个 ViewModel。
 */
public class BR {
    public static final int _all = 0;
    public static final int dataBean = 1;
    public static final int vm = 2;
    public static final int webVm = 2;
    public static final int infoReportVM = 2;
    public static final int click = 3;
    public static final int proxyClick = 3;
    public static final int personalvm = 4;
}
