// Stand-in for WeiXinRecorded's camera recorder (a device, not rebuilt): it writes a file in the
// app's external cache and answers RESULT_OK with its path as "intent_path" and
// "result_data_type" 1 (a video).
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getExternalCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 0});
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("intent_path", video.getAbsolutePath());
        data.putExtra("result_data_type", 1);
        setResult(RESULT_OK, data);
        finish();
    }
}
