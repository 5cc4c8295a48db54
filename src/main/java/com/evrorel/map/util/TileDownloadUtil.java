/*
 * Fetches map tile images over HTTP and turns them into bitmaps paired with a byte length.
 * openRemoteInputStream follows 301, 302 and 303 redirects by recursion and hands back an open
 * stream only for a 200 response. downloadATile and downloadATileAndSave read that stream fully,
 * decode it and close it; the second first gives the raw bytes to a CacheTileManager.
 * downloadAndMergeTiles downloads a list of layers in order, composites them with mergeBitmaps and
 * sums their lengths. Download and decode failures come back as null rather than as exceptions.
 */
package com.evrorel.map.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.evrorel.map.model.BitmapAndLength;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.UrlStreamInfo;
import com.evrorel.map.offline.CacheTileManager;
import com.evrorel.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TileDownloadUtil {
    /**
     * 叠加图片
     */
    public static Bitmap mergeBitmaps(Bitmap bitmapBase, Bitmap bitmapMark) {
        // Returns null if either input is null.
        if (bitmapBase == null || bitmapMark == null) {
            return null;
        }

        int base = bitmapBase.getWidth();
        int mark = bitmapMark.getWidth();
        // The output is square, with its side set by the wider of the two widths; heights do not
        // affect its size. A 256x256 base and a 512x512 mark give a 512x512 result, with the base
        // scaled up twice.
        int len = Math.max(base, mark);

        Bitmap result = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 把baseBitmap画到canvas上
        Rect baseRect = new Rect(0, 0, bitmapBase.getWidth(),
                bitmapBase.getHeight());
        Rect canvasRect = new Rect(0, 0, len, len);
        // Each bitmap is stretched over the whole canvas. The mark is drawn second so it sits on
        // top, and the base shows through its transparent pixels.
        canvas.drawBitmap(bitmapBase, baseRect, canvasRect, paint);

        // 把markBitmap画到canvas上
        Rect markRect = new Rect(0, 0, bitmapMark.getWidth(),
                bitmapMark.getHeight());
        canvasRect = new Rect(0, 0, len, len);
        canvas.drawBitmap(bitmapMark, markRect, canvasRect, paint);

        return result;
    }

    public static BitmapAndLength downloadATile(String url) {
        UrlStreamInfo tileTemp = openRemoteInputStream(url);
        Bitmap bitmap = null;
        // A null info or null stream, as for an empty URL, a non-200 status or a connection error,
        // skips decoding and leads to a null return.
        if (tileTemp != null && tileTemp.inputStream != null) {
            try {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inScaled = false;
                ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
                ops.inDither = false;
                ops.inJustDecodeBounds = false;
                ops.inPurgeable = true;
                ops.inInputShareable = true;
                ops.inTempStorage = new byte[1024 * 16];
                // The stream is read fully into memory before decoding, and the finally block
                // closes it whether decoding succeeded or threw.
                byte[] array = IOUtil.toByteArray(tileTemp.inputStream);
                bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, ops);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    tileTemp.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            int streamLength = tileTemp.contentLength;
            // getContentLength gives -1 when the server sends no length. The fallback is half the
            // decoded size.
            if (streamLength <= 0) {
                // For example, a 256x256 ARGB_8888 tile has 1024 row bytes, so the estimate is
                // 1024*256/2 = 131072.
                streamLength = bitmap.getRowBytes() * bitmap.getHeight() / 2;
            }
            return new BitmapAndLength(bitmap, streamLength);
        } else {
            return null;
        }
    }

    public static BitmapAndLength downloadATileAndSave(String url, String mapName,
                                                       MapTile mapTile, CacheTileManager cacheTileManager) {
        UrlStreamInfo tileTemp = openRemoteInputStream(url);
        Bitmap bitmap = null;
        if (tileTemp != null && tileTemp.inputStream != null) {
            try {
                byte[] array = IOUtil.toByteArray(tileTemp.inputStream);
                if (cacheTileManager != null) {
                    // The raw bytes are cached before decoding, so a tile is saved even if it then
                    // fails to decode. A null manager skips saving; a non-null manager requires
                    // mapTile to be non-null.
                    cacheTileManager.saveTile(mapName, mapTile.zoomLevel, mapTile.x, mapTile.y, array);
                }
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inScaled = false;
                ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
                ops.inDither = false;
                ops.inJustDecodeBounds = false;
                ops.inPurgeable = true;
                ops.inInputShareable = true;
                ops.inTempStorage = new byte[1024 * 16];
                bitmap = BitmapFactory.decodeByteArray(array, 0, array.length, ops);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    tileTemp.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            int streamLength = tileTemp.contentLength;
            if (streamLength <= 0) {
                streamLength = bitmap.getRowBytes() * bitmap.getHeight() / 2;
            }
            return new BitmapAndLength(bitmap, streamLength);
        } else {
            return null;
        }
    }

    /**
     * downloads all tiles and merges them; returns null if any tile fails
     */
    public static BitmapAndLength downloadAndMergeTiles(List<String> urlList) {
        // A null or empty list returns null.
        if (urlList != null && !urlList.isEmpty()) {
            Bitmap bitmap = null;
            int mLength = 0;
            for (String url : urlList) {
                BitmapAndLength bitmapAndLength = downloadATile(url);
                if (bitmapAndLength != null) {
                    Bitmap downloadBitmap = bitmapAndLength.bitmap;
                    if (downloadBitmap != null) {
                        // The first tile becomes the base and each later tile is merged on top of
                        // the running result, so list order runs bottom to top. Three URLs give
                        // merge(merge(t1, t2), t3), with length t1+t2+t3.
                        if (bitmap == null) {
                            bitmap = downloadBitmap;
                            mLength += bitmapAndLength.streamLength;
                        } else {
                            bitmap = mergeBitmaps(bitmap, downloadBitmap);
                            mLength += bitmapAndLength.streamLength;
                        }
                    } else {
                        // One missing bitmap or null download stops the loop and makes the whole
                        // call return null.
                        bitmap = null;
                        break;
                    }
                } else {
                    bitmap = null;
                    break;
                }
            }

            if (bitmap == null) {
                return null;
            }

            return new BitmapAndLength(bitmap, mLength);
        } else {
            return null;
        }
    }

    /**
     * open remote url
     */
    public static UrlStreamInfo openRemoteInputStream(String url) {
        // An empty or null URL yields a null stream with length 0. This also covers a redirect
        // that has no Location header.
        if (TextUtils.isEmpty(url)) {
            return new UrlStreamInfo(null, 0);
        }

        InputStream is = null;
        int streamLength = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);

            // Redirects are followed here by recursion, so a 301, 302 or 303 that switches
            // protocol is still fetched; HttpURLConnection does not follow such redirects itself.
            connection.setInstanceFollowRedirects(false);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                //get redirect url from "location" header field
                String redirectUrl = connection.getHeaderField("Location");
                return openRemoteInputStream(redirectUrl);
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                //getConnection inputStream
                is = connection.getInputStream();
                if (is != null) {
                    streamLength = connection.getContentLength();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release the connection unless a stream is handed out
            if (is == null && connection != null) {
                connection.disconnect();
            }
        }
        // Reached for a 200 with its open stream, and also for other statuses or caught exceptions
        // with a null stream and length 0. The connection stays open behind a returned stream, and
        // closing that stream is up to the caller.
        return new UrlStreamInfo(is, streamLength);
    }
}
