/*
 * Drives the offline tile download manager end to end against a local tile server and checks task
 * status, tile rows and the .mbtiles contents. setUp gives each test a fresh store, a new server
 * and a uniquely named source, and registers for file-changed events, which collect in
 * changedFiles. Tests hold server responses back with its free count and gate, then release
 * permits so held requests can end. await polls a condition until it holds or 20 seconds pass. The
 * manager is one shared instance across all tests.
 */
package com.evrorel.map.offline.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.evrorel.events.EventOfflineMapFileChanged;
import com.evrorel.map.TestTiles;
import com.evrorel.map.mbtiles.MBTilesReader;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.TileUrl;
import com.evrorel.map.offline.tile.db.OfflineTask;
import com.evrorel.map.offline.tile.db.OfflineTaskDB;
import com.evrorel.map.offline.tile.db.OfflineTaskTile;
import com.evrorel.map.offline.tile.db.OfflineTaskTileDB;
import com.evrorel.util.EventUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {
    /**
     * A triangle: the box's south-east corner (30.20, 120.25) is not a vertex, so area tiles must
     * follow the slanted edge.
     */
    private static final List<LatLng> WEST_LAKE = Arrays.asList(new LatLng(30.20, 120.10, false),
            new LatLng(30.30, 120.10, false), new LatLng(30.30, 120.25, false));
    private TestTiles server;
    private TileAttribute source;
    private OfflineManager manager;
    public final List<String> changedFiles = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // A fresh store keeps rows and files from an earlier test out of this one's counts.
        TestTiles.freshStore();
        server = new TestTiles(16);
        // The nanoTime suffix gives each test its own source name, so the
        // changedFiles.contains(source.name) check cannot match an event from another test.
        source = new TileAttribute(8, "area" + System.nanoTime(), 1, 18, CoordinateCorrectType.gps, new TileUrl(server.template()));
        manager = OfflineManager.getInstance();
        // Registration lets onFileChanged receive events; tearDown unregisters so a finished test
        // instance stops collecting them.
        EventUtil.register(this);
    }

    @After
    public void tearDown() {
        EventUtil.unregister(this);
        server.close();
    }

    @Subscribe
    public void onFileChanged(EventOfflineMapFileChanged event) {
        changedFiles.add(event.tileSourceName);
    }

    /** An area task computes its tiles, downloads them into its .mbtiles, pauses, resumes and finishes in map.db. */
    @Test
    public void areaTaskDownloadsSurvivesPauseAndFinishes() throws Exception {
        // Zooms 11 and 12 at 256 px tiles; more than four tiles means work is still left after the
        // pause at two.
        List<OfflineTaskTile> tiles = OfflineUtil.getExpectedOfflineTiles(Arrays.asList(11, 12), 256, CoordinateCorrectType.gps, WEST_LAKE);
        assertTrue(tiles.size() > 4);
        // The server answers two requests and holds later ones at its gate until permits are
        // released.
        server.free = 2;
        OfflineTask task = new OfflineTask("西湖", source.name, "11,12", WEST_LAKE);
        manager.addTask(task, tiles);
        // Two stored successes plus a third request already held means the downloader is mid-run
        // when it is paused.
        await(() -> doneRows(task) == 2 && server.requests.get() > 2);

        manager.pauseTask(task);
        // The pause is persisted at once, and the two finished tiles are already written to the
        // .mbtiles.
        assertEquals(OfflineTask.OfflineStatusPaused, stored(task).downStatus);
        assertFalse(manager.isDowningAndNotStoped(task));
        assertEquals(2, tileCount(task));
        server.free = Integer.MAX_VALUE;
        // Lifting the limit and releasing permits lets requests held from before the pause finish.
        server.gate.release(100);

        manager.resumeTask(task);
        await(() -> stored(task).downStatus == OfflineTask.OfflineStatusFinished);
        // The downloaded count equals the full tile list, so no tile is counted twice across the
        // pause and resume.
        assertEquals(tiles.size(), stored(task).downloadedTileNum);
        await(() -> changedFiles.contains(source.name)); // after the file is closed and the tile rows are dropped
        assertEquals(tiles.size(), tileCount(task));
        // Once the task finishes, its per-tile rows are removed from the tile table.
        assertTrue(OfflineTaskTileDB.getInstance().queryByTaskId(task.id).isEmpty());
        // The file is named after the task and sits in the source's offline folder.
        assertEquals(new File(source.getMapOfflinePath(), "西湖.mbtiles").getPath(), task.getMbtileFilePath());
    }

    /** A task whose tile rows are missing works its tiles out from its polygon. */
    @Test
    public void taskWithoutTileRowsComputesItsTiles() throws Exception {
        // Created straight in the task table, skipping addTask, so the task has no tile rows.
        OfflineTask task = OfflineTaskDB.getInstance().create(new OfflineTask("无行", source.name, "12", WEST_LAKE));
        manager.resumeTask(task);
        await(() -> stored(task).downStatus == OfflineTask.OfflineStatusFinished);
        // The same computation for zoom "12" must give the count the resumed task wrote.
        int expected = OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, WEST_LAKE).size();
        assertTrue(expected > 0);
        assertEquals(expected, tileCount(task));
    }

    @Test
    public void pauseAllStopsEveryRunningTask() throws Exception {
        // With nothing answered, both tasks stay running until they are paused.
        server.free = 0;
        OfflineTask a = new OfflineTask("a", source.name, "12", WEST_LAKE);
        OfflineTask b = new OfflineTask("b", source.name, "12", WEST_LAKE);
        manager.addTask(a, OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, WEST_LAKE));
        manager.addTask(b, OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, WEST_LAKE));
        await(() -> manager.isDowningAndNotStoped(a) && manager.isDowningAndNotStoped(b));

        manager.pauseAll();
        // Checked right away, so pauseAll must remove each downloader before it returns.
        assertTrue(manager.downloaders.isEmpty());
        assertEquals(OfflineTask.OfflineStatusPaused, stored(a).downStatus);
        assertEquals(OfflineTask.OfflineStatusPaused, stored(b).downStatus);
    }

    @Test
    public void taskFailsAfterElevenFailuresInARow() throws Exception {
        // Every request is answered with 404, and none before the gate opens.
        server.status = 404;
        server.free = 0;
        OfflineTask task = new OfflineTask("坏", source.name, "12", WEST_LAKE);
        manager.addTask(task, OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, WEST_LAKE));
        // Read before the gate opens, because a failed task's downloader leaves the map (see the
        // await below).
        OfflineDownloader downloader = manager.downloaders.get(task.id); // still running: its requests are held
        server.gate.release(1000);
        await(() -> stored(task).downStatus == OfflineTask.OfflineStatusFailed);
        // At least eleven requests reached the server before the task was marked failed.
        assertTrue(server.requests.get() >= 11);
        assertEquals(0, tileCount(task));
        await(() -> manager.downloaders.isEmpty());
        // Its executor must also shut down, so no worker outlives the failed task.
        assertTrue(downloader.executor.awaitTermination(20, TimeUnit.SECONDS));
    }

    /** A stalled server lets go of the workers after a timeout, so the tiles are asked for again. */
    @Test
    public void stalledServerDoesNotHoldTheWorkers() throws Exception {
        // No request is answered, so the count keeps rising only as requests that timed out are
        // made again.
        server.free = 0;
        OfflineTask task = new OfflineTask("慢", source.name, "12", WEST_LAKE);
        manager.addTask(task, OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, WEST_LAKE));
        await(() -> server.requests.get() > 6);
        // Taken before the pause, because the test needs the executor afterwards.
        OfflineDownloader downloader = manager.downloaders.get(task.id);
        manager.pauseTask(task);
        // The held requests end, and their workers with them, before the next test begins.
        server.gate.release(100);
        assertTrue(downloader.executor.awaitTermination(20, TimeUnit.SECONDS));
    }

    /**
     * Reads the task's row again so assertions see what the manager persisted, not the test's own
     * object.
     */
    private static OfflineTask stored(OfflineTask task) {
        return OfflineTaskDB.getInstance().queryById(task.id);
    }

    /**
     * Counts rows marked success; it returns 0 once a finished task's rows are dropped.
     */
    private static int doneRows(OfflineTask task) {
        int done = 0;
        for (OfflineTaskTile tile : OfflineTaskTileDB.getInstance().queryByTaskId(task.id)) {
            if (tile.success) done++;
        }
        return done;
    }

    /**
     * Opens the task's .mbtiles for one count and closes it in finally, so repeated polls do not
     * leave the file open.
     */
    private static int tileCount(OfflineTask task) {
        MBTilesReader reader = new MBTilesReader(new File(task.getMbtileFilePath()));
        try {
            return reader.getTileCount();
        } finally {
            reader.close();
        }
    }

    /**
     * Fails with "timed out" once 20000 ms pass; a condition that already holds returns at once,
     * and an exception from it ends the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
