/*
 * Tests run TileLayer against a TestTiles server serving 30 px tiles and MBTiles files holding 10
 * px and 20 px tiles, so a tile's width shows which source answered. Each test gets a
 * TileAttribute whose name is made unique with System.nanoTime, so no file from an earlier test is
 * found, and its offline and cache folders are created. One test follows the lookup order and the
 * caching of downloads. Another covers each switch that blocks a download. The last checks
 * LoadingTileLayer's placeholders.
 */
package com.evrorel.map.layer.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evrorel.map.TestTiles;
import com.evrorel.map.mbtiles.MBTilesWriter;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.MapTileFlag;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.TileUrl;
import com.evrorel.map.offline.OfflineFileFactory;
import com.evrorel.util.ContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TileLayerTest {
    private TestTiles server;
    private TileAttribute source;

    @Before
    public void setUp() throws Exception {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        server = new TestTiles(30);
        // The server's template is the tile URL, so every download reaches the local TestTiles.
        source = new TileAttribute(7, "local" + System.nanoTime(), 1, 18, CoordinateCorrectType.gps, new TileUrl(server.template()));
        new File(source.getMapOfflinePath()).mkdirs();
        // The cache is a single .mbtiles file, so only its parent folder is created.
        new File(source.getMbtilesCachePath()).getParentFile().mkdirs();
    }

    @After
    public void tearDown() {
        server.close();
        TileLayer.setOnlyDownloadWifi(false);
    }

    /** A tile comes from memory, then the offline .mbtiles, then the cache, else the server, whose tile is then cached. */
    @Test
    public void tileComesFromMemoryOfflineFileCacheOrServer() throws Exception {
        MBTilesWriter offline = new MBTilesWriter(new File(source.getMapOfflinePath(), "area.mbtiles"));
        // A 10 px offline tile at zoom 12, x 3400, y 1600.
        offline.addTile(TestTiles.png(10), 12, 3400, 1600);
        offline.close();
        MBTilesWriter cache = new MBTilesWriter(new File(source.getMbtilesCachePath()));
        // The cache holds 20 px tiles for the same key and the one beside it; the width of 10
        // shows the offline file wins over the cache.
        cache.addTile(TestTiles.png(20), 12, 3400, 1600);
        cache.addTile(TestTiles.png(20), 12, 3401, 1600);
        cache.close();

        TileLayer layer = new TileLayer(source, 20);
        layer.addToMap(null);
        // Rescans the offline folder so the area.mbtiles written above is picked up.
        layer.offlineTileLoader.updateOfflineTiles();

        MapTileFlag flag = new MapTileFlag(12, 3400, 1600, 256);
        Bitmap fromFile = layer.getTileFromCache(flag);
        assertEquals(10, fromFile.getWidth());
        layer.cacheToMemory(flag, fromFile);
        // getFromMemory returns the very bitmap that was stored.
        assertSame(fromFile, layer.getFromMemory(flag));
        assertEquals(20, layer.getTileFromCache(new MapTile(12, 3401, 1600)).getWidth());

        MapTile fresh = new MapTile(12, 3402, 1600);
        assertNull(layer.getTileFromCache(fresh));
        // The tile is in neither file, so downloadTile asks the server once and gets the 30 px
        // tile.
        assertEquals(30, layer.downloadTile(fresh).getWidth());
        assertEquals(1, server.requests.get());
        assertEquals(30, layer.getTileFromCache(fresh).getWidth());
        // A second download of the same tile is answered from the cache; the request count stays
        // at 1.
        assertEquals(30, layer.downloadTile(fresh).getWidth());
        assertEquals(1, server.requests.get());

        layer.removeTiles();
        assertNull(layer.getFromMemory(flag));
        layer.removeFromMap();
        // After removeFromMap the downloaded tile is no longer found in the cache.
        assertNull(layer.getTileFromCache(fresh));
    }

    @Test
    public void downloadsFollowTheLayersSwitchesAndTheServersAnswer() {
        TileLayer layer = new TileLayer(source, 20);
        layer.addToMap(null);
        TestTiles.mobileNetwork();
        // The wifi-only switch is static, so tearDown turns it off again.
        TileLayer.setOnlyDownloadWifi(true);
        assertNull(layer.downloadTile(new MapTile(5, 1, 1)));
        TileLayer.setOnlyDownloadWifi(false);
        layer.setDownloadable(false);
        assertNull(layer.downloadTile(new MapTile(5, 1, 1)));
        layer.setDownloadable(true);
        layer.setEnable(false);
        assertNull(layer.downloadTile(new MapTile(5, 1, 1)));
        // None of the three refusals reached the server.
        assertEquals(0, server.requests.get());

        layer.setEnable(true);
        server.status = 404;
        // A 404 does reach the server but yields null.
        assertNull(layer.downloadTile(new MapTile(5, 1, 1)));
        assertEquals(1, server.requests.get());
        server.status = 200;
        assertEquals(30, layer.downloadTile(new MapTile(5, 1, 1)).getWidth());

        // a layer on a given offline file never downloads, and reads that file only
        TileLayer fileLayer = new TileLayer(source, 20, OfflineFileFactory.getArchiveFile(new File(source.getMbtilesCachePath())));
        fileLayer.addToMap(null);
        // The layer built on an offline file asks the server nothing, and the count stays at 2.
        assertNull(fileLayer.downloadTile(new MapTile(5, 2, 1)));
        assertEquals(2, server.requests.get());
        // Tile 5/1/1 is found because the successful download above wrote it to the cache file
        // this layer reads.
        assertEquals(30, fileLayer.getTileFromCache(new MapTile(5, 1, 1)).getWidth());
    }

    @Test
    public void placeholderTellsWhenOnlyWifiMayDownload() {
        TestTiles.mobileNetwork();
        LoadingTileLayer wifiOnly = new LoadingTileLayer(false);
        // On a mobile network, a layer built with false hands out wifiOnlyTile.
        assertSame(wifiOnly.wifiOnlyTile, wifiOnly.getTile(1, 2, 3));
        assertNotSame(wifiOnly.loadingTile, wifiOnly.wifiOnlyTile);
        LoadingTileLayer allowed = new LoadingTileLayer(true);
        // With true, the same request gets loadingTile instead.
        assertSame(allowed.loadingTile, allowed.getTile(1, 2, 3));
        assertTrue(allowed.loadingTile.data.length > 0);
    }
}
