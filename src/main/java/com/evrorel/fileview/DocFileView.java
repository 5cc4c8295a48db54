/*
 * Shows a document in a TbsReaderView placed inside an inflated layout, either from a local file
 * or after downloading a URL into the app cache folder. displayUrl shows the loading view,
 * downloads on a background thread through downloadToCache, then hides the loading view and calls
 * displayFile back on the UI thread via loadingView.post. displayFile hands the absolute path and
 * a TbsReaderTemp folder to the reader and opens it only when preOpen accepts the extension. The
 * owner calls onDestroy to stop the reader.
 */
package com.evrorel.fileview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrorel.R;
import com.evrorel.EvrorelConfiger;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.FileUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class DocFileView extends FrameLayout {

    public TbsReaderView readerView;
    public FrameLayout tbsContainer;
    public View loadingView;

    public DocFileView(@NonNull Context context) {
        this(context, null);
    }

    public DocFileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.doc_file_view, this, true);
        tbsContainer = findViewById(R.id.lyTbsContainer);
        loadingView = findViewById(R.id.lyLoading);
        // The reader callback only logs the action type, arguments and result; no action changes
        // this view.
        readerView = new TbsReaderView(context, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                LogUtil.w("TbsReaderView  onCallBackAction " + actionType + "  " + args + "  " + result);
            }
        });

        tbsContainer.addView(readerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void displayFile(File file) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getAbsolutePath());
        bundle.putString("tempPath", FileUtil.getFolderPathAfterCheckExist(EvrorelConfiger.CachePath + "/TbsReaderTemp"));
        // preOpen gets the bare extension, e.g. "report.docx" gives "docx"; if it returns false
        // nothing is opened and no error is shown.
        if (readerView.preOpen(getFileExtension(file.getName()), false)) {
            readerView.openFile(bundle);
        }
    }

    public void displayUrl(final String url, final String fileName) {
        // Posting through loadingView puts the visibility change on the UI thread, so displayUrl
        // may be called from any thread.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(VISIBLE);
            }
        });
        // The download blocks, so it runs on its own new thread; its result returns to the UI
        // thread through post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String localPath = downloadToCache(url, fileName);
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(GONE);
                        // A null or empty path means the name was rejected or the download failed;
                        // the loading view is hidden either way.
                        if (!TextUtils.isEmpty(localPath)) {
                            displayFile(new File(localPath));
                        }
                    }
                });
            }
        }).start();
    }


    public void onDestroy() {
        readerView.onStop();
    }


    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test;
     * the appended separator keeps "/cache" from matching "/cache2/x". Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last dot, e.g. "a.b.pdf" gives "pdf"; an empty name, no dot, or a
     * trailing dot gives "".
     */
    private String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf('.');
        if (index >= 0) {
            return path.substring(index + 1);
        }
        return "";
    }

    /**
     * Returns the absolute path of the cached file, or null when the name resolves outside the
     * cache folder or the download fails. A file already present under that name is reused without
     * checking the URL, so the name works as the cache key.
     */
    private String downloadToCache(String url, String fileName) {
        File filePath = new File(EvrorelConfiger.CachePath + "/" + fileName);
        if (!isInsideFolder(new File(EvrorelConfiger.CachePath), filePath)) {
            return null;
        }
        if (filePath.exists()) {
            return filePath.getAbsolutePath();
        }
        // The download goes to a ".cache" sibling, deleted first if left over, and is moved to the
        // final name only after the copy completes, so a partial download never sits under the
        // final name.
        File cacheFile = new File(filePath.getAbsolutePath() + ".cache");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            FileUtils.copyURLToFile(new URL(url), cacheFile);
            if (cacheFile.exists()) {
                FileUtils.moveFile(cacheFile, filePath);
                return filePath.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 如果下载缓存文件存在，删了
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        // Reached after an IOException, or when the copy left no cache file.
        return null;
    }
}
