/*
 * Shows a full-screen, non-cancelable membership prompt whose title and secondary button depend on
 * the type passed in. On creation it binds its views, fills a three-column grid with recharge
 * options fetched from the server and wires a refresh link. The refresh link re-fetches the
 * account, writes the membership fields into SPUtils storage and closes the dialog once the stored
 * membership end time is later than the current time. Both requests sign the same cmd, channel,
 * device, time and version values that they also send as form parameters.
 */
package com.ixretra.xkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.adapter.RechargePanSiAdapter;
import com.ixretra.xkt.entity.RechargeBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PayVipDialog extends Dialog {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.btn_open)
    Button btn_open;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_go)
    TextView tv_go;


    @BindView(R.id.tv_shua_xin)
    TextView tv_shua_xin;



    /**
     * Adapter over listDatas itself, so appending to that list and then calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private RechargePanSiAdapter panSiAdapter;
    private OnClickButtonListener buttonListener;
    private Context mContext;
    /**
     * Overwritten by the constructor. The value 1009 switches both the title text and what tapping
     * tv_go does; any other value gets the default texts and makes tv_go close the dialog.
     */
    private int type = 1008;
    private int watchCount;

    /**
     * Starts empty and is appended to by getPayList's response handler; nothing here clears it.
     */
    private  List<RechargeBean.DataBean> listDatas = new ArrayList<>();

    public interface OnClickButtonListener {
        void onButtonClick(int viewId);
    }

    public void setButtonListener(OnClickButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * With type 1009 the secondary button opens the recharge screen and leaves this dialog
     * showing; otherwise it only dismisses.
     */
    @OnClick(R.id.tv_go)
    void btnCancel() {
        if (type==1009){
            mContext.startActivity(new Intent(mContext, RechargeActivity.class));
        }else {
            dismiss();

        }


    }


    /**
     * Opens the recharge screen without dismissing, so the dialog is still there on return and can
     * be closed by the refresh link once membership is active.
     */
    @OnClick(R.id.btn_open)
    void btnAgree() {
        mContext.startActivity(new Intent(mContext, RechargeActivity.class));

    }

    /**
     * The custom dialog style is applied here; the window size and cancel behaviour are set later
     * in show().
     */
    public PayVipDialog(Context context, int type) {
        super(context, R.style.MyDialogTwo);
        mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_vip);
        // Must run after setContentView, because binding looks up the views in the inflated
        // layout; every view field is null before this.
        ButterKnife.bind(this);
        SPUtils.getInstance(mContext);
        // Falls back to 0 when no watch count has been stored.
        watchCount = (int) SPUtils.get("user_watch_count",0);
        if (type==1009){
            tv_title.setText("今日次数用完\n" +
                    "解锁精彩视频");
            tv_go.setText("体验用完，请开通会员");
        }else {
            tv_title.setText("开通会员\n" +
                    "解锁精彩视频");
            tv_go.setText("继续体验");

        }

        // Called last so that the views it uses are bound and the title texts are already set.
        initView();
    }

    private void initView() {
        // Three columns, matching the span count passed to the spacing decoration on the next
        // line.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        panSiAdapter = new RechargePanSiAdapter(listDatas);
        // The adapter is attached before the request starts, so a response that arrives later only
        // has to notify it.
        recyclerView.setAdapter(panSiAdapter);
        getPayList();
        tv_shua_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Re-queries the account rather than checking local storage, so membership bought on
            // the recharge screen is picked up from the server.
            requestUserInfo();
            }
        });

    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), when the dialog's window exists and is
        // on screen.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; // 显示的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Back presses and outside touches no longer close the dialog; only btnCancel's dismiss or
        // a successful refresh do.
        setCancelable(false);
        // Removes the decor view's default padding so that the MATCH_PARENT width and height reach
        // the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // The edited parameters are only applied once they are set back on the window.
        getWindow().setAttributes(lp);

    }



    private void getPayList() {
        String cmd = "getRechargeList";
        long currentTime = System.currentTimeMillis();
        // The signature input is built from the same values sent below as channel, imei, time and
        // version. The MD5 of this string goes out as commonsign, so changing any parameter here
        // means changing it in both places.
        String comsin = ApiUtils.reuqestEncode(cmd, ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(currentTime), APKVersionCodeUtils.getVerName(mContext));

        PostFormBuilder builder = OkHttpUtils
                .post()
                .url("https://www.company.example/xktapi")
                .addParams("cmd", cmd)
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", currentTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(comsin));

        // On a network error only a toast is shown and the grid stays empty.
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(mContext, "获取充值信息失败~");

            }

            @Override
            public void onResponse(String response, int id) {


                RechargeBean bean = GsonUtils.gsonToBean(response, RechargeBean.class);
                if (bean.getCode() == 200) {
                    // Keeps only entries with type 2 whose state is not 2. For example, of {type
                    // 2, state 1}, {type 2, state 2} and {type 1, state 1}, only the first is
                    // added.
                    for (RechargeBean.DataBean dataBean:bean.getData()){
                        if (dataBean.getType()==2){
                            if (dataBean.getState()!=2){
                                listDatas.add(dataBean);

                            }
                        }
                    }
                    panSiAdapter.notifyDataSetChanged();

                } else {
                    // A non-200 code shows the server's message and leaves the list unchanged.
                    ToastUtils.showShortToast(mContext, bean.getMessage());

                }



            }
        });


    }

    /**
     * Fetches the current account and caches its membership and count fields; dismisses the dialog
     * only when membership is still running.
     */
    private void requestUserInfo() {
        String cmd = "getAccount";
        long currentTime = System.currentTimeMillis();
        String comsin = ApiUtils.reuqestEncode(cmd, ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(currentTime), APKVersionCodeUtils.getVerName(mContext));

        SPUtils.getInstance(mContext);
        // Uses 0 as the uid when no user id has been stored.
        int uid = (int) SPUtils.get("user_id", 0);

        PostFormBuilder builder = OkHttpUtils
                .post()
                .url("https://www.company.example/xktapi")
                .addParams("cmd", cmd)
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", currentTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(comsin))
                .addParams("uid", String.valueOf(uid));

        SPUtils.getInstance(mContext);
        // The token is added after the other parameters and is not part of the signed string; it
        // defaults to an empty string.
        builder.addParams("token", (String) SPUtils.get("user_token", ""));
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog stays open, so the user can tap refresh again.
                ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");

            }

            @Override
            public void onResponse(String response, int id) {
                UserInfoBean bean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                if (bean.getCode() == 200) {
                    SPUtils.getInstance(mContext);
                    // The four values are stored under the keys that other reads use, such as
                    // user_watch_count read in onCreate.
                    SPUtils.put("vip_type", bean.getData().getVipType());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("vip_time", bean.getData().getVipTime());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("total_count", bean.getData().getTotalCount());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("user_watch_count", bean.getData().getWatchCount());
                    // vipTime is compared with System.currentTimeMillis(), so it is treated as an
                    // epoch time in milliseconds. A vipTime even 1 ms ahead of now dismisses; an
                    // equal or earlier value keeps the dialog open.
                    if (bean.getData().getVipTime()>System.currentTimeMillis()){
                        dismiss();
                    }
                   
                    
                }


            }
        });


    }



}
