package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;

import com.ixretra.xkt.R;

/**
 * A plain full-screen dialog; the video feed only keeps and dismisses it.
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context, R.style.MyDialogTwo);
    }
}
