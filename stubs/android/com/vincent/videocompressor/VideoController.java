package com.vincent.videocompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the VideoCompressor library's VideoController (not served by any registry here), with
 * only the members the app calls. It does not transcode: it writes the source video to the destination
 * unchanged, reporting progress as it goes, and answers false when the source cannot be read.
 */
public class VideoController {

    public interface CompressProgressListener {
        void onProgress(float percent);
    }

    private static final VideoController INSTANCE = new VideoController();

    public static VideoController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String sourcePath, String destinationPath, int quality,
                                CompressProgressListener listener) {
        File source = new File(sourcePath);
        long total = source.length();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && total > 0) listener.onProgress(done * 100f / total);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
