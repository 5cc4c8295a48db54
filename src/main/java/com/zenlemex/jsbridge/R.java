package com.zenlemex.jsbridge;

public final class R {

    public static final class id{
        public static final int onDateChanged = 2131231307;

        public static final int textWatcher = 2131231488;

        public static final int onAttachStateChangeListener = 2131231306;

        public static final int dataBinding = 2131230972;
    }
}
