package com.vincent.videocompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for VideoCompressor (com.vincent.videocompressor, served by no registry here), written from
 * the app's callers (InfoReportRepo, WebRepo). Transcoding needs the device's codecs: convertVideo copies
 * the source to the destination as it is, reporting progress, and tells whether that worked.
 */
public class VideoController {

    private static final VideoController INSTANCE = new VideoController();

    public interface CompressProgressListener {
        /** percent: 0..100 */
        void onProgress(float percent);
    }

    public static VideoController getInstance() {
        return INSTANCE;
    }

    /** Runs on the caller's thread; quality is not used (nothing is transcoded). */
    public boolean convertVideo(String sourcePath, String destinationPath, int quality,
                                CompressProgressListener listener) {
        File src = new File(sourcePath);
        File dst = new File(destinationPath);
        if (!src.isFile()) {
            return false;
        }
        File dir = dst.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long total = src.length();
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done * 100f / total);
                }
            }
        } catch (IOException e) {
            dst.delete();
            return false;
        }
        if (total == 0 && listener != null) {
            listener.onProgress(100f);
        }
        return true;
    }
}
