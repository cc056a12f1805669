/*
 * Receives WeChat SDK callbacks through IWXAPI.handleIntent, which calls back onReq or onResp on
 * this activity. A matching auth response starts two chained POSTs: wxLogin stores token, uid and
 * is_login through SPUtils, then requestUserInfo reads the uid and token back to authenticate
 * getAccount and stores the VIP and count fields. The loading dialog covers only the first
 * request. Each failure shows a toast and finishes, and success clears the task for MainActivity.
 */
package com.ixretra.xkt.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixretra.xkt.MainActivity;
import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.LoginBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * WeChat hands its authorization result to this screen. A granted SendAuth result whose state is
 * the one LoginActivity sent is exchanged for a login (cmd wxLogin); then the account is loaded and
 * MainActivity opens, as with the visitor login. It finishes either way.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so a result delivered to this same instance
     * goes through the same API object.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // handleIntent returns false when the intent carries nothing the SDK can dispatch, and the
        // screen closes at once instead of staying blank.
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this delivery rather than
        // the one the activity was created with.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled here, so the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The state must equal LoginActivity.uuid, which ties this response to the authorization
        // request the app itself sent. The null check comes first because equals is called on the
        // response's state.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && ((SendAuth.Resp) baseResp).state != null && ((SendAuth.Resp) baseResp).state.equals(LoginActivity.uuid)) {
            // The one-time code from WeChat is what the server exchanges for the app's own token
            // and uid.
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            ToastUtils.showShortToast(mContext, "微信授权失败");
            finish();
        }
    }

    private void wxLogin(String code) {
        getLoadingDialog().show();
        // One timestamp feeds both the signature input and the time field, so the signed time
        // matches the sent time.
        long requeestTime = System.currentTimeMillis();
        // The signature input is built from the same cmd, channel, imei, time and version values
        // that are posted below, and the encoded result is sent as commonsign. Changing one field
        // without the other makes them disagree.
        String encodeStr = ApiUtils.reuqestEncode("wxLogin", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "wxLogin")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog shown at the start of wxLogin is dismissed on both outcomes
                        // before anything else runs.
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "登录失败请重试~");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        LoginBean bean = GsonUtils.gsonToBean(response, LoginBean.class);
                        // Code 200 means success. Any other code shows the server's message and
                        // closes the screen.
                        if (bean.getCode() == 200) {
                            // getInstance is called before every put. The token and uid stored
                            // here are exactly what requestUserInfo reads back.
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_token", bean.getData().getToken());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_id", bean.getData().getUid());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("is_login", true);
                            // The screen stays open until the account request finishes, and that
                            // request then does the finish.
                            requestUserInfo();
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                            finish();
                        }
                    }
                });
    }

    private void requestUserInfo() {
        long requeestTime = System.currentTimeMillis();
        String encodeStr = ApiUtils.reuqestEncode("getAccount", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        // getInstance runs before the SPUtils.get calls in the parameters below. The uid is read
        // with default 0 and cast to int, and the token is read with default "".
        SPUtils.getInstance(mContext);
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "getAccount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("uid", String.valueOf((int) SPUtils.get("user_id", 0)))
                .addParams("token", (String) SPUtils.get("user_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No dialog is dismissed here because this request never showed one.
                        ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean bean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                        if (bean.getCode() == 200) {
                            ToastUtils.showShortToast(mContext, "登陆成功！");
                            SPUtils.getInstance(mContext);
                            SPUtils.put("vip_type", bean.getData().getVipType());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("vip_time", bean.getData().getVipTime());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("total_count", bean.getData().getTotalCount());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_watch_count", bean.getData().getWatchCount());
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // from MainActivity does not return to the login screens.
                            startActivity(new Intent(mContext, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                        // Runs in both branches, after MainActivity is started on success.
                        finish();
                    }
                });
    }
}
