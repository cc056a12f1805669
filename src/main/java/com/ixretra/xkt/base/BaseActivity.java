/*
 * Stores the activity as mContext and creates one LoadingDialog per activity in onCreate.
 * Subclasses must call super.onCreate before using either, and getLoadingDialog and getActivity
 * simply return these values.
 */
package com.ixretra.xkt.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixretra.xkt.widget.LoadingDialog;

/**
 * Base of the app's screens: the context and the shared loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        loadingDialog = new LoadingDialog(this);
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public Activity getActivity() {
        return this;
    }
}
