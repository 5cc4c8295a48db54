/*
 * Checks that the capture screen's launcher asks for a picture, that building the screen in this
 * app throws with the licence message, and that getReturnResult reads files only from an OK result
 * that carries data.
 */
package com.evrorel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.evrorel.SdkTests;
import com.evrorel.track.model.FileInfo;
import com.evrorel.track.model.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The capture screen is licensed to another package: in this app it stops at its check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTests.GpsStatusLocationManager.class)
public class RecordPictureOrVideoActivityTest {

    @Test
    public void captureScreenStopsAtItsLicenceCheck() {
        SdkTests.reset();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecordPictureOrVideoActivity.launchTackPhoto(caller, 7);
        // The launcher starts the screen for a result, so the intent is read back from the
        // caller's started-for-result record.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The -1 default makes a missing record type fail the check.
        assertEquals(RecordPictureOrVideoActivity.RecortTypePic, intent.getIntExtra(RecordPictureOrVideoActivity.ExtraRecordType, -1));
        try {
            // The licence check throws during create, before the screen is shown.
            Robolectric.buildActivity(RecordPictureOrVideoActivity.class, intent).create();
            fail("the capture screen must refuse this app");
        } catch (RuntimeException e) {
            assertEquals("未授权应用", e.getMessage());
        }
    }

    @Test
    public void resultDecoding() {
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(new FileInfo("/x/1.jpg", FileType.Picture));
        Intent data = new Intent().putExtra(RecordPictureOrVideoActivity.ResultMediaInfo, files);
        // An OK result returns the files from the extra in order.
        assertEquals("/x/1.jpg", RecordPictureOrVideoActivity.getReturnResult(Activity.RESULT_OK, data).get(0).filePath);
        // A cancelled result gives an empty list even when data is present.
        assertTrue(RecordPictureOrVideoActivity.getReturnResult(Activity.RESULT_CANCELED, data).isEmpty());
        // Null data gives an empty list, not an exception.
        assertTrue(RecordPictureOrVideoActivity.getReturnResult(Activity.RESULT_OK, null).isEmpty());
    }
}
