package com.evrorel.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evrorel.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseMapViewTest {
    /** The map view is licensed to another package, so in this app it stops at its check. */
    @Test
    public void mapViewInThisAppStopsAtItsLicenceCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        try {
            new BaseMapView(app);
            fail("the map view was built in " + app.getPackageName());
        } catch (RuntimeException e) {
            assertEquals("未授权应用", e.getMessage());
        }
    }
}
