/*
 * Robolectric tests for DocFileViewActivity that start it through its static launchers,
 * displayFileUrl and displayFile. Each test takes the started intent from the application shadow,
 * builds the activity and gives its background work time to run. It then checks the cache folder,
 * the title, and the path the shadowed TbsReaderView was asked to open. The Reader shadow's static
 * field carries that path from the shadow to the assertions, so a test that expects nothing to be
 * opened clears it first.
 */
package com.evrorel.fileview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evrorel.EvrorelConfiger;
import com.evrorel.SdkTests;

import com.tencent.smtt.sdk.TbsReaderView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The document viewer downloads a file into the cache and shows it, refusing names that leave it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.smtt.sdk", shadows = DocFileViewActivityTest.Reader.class)
public class DocFileViewActivityTest {

    /**
     * TbsReaderView renders through an X5 core that no JVM has: this one records what it is asked
     * to open.
     */
    @Implements(TbsReaderView.class)
    public static class Reader extends ShadowViewGroup {
        /**
         * Static so the assertions can read it; it keeps the last "filePath" seen until something
         * overwrites or clears it, even across tests.
         */
        static String opened;

        @Implementation
        protected boolean preOpen(String ext, boolean b) {
            // Any non-empty extension counts as supported, so the activity goes on to openFile for
            // "pdf" or "doc"; an empty extension returns false.
            return !ext.isEmpty();
        }

        @Implementation
        protected void openFile(Bundle bundle) {
            opened = bundle.getString("filePath");
        }

        /**
         * Empty so stopping the activity never reaches the real reader's onStop.
         */
        @Implementation
        protected void onStop() {
        }
    }

    /**
     * After setup, fifty rounds of SdkTests.idle with 20 ms sleeps give the activity's work on
     * other threads about a second to finish and post back before the assertions run.
     */
    private static DocFileViewActivity open(Intent intent) throws InterruptedException {
        DocFileViewActivity activity = Robolectric.buildActivity(DocFileViewActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            SdkTests.idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void urlIsDownloadedIntoTheCacheAndShown() throws Exception {
        Application app = SdkTests.reset();
        File source = new File(app.getCacheDir(), "report.pdf");
        FileUtils.write(source, "%PDF-1.4", StandardCharsets.UTF_8);

        // The source is a file: URI, so the download needs no network; the display name differs
        // from the source's name, and the cached copy must take the display name.
        DocFileViewActivity.displayFileUrl(app, source.toURI().toString(), "河道报告.pdf");
        DocFileViewActivity activity = open(shadowOf(app).getNextStartedActivity());
        File cached = new File(EvrorelConfiger.CachePath, "河道报告.pdf");
        assertEquals("%PDF-1.4", FileUtils.readFileToString(cached, StandardCharsets.UTF_8));
        // No sibling with ".cache" appended may be left beside the finished download.
        assertFalse(new File(cached.getPath() + ".cache").exists());
        assertEquals("河道报告.pdf", activity.getTitle().toString());
        assertEquals(cached.getAbsolutePath(), Reader.opened);
        // The loading view inside fileView must be hidden once the file is shown.
        assertEquals(android.view.View.GONE, activity.fileView.loadingView.getVisibility());

        // A local file is shown where it lies: the reader gets the source's own absolute path, and
        // the title is its file name.
        DocFileViewActivity.displayFile(app, source);
        assertEquals("report.pdf", open(shadowOf(app).getNextStartedActivity()).getTitle().toString());
        assertEquals(source.getAbsolutePath(), Reader.opened);
    }

    @Test
    public void namesOutsideTheCacheAreRefused() throws Exception {
        Application app = SdkTests.reset();
        File source = new File(app.getCacheDir(), "a.doc");
        FileUtils.write(source, "doc", StandardCharsets.UTF_8);
        // "../escaped.doc" would resolve one folder above the cache; the test expects no
        // escaped.doc in AppFilePath and nothing handed to the reader.
        DocFileViewActivity.displayFileUrl(app, source.toURI().toString(), "../escaped.doc");
        // Cleared because the static value may still hold a path from an earlier open.
        Reader.opened = null;
        open(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(EvrorelConfiger.AppFilePath, "escaped.doc").exists());
        assertEquals(null, Reader.opened);
        // Refusing the name must not remove or fail to create the cache folder itself.
        assertTrue(new File(EvrorelConfiger.CachePath).isDirectory());
    }
}
