/*
 * Drives a login screen with three login routes (SMS code to a phone number, tourist login keyed
 * on a device id, and a WeChat authorization request) plus links that open the agreement pages in
 * a web view. Phone and tourist logins post a signed form to the same endpoint. On code 200 they
 * save the token, uid and login flag in SPUtils and then call requestUserInfo. That method reads
 * those values back, fetches account data, saves VIP and count fields and opens MainActivity. The
 * agreement checkbox gates each login route, and countDownTimer is shared with onDestroy so a
 * running countdown can be cancelled.
 */
package com.ixretra.xkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ixretra.xkt.MainActivity;
import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.LoginBean;
import com.ixretra.xkt.entity.ResultBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.AndroidUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.StringUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.btn_phone_login)
    Button btnPhoneLogin;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_yonghu_xy)
    TextView tvYonghuXy;
    @BindView(R.id.tv_ys_xie_yi)
    TextView tvYsXieYi;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * Created and registered in onCreate; wxLogin uses it to check that the client is installed
     * and to send the authorization request.
     */
    private IWXAPI iwxapi;
    /**
     * Public and static, so it can be read without an instance of this activity; each WeChat
     * attempt replaces it with a new random value.
     */
    public static String uuid;
    /**
     * The SMS code countdown, cancelled when the screen goes away.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code has been sent successfully; cancelling stops onTick and onFinish from
        // touching tvGetCode after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(tvToolbar).init();
        // The handle is registered under the same app id it was created with, before wxLogin can
        // call sendReq on it.
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both watchers test both fields, so the button is enabled only while the phone text has
        // at least 11 characters and the code is non-empty, whichever field changed last; e.g. 11
        // digits plus "1234" enables it, and deleting one phone digit disables it again.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 11 && editCode.getText().toString().length() > 0) {
                    btnPhoneLogin.setEnabled(true);
                } else {
                    btnPhoneLogin.setEnabled(false);
                }
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && editPhone.getText().toString().length() >= 11) {
                    btnPhoneLogin.setEnabled(true);
                } else {
                    btnPhoneLogin.setEnabled(false);
                }
            }
        });
    }

    /**
     * One handler serves six clicks; each case runs its checks before any network call, so a
     * failed check only shows a toast and sends nothing.
     */
    @OnClick({R.id.img_wechat_login, R.id.tvGetCode, R.id.btn_phone_login, R.id.tv_yonghu_xy, R.id.tv_ys_xie_yi,R.id.btn_yk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_wechat_login:
                wxLogin();
                break;
            // The guest button needs only the agreement checkbox, with no phone or code input.
            case R.id.btn_yk:
                if (!checkBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, "请勾选同意隐私政策、用户协议");
                    return;
                }
                youKeLogin();
                break;
            // Sending a code needs only a non-blank number that passes StringUtils.isPhone; the
            // agreement checkbox is not checked here.
            case R.id.tvGetCode:
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtils.showLongToast(mContext, "请输入手机号");
                } else if (!StringUtils.isPhone(editPhone.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号");
                } else {
                    requestGetcode();
                }
                break;
            // Checks run in the order empty, format, agreement, so the first failing check decides
            // which toast appears.
            case R.id.btn_phone_login:
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    ToastUtils.showLongToast(mContext, "请输入手机号");
                } else if (!StringUtils.isPhone(editPhone.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入正确的手机号");
                } else if (!checkBox.isChecked()) {
                    ToastUtils.showShortToast(mContext, "请勾选同意隐私政策、用户协议");
                } else {
                    requestLogin();
                }
                break;
            case R.id.tv_yonghu_xy:
                if (ApiUtils.getChannel().equals("2")) {
                    toWebView("http://user.edu-app.example/xkt/userAgreement.html");
                } else {
                    toWebView("http://user.edu-app.example/xkt/userAgreement.html");
                }
                break;
            case R.id.tv_ys_xie_yi:
                if (ApiUtils.getChannel().equals("2")) {
                    toWebView("http://user.edu-app.example/xkt/privacy.html");
                } else {
                    toWebView("http://user.edu-app.example/xkt/privacy.html");
                }
                break;
        }
    }

    /**
     * Tourist login posts the shared signed parameters with cmd touristLogin and the id from
     * AndroidUtils.getYouId as openid. On success it handles the session exactly as requestLogin
     * does.
     */
    private void youKeLogin() {
        getLoadingDialog().show();
        // One timestamp feeds both the signature string and the time parameter, so the signed
        // values match the sent ones; reading the clock twice could make them differ.
        long requeestTime = System.currentTimeMillis();
        // reuqestEncode takes cmd, channel, the device string (factory followed by type, also sent
        // as imei), time and version; MD5Util.encode of its result becomes commonsign.
        String encodeStr = ApiUtils.reuqestEncode("touristLogin", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "touristLogin")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("openid", AndroidUtils.getYouId(mContext))
                .addParams("sex", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed first in both callbacks, so it never stays up
                        // after either outcome.
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "登录失败请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        LoginBean bean = GsonUtils.gsonToBean(response, LoginBean.class);
                        // Only code 200 counts as success; any other code shows the server message
                        // and leaves the stored values untouched.
                        if (bean.getCode() == 200) {
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_token", bean.getData().getToken());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_id", bean.getData().getUid());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("is_login", true);
                            // requestUserInfo reads user_id and user_token back from SPUtils, so
                            // it must run only after the three puts above.
                            requestUserInfo();
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                    }
                });

    }

    /**
     * Phone login sends the same signed parameters with cmd mobileLogin, plus the trimmed phone
     * and code; its success path is the same as youKeLogin's.
     */
    private void requestLogin() {
        getLoadingDialog().show();
        long requeestTime = System.currentTimeMillis();
        String encodeStr = ApiUtils.reuqestEncode("mobileLogin", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "mobileLogin")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("mobile", editPhone.getText().toString().trim())
                .addParams("code", editCode.getText().toString().trim())
                .addParams("sex", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "登录失败请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        LoginBean bean = GsonUtils.gsonToBean(response, LoginBean.class);
                        if (bean.getCode() == 200) {
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_token", bean.getData().getToken());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("user_id", bean.getData().getUid());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("is_login", true);
                            requestUserInfo();
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server to send an SMS code to the trimmed phone. On code 200 it disables tvGetCode
     * and starts a countdown kept in countDownTimer.
     */
    private void requestGetcode() {
        getLoadingDialog().show();
        long requeestTime = System.currentTimeMillis();
        String encodeStr = ApiUtils.reuqestEncode("sendMobileCode", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "sendMobileCode")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("mobile", editPhone.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "获取失败请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                        if (bean.getCode() == 200) {
                            ToastUtils.showShortToast(mContext, "发送成功！");
                            // block further requests until the countdown ends
                            tvGetCode.setEnabled(false);
                            // The countdown runs 60000 ms in 1000 ms ticks, and the label shows
                            // whole seconds left by integer division; e.g. 42500 ms left shows "42
                            // s".
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvGetCode.setText(millisUntilFinished / 1000 + " s");
                                }

                                @Override
                                public void onFinish() {
                                    tvGetCode.setText("获取验证码");
                                    tvGetCode.setEnabled(true);
                                }

                            }.start();
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Second step of each phone or tourist login. It posts getAccount with the saved uid and
     * token. On 200 it stores vip_type, vip_time, total_count and user_watch_count, then opens
     * MainActivity. The caller has already dismissed the loading dialog, so this request runs
     * without one.
     */
    private void requestUserInfo() {
        long requeestTime = System.currentTimeMillis();
        String encodeStr = ApiUtils.reuqestEncode("getAccount", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(),
                String.valueOf(requeestTime), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        // 0 is the default when no uid has been stored.
        int user_id = (int) SPUtils.get("user_id", 0);
        OkHttpUtils
                .post()
                .url("https://www.edu-app.example/xktapi")
                .addParams("cmd", "getAccount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", requeestTime + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .addParams("uid", String.valueOf(user_id))
                .addParams("token", (String) SPUtils.get("user_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes this screen, while the token, uid and is_login
                        // flag saved earlier stay in place.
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
                            SPUtils.getInstance(mContext);
                            int is_forcibly = (int) SPUtils.get("is_forcibly", 0);
                            Intent intent;
                            if (is_forcibly == 0) {
                                intent = new Intent(mContext, MainActivity.class);
                            } else {
                                intent = new Intent(mContext, MainActivity.class);
                            }
                            // finish after startActivity takes the login screen off the back
                            // stack, so going back from MainActivity does not return here.
                            startActivity(intent);
                            finish();
                        } else if (bean.getCode() == 1000) {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            SPUtils.getInstance(mContext);
                            SPUtils.clear();
                            finish();
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the authorization request only when the agreement is checked and the WeChat client is
     * installed; otherwise it shows one of two toasts and sends nothing.
     */
    private void wxLogin() {
        if (!checkBox.isChecked()) {
            ToastUtils.showShortToast(mContext, "请勾选同意用户协议、隐私协议");
            return;
        } else if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show();
        } else {
            // A new random uuid is saved in the static field and passed as the request state; the
            // snsapi_userinfo scope asks for access to the user's profile.
            uuid = UUID.randomUUID().toString();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = uuid;
            iwxapi.sendReq(req);
        }
    }

    /**
     * The address goes under the extra key web_url, which MyWebViewActivity must read under the
     * same key.
     */
    private void toWebView(String url) {
        Intent intent = new Intent(mContext, MyWebViewActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
}
