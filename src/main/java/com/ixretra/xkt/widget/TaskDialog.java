/*
 * Shows a full-screen, non-cancelable prompt whose message is read from local storage. One button
 * opens the recharge screen and leaves the prompt showing. The prompt has no control that
 * dismisses it, so the code that creates it must close it.
 */
package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.utils.SPUtils;

public class TaskDialog extends Dialog {
    @BindView(R.id.btn_task)
    Button btn_task;

    @BindView(R.id.btn_open)
    Button btn_open;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    private OnClickButtonListener buttonListener;
    private Context mContext;
    private String tip;

    public interface OnClickButtonListener {
        void onButtonClick(int viewId);
    }

    public void setButtonListener(OnClickButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @OnClick(R.id.btn_task)
    void btnNormal() {

    }

    @OnClick(R.id.btn_open)
    void btnAgree() {
        mContext.startActivity(new Intent(mContext, RechargeActivity.class));

    }

    /**
     * The dialog style is set here; the window size and cancel behaviour are applied in show().
     */
    public TaskDialog(Context context, String tip) {
        super(context, R.style.MyDialogTwo);
        mContext = context;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_1009);
        // Binding must follow setContentView so that tv_tip exists when the text is set below.
        ButterKnife.bind(this);
        SPUtils.getInstance(mContext);
        // Shows the string stored under dialog_tip, or an empty line if none has been saved.
        String tip = (String) SPUtils.get("dialog_tip", "");

        tv_tip.setText(tip);

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; // 显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // With cancel disabled, the back key and outside touches leave the dialog open.
        setCancelable(false);
        // Clears the decor padding so that the full-screen size really reaches the edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(lp);

    }


}
