// Stand-in for ImagePicker (com.lcw.library.imagepicker, not served by the registry): a small
// screen listing the image or video files on external storage; a tap ticks a file (up to the max
// count) and the button returns the ticked paths as "selectItems".
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".mov", ".webm"};

    private final List<String> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImagePicker picker;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // In this stub the files are found by walking external storage folder by folder and
        // matching file extensions, unlike the ImagePicker library, which lists media through
        // Android's media store.
        collect(Environment.getExternalStorageDirectory());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(picker.getTitle());
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);

        ListView list = new ListView(this);
        FileAdapter adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < picker.getMaxCount()) {
                selected.add(path);
            } else {
                Toast.makeText(this, "最多选择" + picker.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
            updateConfirm();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        confirm = new Button(this);
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("selectItems", selected);
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(confirm);
        updateConfirm();
        setContentView(root);
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + picker.getMaxCount() + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child);
            } else if ((picker.isShowImage() && hasType(child, IMAGE_TYPES))
                    || (picker.isShowVideo() && hasType(child, VIDEO_TYPES))) {
                files.add(child.getAbsolutePath());
            }
        }
    }

    private static boolean hasType(File file, String[] types) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(ImagePickerActivity.this);
            row.setPadding(16, 8, 16, 8);
            ImageView thumb = new ImageView(ImagePickerActivity.this);
            row.addView(thumb, new LinearLayout.LayoutParams(120, 120));
            CheckBox name = new CheckBox(ImagePickerActivity.this);
            name.setClickable(false);
            name.setFocusable(false);
            name.setText(new File(files.get(position)).getName());
            name.setChecked(selected.contains(files.get(position)));
            row.addView(name);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().loadImage(thumb, files.get(position));
            }
            return row;
        }
    }
}
