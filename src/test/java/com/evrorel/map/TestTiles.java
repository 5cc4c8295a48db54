/*
 * TestTiles runs an HttpServer on a free loopback port that answers every path with one prebuilt
 * blank PNG, or with a bare status code. It counts requests and can hold them on a semaphore.
 * Tests read its URL template, point a tile source at it and close it when done. Two static
 * helpers prepare Robolectric state: freshStore readies the SDK context and folders and discards
 * the map database and its cached singletons; mobileNetwork makes the active network a connected
 * mobile one.
 */
package com.evrorel.map;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrorel.EvrorelConfiger;
import com.evrorel.map.offline.tile.OfflineManager;
import com.evrorel.map.offline.tile.db.MapOpenHelper;
import com.evrorel.map.offline.tile.db.OfflineTaskDB;
import com.evrorel.map.offline.tile.db.OfflineTaskTileDB;
import com.evrorel.util.ContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** A tile server on 127.0.0.1 for the tests: /{z}/{x}/{y}.png gives a PNG of {@code size} px. */
public class TestTiles implements AutoCloseable {
    /**
     * Incremented as each request arrives, before any waiting and whatever status follows.
     */
    public final AtomicInteger requests = new AtomicInteger();
    /** Requests after the first {@code free} ones wait for a permit. */
    public volatile int free = Integer.MAX_VALUE;
    /**
     * Starts with no permits, so a request past free blocks until the test releases one.
     */
    public final Semaphore gate = new Semaphore(0);
    /**
     * Volatile so a change made on the test thread is seen by the handler threads; any status
     * other than 200 is sent with no body.
     */
    public volatile int status = 200;
    private final HttpServer server;

    public TestTiles(int size) throws IOException {
        byte[] png = png(size);
        // Port 0 lets the system pick a free port, which template reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (requests.incrementAndGet() > free) {
                gate.acquireUninterruptibly();
            }
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(status, status == 200 ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) out.write(png);
            }
        });
        // A cached pool, so a request blocked on gate does not stop other requests from being
        // served.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String template() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/{z}/{x}/{y}.png";
    }

    public static byte[] png(int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black size-by-size image; tests tell tile sources apart by width alone.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The SDK's context, its folders, and a map.db of this test's own. */
    public static void freshStore() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        for (String dir : new String[]{EvrorelConfiger.DBPath, EvrorelConfiger.MapCachePath, EvrorelConfiger.MapOfflinePath}) {
            new File(dir).mkdirs();
        }
        // The database file is deleted before the cached instances are nulled, so the next use
        // opens a new empty map.db rather than a handle to the old file.
        new File(MapOpenHelper.getDbPath()).delete();
        MapOpenHelper.instance = null;
        OfflineTaskDB.instance = null;
        OfflineTaskTileDB.instance = null;
        OfflineManager.instance = null;
    }

    /** The device on a connected mobile network (Robolectric's own has no type name). */
    public static void mobileNetwork() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Override
    public void close() {
        // Frees up to a thousand blocked handlers before stopping, so no handler thread stays
        // parked on gate.
        gate.release(1000);
        server.stop(0);
    }
}
