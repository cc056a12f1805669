/*
 * Shows a screen with a toolbar whose navigation button closes it; views are bound after
 * setContentView so the lookup finds them.
 */
package com.ixretra.xkt.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;

public class XieYiActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
    }
}
