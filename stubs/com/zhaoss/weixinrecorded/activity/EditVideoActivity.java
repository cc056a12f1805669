// Stand-in for WeiXinRecorded's video editor (not rebuilt): it hands back the video path it got
// as "intent_path", with "result_data_type" 1.
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("intent_path", getIntent().getStringExtra("intent_path"));
        data.putExtra("result_data_type", 1);
        setResult(RESULT_OK, data);
        finish();
    }
}
