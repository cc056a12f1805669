package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;

import com.ixretra.xkt.R;

/**
 * The "loading" dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogTwo);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
