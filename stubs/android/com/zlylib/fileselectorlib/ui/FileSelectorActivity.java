package com.zlylib.fileselectorlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the zlylib file selector screen (served by no registry here), written from the app's
 * callers (FileJsObject, AndroidWebFragment): lists the files of the app's external files folder and of
 * Download, and returns the chosen paths (ArrayList of String) in the extra "extra_result_selection".
 * The app's caller asks for single choice (SelectorConfig): the first tap returns.
 */
public class FileSelectorActivity extends Activity {

    private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFiles(getExternalFilesDir(null));
        addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        List<String> names = new ArrayList<>();
        for (String p : paths) {
            names.add(new File(p).getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(paths.isEmpty() ? "没有文件" : "选择文件");
        root.addView(title);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(paths.get(position));
            finishWith(chosen);
        });
        setContentView(root);
    }

    private void addFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private void finishWith(ArrayList<String> chosen) {
        if (!chosen.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION, chosen));
        }
        finish();
    }
}
