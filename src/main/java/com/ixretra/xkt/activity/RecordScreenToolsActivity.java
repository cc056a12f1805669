/*
 * Shows the record-screen layout and binds its toolbar and its start and stop buttons. The only
 * behaviour set here is that the toolbar's navigation icon closes the activity.
 */
package com.ixretra.xkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;

public class RecordScreenToolsActivity extends BaseActivity {


    @BindView(R.id.btnStop)
    Button btnStop;
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.btnStart)
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_screen);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first, because tvToolbar is null until then.
        tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
