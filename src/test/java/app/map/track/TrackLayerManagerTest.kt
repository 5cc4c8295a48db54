/*
 * Drives TrackLayerManager and the location overlay through the recording lifecycle with a null
 * map. The track layer appears once recording starts, survives a pause and is dropped on stop.
 * Without a map, the overlay keeps neither a location nor an accuracy circle.
 */
package app.map.track

import com.amap.api.maps.model.LatLng
import com.evrorel.SdkTests
import com.evrorel.track.TrackManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The patrol page's layers fed from the SDK with no map view to draw on (the page's map stops at
 * its licence check), the way the page calls them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SdkTests.GpsStatusLocationManager::class])
class TrackLayerManagerTest {

    @After
    fun tearDown() {
        // TrackManager is a shared singleton, so recording is stopped here even when the test
        // fails midway, which keeps it from running into the next test.
        TrackManager.getInstance().stopRecord()
        SdkTests.idle()
    }

    @Test
    fun trackLayerFollowsRecordingAndOverlayWaitsForMap() {
        SdkTests.reset()
        // Must follow reset(), which sets the context this uses to reach the location service.
        SdkTests.locationOn()
        val layers = TrackLayerManager(null)
        layers.updateTrackStatus()
        assertNull(layers.trackLayer)

        TrackManager.getInstance().startRecord("record-1")
        SdkTests.idle()
        layers.updateTrackStatus()
        val layer = layers.trackLayer
        assertNotNull(layer)
        SdkTests.send(SdkTests.fix("gps", 30.27, 120.15, 8f, 30.0, 1_700_000_000_000L))
        // get() blocks until this empty task has run on the record service, before the layer is
        // refreshed.
        TrackManager.getInstance().recordingInfo.recordService.submit(Runnable {}).get()
        layers.refreshTrackLayer()
        // One recorded fix is not enough for a line, so the layer still holds none.
        assertEquals(0, layer!!.lines.size)
        TrackManager.getInstance().pauseRecord(false)
        layers.updateTrackStatus()
        assertSame(layer, layers.trackLayer)
        TrackManager.getInstance().stopRecord()
        layers.updateTrackStatus()
        assertNull(layers.trackLayer)

        val overlay = LocationOverlay()
        overlay.addToMap(null)
        overlay.setLocation(LatLng(30.27, 120.15, false))
        assertNull(overlay.location)
        LocationAccuracyUpdater(overlay).run()
        assertNull(overlay.accuracyCircle)
    }
}
