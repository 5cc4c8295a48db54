/*
 * Permission requests made through XXPermissions on a real Robolectric Activity, with each
 * callback recorded as a string in `calls` so the tests can check both order and content. When a
 * permission is already granted, the answer comes back at once. Otherwise `answer` plays the
 * system's part: it idles so the request fragment is attached and its request started, checks that
 * the started intent is the permission request, feeds results back into the fragment's
 * `onRequestPermissionsResult`, then idles again so the callback and the fragment's removal run.
 * `setUp` resets SDK state and builds a fresh Activity before each test.
 */
package com.evrorel.pemission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evrorel.SdkTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runtime permissions are asked for through a fragment and reported to the caller. */
@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {
    /**
     * Each callback call adds "granted <list> <flag>" or "denied <list> <flag>", so the list index
     * gives the order of calls across several requests in one test.
     */
    private final List<String> calls = new ArrayList<>();
    private final OnPermission callback = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            calls.add("granted " + granted + " " + all);
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {
            calls.add("denied " + denied + " " + quick);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        SdkTests.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The results are positional: results[i] answers the i-th name carried by the request intent,
     * so callers pass them in the order the permissions were given.
     */
    private PermissionFragment answer(int... results) {
        SdkTests.idle();
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
        // the framework asks through a system screen started for the fragment
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The names come from the intent, not from the test, so they are the exact permissions the
        // fragment asked for after dropping any that were already granted.
        fragment.onRequestPermissionsResult(PermissionFragment.RequestCode,
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES), results);
        SdkTests.idle();
        return fragment;
    }

    @Test
    public void grantedAtOnceOrAfterAsking() {
        // CAMERA is granted beforehand, so the request completes synchronously with all=true and
        // no fragment or request intent is involved.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(callback);
        assertEquals("granted [android.permission.CAMERA] true", calls.get(0));

        // CAMERA answered granted and ACCESS_FINE_LOCATION denied: the callback first gets the
        // granted part with all=false, then the denied part with its flag true.
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION).request(callback);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("granted [android.permission.CAMERA] false", calls.get(1));
        assertEquals("denied [android.permission.ACCESS_FINE_LOCATION] true", calls.get(2));
        assertNull(activity.getFragmentManager().findFragmentByTag(PermissionFragment.class.getName()));

        // not declared in the manifest: nothing is asked
        XXPermissions.with(activity).permission(Manifest.permission.READ_CONTACTS).request(callback);
        // Idling lets any posted work run, so an unexpected callback would be caught by the count
        // check.
        SdkTests.idle();
        assertEquals(3, calls.size());

        // a fixed-size list first, then one more: the caller's list is not grown
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Both permissions are granted beforehand, so the answer is immediate and lists them in
        // the order they were added.
        XXPermissions.with(activity).permission(Collections.singletonList(Manifest.permission.CAMERA))
                .permission(Manifest.permission.RECORD_AUDIO).request(callback);
        assertEquals("granted [android.permission.CAMERA, android.permission.RECORD_AUDIO] true", calls.get(3));

        final List<Boolean> results = new ArrayList<>();
        // checkPermission reports through the consumer; CAMERA was granted above, so the single
        // result is true.
        PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, results::add);
        assertEquals(true, results.get(0));
    }

    @Test
    public void constantRequestAsksAgainUntilRefusedForGood() {
        // With constantRequest, a denial while the rationale flag is true brings no callback and
        // starts a fresh request, which the second `answer` picks up.
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).constantRequest().request(callback);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(calls.isEmpty());
        // Once the rationale flag is false, the next denial is reported as final, with the flag
        // true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("denied [android.permission.RECORD_AUDIO] true", calls.get(0));

        // gotoPermissionSettings opens the app-details settings screen.
        XXPermissions.gotoPermissionSettings(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
