// Stand-in for LFilePicker (not served by any registry): only the members this app calls.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File list: folders first, then files, hidden ones left out. Tapping a folder opens it and back
 * goes up to the start folder, then cancels. In single mode tapping a file returns it; in multiple
 * mode taps mark up to the maximum and "选中" returns them. When folders are picked, "选中" returns
 * the folder shown.
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "lfilepicker_title";
    public static final String EXTRA_MULTIPLE = "lfilepicker_multiple";
    public static final String EXTRA_MAX_NUM = "lfilepicker_max_num";
    public static final String EXTRA_START_PATH = "lfilepicker_start_path";
    public static final String EXTRA_NOT_FOUND = "lfilepicker_not_found";
    public static final String EXTRA_CHOOSE_FILE = "lfilepicker_choose_file";

    private boolean multiple;
    private boolean chooseFile;
    private int maxNum;
    private String notFound;
    private File startDir;
    private File currentDir;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private TextView pathTv;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        multiple = intent.getBooleanExtra(EXTRA_MULTIPLE, true);
        chooseFile = intent.getBooleanExtra(EXTRA_CHOOSE_FILE, true);
        maxNum = intent.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
        notFound = intent.hasExtra(EXTRA_NOT_FOUND) ? intent.getStringExtra(EXTRA_NOT_FOUND) : "至少选择一个文件";
        String start = intent.getStringExtra(EXTRA_START_PATH);
        startDir = start != null && new File(start).isDirectory() ? new File(start) : Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setText(title != null ? title : "文件选择");
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(0, 24, 0, 24);
        root.addView(titleTv);
        pathTv = new TextView(this);
        pathTv.setPadding(24, 0, 24, 12);
        root.addView(pathTv);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiple || !chooseFile) {
            Button confirm = new Button(this);
            confirm.setText("选中");
            confirm.setOnClickListener(v -> confirm());
            root.addView(confirm);
        }
        setContentView(root);
        show(startDir);
    }

    private void show(File dir) {
        currentDir = dir;
        pathTv.setText(dir.getAbsolutePath());
        File[] files = dir.listFiles();
        List<File> dirs = new ArrayList<>();
        List<File> plain = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().startsWith(".")) {
                    continue;
                }
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (chooseFile) {
                    plain.add(f);
                }
            }
        }
        entries.clear();
        entries.addAll(dirs);
        entries.addAll(plain);
        refreshList();
    }

    private void refreshList() {
        adapter.clear();
        for (File f : entries) {
            String mark = picked.contains(f.getAbsolutePath()) ? "✓ " : "";
            adapter.add(mark + f.getName() + (f.isDirectory() ? "/" : ""));
        }
    }

    private void onEntryClick(File entry) {
        if (entry.isDirectory()) {
            show(entry);
        } else if (!multiple) {
            picked.clear();
            picked.add(entry.getAbsolutePath());
            finishWith(picked);
        } else if (picked.remove(entry.getAbsolutePath())) {
            refreshList();
        } else if (picked.size() >= maxNum) {
            Toast.makeText(this, "最多可以选择" + maxNum + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            picked.add(entry.getAbsolutePath());
            refreshList();
        }
    }

    private void confirm() {
        if (!chooseFile) {
            ArrayList<String> folder = new ArrayList<>();
            folder.add(currentDir.getAbsolutePath());
            // Returns the folder as a one-item list under Constant.RESULT_INFO; the library's
            // folder mode instead returns the path as a single string under the extra "path".
            finishWith(folder);
        } else if (picked.isEmpty()) {
            Toast.makeText(this, notFound, Toast.LENGTH_SHORT).show();
        } else {
            finishWith(picked);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!currentDir.equals(startDir) && currentDir.getParentFile() != null) {
            show(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
