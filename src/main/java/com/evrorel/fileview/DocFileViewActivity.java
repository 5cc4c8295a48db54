/*
 * Hosts a DocFileView and is started through the static displayFile or displayFileUrl helpers,
 * which pack a local path, or a URL plus save name, into intent extras. onCreate reads the extras
 * back and prefers the local path; a URL is used only when both URL and name are non-empty,
 * otherwise nothing is displayed. The title is set to the file name, the home button finishes the
 * activity, and onDestroy stops the reader through the view.
 */
package com.evrorel.fileview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evrorel.R;
import com.evrorel.util.IntentUtil;

import java.io.File;

public class DocFileViewActivity extends AppCompatActivity {


    /**
     * Extra keys shared by the static starters and onCreate; both sides must use the same
     * constants.
     */
    public static final String ExtraFilePath = "ExtraFilePath";
    public static final String ExtraFileUrl = "ExtraFileUrl";
    public static final String ExtraFileName = "ExtraFileName";
    public DocFileView fileView;
    public String fileUrl;
    public String fileName;
    public String filePath;


    public static void displayFile(Context context, @NonNull File file) {
        Intent intent = new Intent();
        intent.setClass(context, DocFileViewActivity.class);
        intent.putExtra(ExtraFilePath, file.getAbsolutePath());
        IntentUtil.startActivity(context, intent);
    }

    /**
     * savedName becomes the file name under the cache path, so it decides whether an earlier
     * download is reused and must resolve inside that folder or nothing is shown.
     */
    public static void displayFileUrl(Context context, @NonNull String url, @NonNull String savedName) {
        Intent intent = new Intent();
        intent.setClass(context, DocFileViewActivity.class);
        intent.putExtra(ExtraFileUrl, url);
        intent.putExtra(ExtraFileName, savedName);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_file_view);
        fileView = findViewById(R.id.fileView);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        filePath = intent.getStringExtra(ExtraFilePath);
        fileUrl = intent.getStringExtra(ExtraFileUrl);
        fileName = intent.getStringExtra(ExtraFileName);
        if (!TextUtils.isEmpty(filePath)) {
            fileView.displayFile(new File(filePath));
            setTitle(new File(filePath).getName());
        } else if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(fileName)) {
            fileView.displayUrl(fileUrl, fileName);
            setTitle(fileName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Delegates to DocFileView.onDestroy, which calls onStop on the reader.
        fileView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish the call still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
