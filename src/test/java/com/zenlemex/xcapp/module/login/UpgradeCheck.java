package com.zenlemex.xcapp.module.login;

import com.tencent.bugly.beta.Beta;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Bugly's upgrade check asks the maker's server: here each check is only recorded. */
@Implements(Beta.class)
public class UpgradeCheck {
    public static final List<String> checks = new ArrayList<>();

    @Implementation
    protected static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    @Implementation
    protected static void checkUpgrade(boolean manual, boolean silent) {
        checks.add((manual ? "manual" : "auto") + (silent ? " silent" : ""));
    }
}
