/*
 * Provides a placeholder tile layer for the AMap SDK by acting as its own TileProvider and
 * returning one of two pre-rendered PNG tiles for every request, whatever the coordinates. The
 * constructor renders both tiles once and builds the overlay options. checkAndAdd adds the overlay
 * once the map view has loaded, and removeFromMap takes it off again. The tile served depends on
 * downloadAllowed and, when that is false, on whether NetworkUtil reports Wi-Fi at the time of
 * each request.
 */
package com.evrorel.map.layer.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;
import com.evrorel.R;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.PxUtil;
import com.evrorel.util.ViewUtil;

import java.io.ByteArrayOutputStream;

public class LoadingTileLayer extends ILayer implements TileProvider {
    public TileOverlayOptions overlayOptions;
    public TileOverlay tileOverlay;
    public Tile loadingTile = null;
    public Tile wifiOnlyTile = null;
    public boolean downloadAllowed = true;

    public LoadingTileLayer(boolean downloadAllowed) {
        this.downloadAllowed = downloadAllowed;
        // Both tiles are rendered here once; getTile only hands out the stored objects, so the
        // same bytes serve every position and zoom level.
        loadingTile = createTile(true);
        wifiOnlyTile = createTile(false);
        overlayOptions = new TileOverlayOptions();
        overlayOptions.tileProvider(this)
                .diskCacheEnabled(false)
                .memoryCacheEnabled(true)
                .zIndex(getZIndex())
                .visible(true);
    }

    @Override
    public int getTileWidth() {
        return 256;
    }

    @Override
    public int getTileHeight() {
        return 256;
    }

    @Override
    public int getZIndex() {
        return 2;
    }

    @Override
    public void checkAndAdd() {
        BaseMapView mapView = this.mapView;
        // The null check on tileOverlay stops repeated calls from adding a second overlay; while
        // the map is still loading nothing is added, so the call has to be repeated after load.
        if (mapView != null && mapView.isMapLoaded() && tileOverlay == null) {
            tileOverlay = this.mapView.addTileOverlay(overlayOptions);
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // With downloads allowed the loading tile is always served; otherwise the Wi-Fi-only
        // notice appears unless the device is on Wi-Fi, checked again on each request.
        if (downloadAllowed || NetworkUtil.isWifi()) {
            return loadingTile;
        }
        return wifiOnlyTile;
    }

    @Override
    public void removeFromMap() {
        if (tileOverlay != null) {
            // Only the overlay is hidden; the options stay as they are for a later add.
            tileOverlay.setVisible(false);
            tileOverlay.remove();
            tileOverlay = null;
        }
        // Clearing mapView makes later checkAndAdd calls do nothing until a view is set again.
        mapView = null;
    }

    @Override
    public ILayer setVisible(boolean showing) {
        // The options are updated as well, so an overlay added later by checkAndAdd starts with
        // the same visibility.
        overlayOptions.visible(showing);
        if (tileOverlay != null)
            tileOverlay.setVisible(showing);
        return this;
    }

    @Override
    public ILayer setZIndex(int index) {
        return null;
    }

    private Tile createTile(boolean loading) {
        // The canvas is 512 pixels square while the returned Tile reports the 256 from
        // getTileWidth and getTileHeight; RGB_565 has no alpha channel, so the background fill
        // covers every pixel.
        Bitmap tileBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(tileBitmap);
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint p = new Paint();
        p.setAntiAlias(true);
        c.drawColor(0xfffffcf7);
        p.setColor(0xffeaeaea);
        if (loading) {
            p.setTextSize(PxUtil.dip2px(13));
            String loaingTxt = "加载中";
            // The loading text is centred on (256, 256) of the 512-pixel canvas.
            ViewUtil.drawTextAlignCenter(c, p, loaingTxt, tileBitmap.getWidth() / 2, tileBitmap.getHeight() / 2);
        } else {
            p.setTextSize(PxUtil.dip2px(12));
            String onlyWifiTxt = "您已设置仅wifi下载地图";
            // The text baseline sits at 26/36 of the height, below the icon.
            ViewUtil.drawTextAlignCenter(c, p, onlyWifiTxt, tileBitmap.getWidth() / 2, tileBitmap.getHeight() * 26 / 36);
            Bitmap bmWifiOnly = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.mipmap.icon_map_only_wifi);
            // If the icon cannot be decoded, only the notice text is drawn.
            if (bmWifiOnly != null) {
                int centerX = tileBitmap.getWidth() / 2;
                int centerY = tileBitmap.getHeight() * 14 / 36;
                // Worked for 512 pixels: centerY = 512*14/36 = 199, size = 128 and halfSize = 64,
                // so the icon box is (192, 135, 320, 263), above the text baseline at 369.
                int size = tileBitmap.getWidth() * 9 / 36;
                int halfSize = size / 2;
                Rect dstRc = new Rect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize);
                ViewUtil.drawBitmapFitCenter(c, bmWifiOnly, dstRc, p);
            }
        }
        // The border is a semi-transparent 1 dp stroke around the whole canvas, drawn last so it
        // lies over the content.
        p.setColor(0x99eaeaea);
        p.setStrokeWidth(PxUtil.dip2px(1));
        p.setStyle(Paint.Style.STROKE);
        c.drawRect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), p);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        tileBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return new Tile(getTileWidth(), getTileHeight(), baos.toByteArray());
    }
}
