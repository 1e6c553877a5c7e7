/*
 * Lists the public DCIM folder's entries; a tap returns that single path as outputList.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image selector library: lists the public DCIM folder; a tap returns that one path.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Ignores every option, which the library passes on as extras.
     */
    public static Intent getInitIntent(Context context, int maxSelectNum, int mode, boolean isShow,
            boolean enablePreview, boolean enableCrop, int spanCount, boolean autoClose) {
        return new Intent(context, ImageSelectorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getPath());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> outputList = new ArrayList<>();
            outputList.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putExtra("outputList", outputList));
            finish();
        });
        setContentView(listView);
    }
}
