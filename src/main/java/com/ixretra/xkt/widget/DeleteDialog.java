/*
 * Asks the user to confirm with a message given at construction. Views are bound in onCreate after
 * setContentView, which puts the text on screen. Each button only reports its index; neither one
 * closes the dialog, so the listener has to dismiss it.
 */
package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretra.xkt.R;

/**
 * Asks to confirm a delete; the choice reaches the listener as 0 for tv_cancel and 1 for
 * tv_confirm.
 */
public class DeleteDialog extends Dialog {
    @BindView(R.id.tv_message)
    TextView tvMessage;

    private OnClickButtonListener buttonListener;
    /**
     * Kept until onCreate because tvMessage doesn't exist when the constructor runs.
     */
    private String message;

    public interface OnClickButtonListener {
        void onButtonClick(int index);
    }

    public void setButtonListener(OnClickButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public DeleteDialog(Context context, String message) {
        super(context, R.style.MyDialogTwo);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        // Binding must come after setContentView, or the ids can't be found.
        ButterKnife.bind(this);
        tvMessage.setText(message);
    }

    @OnClick(R.id.tv_cancel)
    void btnCancel() {
        // With no listener a click does nothing and the dialog stays open.
        if (buttonListener != null) {
            buttonListener.onButtonClick(0);
        }
    }

    @OnClick(R.id.tv_confirm)
    void btnConfirm() {
        if (buttonListener != null) {
            buttonListener.onButtonClick(1);
        }
    }
}
