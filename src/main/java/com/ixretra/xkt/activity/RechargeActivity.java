/*
 * Loads the plan list at start, shows it through RechargeAdapter, and sends createOrder when a
 * row's buy button is tapped. Every call goes through request(), which adds the signed common
 * fields and, for account calls, the stored uid and token. Values cached in SPUtils drive the
 * screen: the background image, the member count and whether the activation area is shown. Each
 * request shows the shared loading dialog and dismisses it in both of its callbacks, except the
 * account reload, which shows none.
 */
package com.ixretra.xkt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretra.xkt.R;
import com.ixretra.xkt.adapter.RechargeAdapter;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.EventBean;
import com.ixretra.xkt.entity.RechargeBean;
import com.ixretra.xkt.entity.ResultBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GlideUtil;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * VIP plans (type 1, state not 2) to buy, and activation codes when "is_show_jh" is 1. A
 * redeemed code reloads the account and tells the feed with EventBean(1).
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_get)
    Button btnGet;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ll_jihuo_content)
    LinearLayout ll_jihuo_content;
    @BindView(R.id.btn_open)
    Button btnOpen;

    /**
     * Holds only the plans kept by the filter in getRechargeList; the adapter reads this same
     * list, so any change to it needs notifyDataSetChanged.
     */
    private List<RechargeBean.DataBean> listData = new ArrayList<>();
    private RechargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
        SPUtils.getInstance(mContext);
        GlideUtil.show(mContext, (String) SPUtils.get("bg_img", ""), imgBg);
        showTotalCount();
        SPUtils.getInstance(mContext);
        // The cast expects an int stored under is_show_jh; any value but 1, including the default
        // 0, hides the activation area.
        int isShowJh = (int) SPUtils.get("is_show_jh", 0);
        ll_jihuo_content.setVisibility(isShowJh == 1 ? View.VISIBLE : View.GONE);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RechargeAdapter(listData);
        recycleView.setAdapter(adapter);
        // position indexes listData directly, so the adapter must show that list unchanged for the
        // id lookup to match the tapped plan.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.btn_buy) {
                createOrder(listData.get(position).getId());
            }
        });
        getRechargeList();
    }

    private void showTotalCount() {
        SPUtils.getInstance(mContext);
        // Reads total_count with a default of 0, so before any account load the banner reads
        // 已有0位用户开通会员.
        tvTotalNum.setText("已有" + SPUtils.get("total_count", 0) + "位用户开通会员");
    }

    /**
     * Posts cmd with the signed common fields, plus uid and token when withUser is true.
     */
    private PostFormBuilder request(String cmd, boolean withUser) {
        // The same timestamp goes into both the time field and the signature, so the two always
        // match.
        long time = System.currentTimeMillis();
        // The imei field is the two SystemUtil values joined into one string.
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String version = APKVersionCodeUtils.getVerName(mContext);
        // The signature input is cmd, channel, imei, time and version, in that order, and its MD5
        // is sent as commonsign. Any change to these fields must also reach this call.
        String sign = ApiUtils.reuqestEncode(cmd, ApiUtils.getChannel(), imei, String.valueOf(time), version);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/xktapi")
                .addParams("cmd", cmd)
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", imei)
                .addParams("time", time + "")
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(sign));
        // uid and token are read from SPUtils at call time, with uid defaulting to 0 when none is
        // stored.
        if (withUser) {
            SPUtils.getInstance(mContext);
            builder.addParams("uid", String.valueOf((int) SPUtils.get("user_id", 0)));
            SPUtils.getInstance(mContext);
            builder.addParams("token", (String) SPUtils.get("user_token", ""));
        }
        return builder;
    }

    private void getRechargeList() {
        getLoadingDialog().show();
        request("getRechargeList", false).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取充值信息失败~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                RechargeBean bean = GsonUtils.gsonToBean(response, RechargeBean.class);
                if (bean.getCode() == 200) {
                    // Only plans with type 1 and a state other than 2 are shown; for example, a
                    // type 1 plan with state 2 is skipped. Rows are appended to listData, which is
                    // filled only here, from the single call in onCreate.
                    for (RechargeBean.DataBean dataBean : bean.getData()) {
                        if (dataBean.getType() == 1 && dataBean.getState() != 2) {
                            listData.add(dataBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A code other than 200 shows the server's message instead of the list.
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }

    /**
     * Orders the plan; the server's answer is shown as it is.
     */
    private void createOrder(int planId) {
        getLoadingDialog().show();
        // The plan id is sent as id on top of the user fields.
        request("createOrder", true).addParams("id", String.valueOf(planId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "下单失败请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, GsonUtils.gsonToBean(response, ResultBean.class).getMessage());
            }
        });
    }

    /**
     * Redeems the activation code typed in editCode.
     */
    public void onViewClicked() {
        // Trimming means a code made only of spaces counts as empty and nothing is sent.
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(mContext, "请输入激活码");
            return;
        }
        getLoadingDialog().show();
        request("activation", true).addParams("code", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "激活失败请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                ToastUtils.showShortToast(mContext, bean.getMessage());
                // The message toast appears for any code; only a 200 clears the field and reloads
                // the account.
                if (bean.getCode() == 200) {
                    editCode.setText("");
                    requestUserInfo();
                }
            }
        });
    }

    /**
     * Reloads the account into SPUtils, then tells the feed with EventBean(1).
     */
    private void requestUserInfo() {
        // No loading dialog is shown for this call, and a failure only shows a toast.
        request("getAccount", true).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfoBean bean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                if (bean.getCode() == 200) {
                    SPUtils.getInstance(mContext);
                    // The account's VIP type, VIP time, total count and watch count replace the
                    // cached values; showTotalCount then reads total_count again for the banner.
                    SPUtils.put("vip_type", bean.getData().getVipType());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("vip_time", bean.getData().getVipTime());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("total_count", bean.getData().getTotalCount());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("user_watch_count", bean.getData().getWatchCount());
                    showTotalCount();
                    // The event goes to the default EventBus, where fragments that return true
                    // from isRegisteredEventBus are registered.
                    EventBus.getDefault().post(new EventBean(1));
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }
}
