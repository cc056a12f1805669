/*
 * Shows a non-cancelable consent dialog whose body text carries two tappable ranges, each of which
 * opens a web page in MyWebViewActivity. The two buttons do not close the dialog themselves. They
 * report 0 for decline or 1 for agree to the registered listener, which decides what happens next.
 * Without a listener both buttons do nothing.
 */
package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.MyWebViewActivity;
import com.ixretra.xkt.utils.ApiUtils;

public class PrivateDialog extends Dialog {
    @BindView(R.id.tv_text)
    TextView tvText;

    @BindView(R.id.tv_no_used)
    TextView tvNoUsed;

    @BindView(R.id.tv_agree)
    TextView tvAgree;

    /**
     * Optional; each button checks it for null before calling it.
     */
    private OnClickButtonListener buttonListener;

    public interface OnClickButtonListener {
        void onButtonClick(int viewId);
    }

    public void setButtonListener(OnClickButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @OnClick(R.id.tv_no_used)
    void btnCancel() {
        if (buttonListener != null) {
            buttonListener.onButtonClick(0);
        }
    }

    @OnClick(R.id.tv_agree)
    void btnAgree() {
        if (buttonListener != null) {
            buttonListener.onButtonClick(1);
        }
    }

    private Context mContext;

    public PrivateDialog(Context context) {
        super(context, R.style.MyDialogTwo);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);
        ButterKnife.bind(this);

        // Copies the layout's text so that spans can be attached. Span indices refer to this
        // string, so editing the text resource shifts the tappable ranges.
        SpannableString spanableInfo = new SpannableString(tvText.getText().toString());

        // setSpan's end index is exclusive, so 88 to 94 covers characters 88 through 93, six
        // characters. The text must be at least 101 characters long, because setSpan throws
        // IndexOutOfBoundsException for ranges past the end.
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the linked range in a fixed colour, underlined, so it stands apart from
                // the rest of the body.
                ds.setColor(Color.parseColor("#FA1955"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (ApiUtils.getChannel().equals("2")) {
                    toWebView("http://user.company.example/xkt/userAgreement.html");
                } else {
                    toWebView("http://user.company.example/xkt/userAgreement.html");
                }
            }
        }, 88, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Covers characters 95 through 100; one character between the two ranges stays untappable.
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FA1955"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (ApiUtils.getChannel().equals("2")) {
                    toWebView("http://user.company.example/xkt/privacy.html");
                } else {
                    toWebView("http://user.company.example/xkt/privacy.html");
                }
            }
        }, 95, 101, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A fully transparent highlight means that pressing a link shows no background flash.
        tvText.setHighlightColor(Color.parseColor("#00000000"));


        // The spans only take effect once the spanned copy replaces the text.
        tvText.setText(spanableInfo);


        // Without a movement method, ClickableSpan ranges in a TextView receive no taps.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; // 显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the other dialogs, the height wraps the content, so the dialog sits vertically
        // centred instead of filling the screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(lp);

    }

    private void toWebView(String url) {
        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        // The page address is passed under the extra key web_url.
        intent.putExtra("web_url", url);
        mContext.startActivity(intent);
    }

}
