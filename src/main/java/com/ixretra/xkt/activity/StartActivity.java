/*
 * Runs the startup screen: on first launch it shows a privacy dialog, and once that is accepted
 * (stored under "is_show_private") it fetches signed app configuration from the server and caches
 * its fields through SPUtils. If a login flag is stored, it then fetches the account with the
 * saved uid and token, caches VIP and count data and opens MainActivity. Otherwise it opens
 * LoginActivity. requestAppConfig runs only after acceptance, and requestUserInfo runs only from a
 * successful config response. Every network or server failure ends this activity.
 */
package com.ixretra.xkt.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.ixretra.xkt.MainActivity;
import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.AppConfigBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.ixretra.xkt.widget.PrivateDialog;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends BaseActivity {


    private static final String TAG = "StartActivity";
    /**
     * Filled by ButterKnife.bind in onCreate, then passed to ImmersionBar as the title bar.
     */
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;

    /**
     * Read once in onCreate from "is_login"; after the config succeeds it decides between the
     * account request and the login screen.
     */
    private boolean isLogin = false;
    // true once the user has accepted the privacy dialog
    private boolean isHidePrivate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Must come before the ImmersionBar call, because tvToolbar stays null until binding
        // assigns it.
        ButterKnife.bind(this);
        ImmersionBar.with(this).titleBar(tvToolbar).init();

        // getInstance is called before each static get, put or remove on SPUtils, here and
        // throughout this class.
        SPUtils.getInstance(mContext);
        // The cast expects a Boolean under this key; when the key is absent the default false
        // sends the user to login.
        isLogin = (boolean) SPUtils.get("is_login", false);

        SPUtils.getInstance(mContext);
        isHidePrivate = (boolean) SPUtils.get("is_show_private", false);

        // The dialog is shown until the user accepts it once; after that the config request starts
        // straight away.
        if (!isHidePrivate){
            PrivateDialog dialog = new PrivateDialog(mContext);
            dialog.setButtonListener(new PrivateDialog.OnClickButtonListener() {
                @Override
                public void onButtonClick(int val) {
                    // A value of 0 declines: the activity closes without storing anything, so the
                    // dialog appears again on the next launch. Any other value counts as
                    // acceptance.
                    if (val == 0){
                        dialog.dismiss();
                        finish();
                    } else{
                        SPUtils.getInstance(mContext);
                        // Stored before the request so that later launches skip the dialog even if
                        // this request fails.
                        SPUtils.put("is_show_private", true);
                        dialog.dismiss();
                        requestAppConfig();
                    }
                }
            });
            dialog.show();
        } else{
            requestAppConfig();
        }
    }

    private void requestAppConfig() {
        long currentTimeMillis = System.currentTimeMillis();
        String cmd = "appConfig";
        String channel = ApiUtils.getChannel();
        // The "imei" parameter is the device factory name joined to the device type, not a
        // hardware identifier.
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String time = String.valueOf(currentTimeMillis);
        String version = APKVersionCodeUtils.getVerName(mContext);
        // signature over the request fields, sent as "commonsign"
        String encodeStr = ApiUtils.reuqestEncode(cmd, channel, imei, time, version);
        // The same timestamp, channel, device and version strings are both sent and signed, so the
        // server can check "commonsign" against them.
        OkHttpUtils.post().url("https://api.service.example/api")
                .addParams("cmd", cmd)
                .addParams("channel", channel)
                .addParams("imei", imei)
                .addParams("time", time)
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(encodeStr))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog cannot be cancelled, and its only button finishes the activity, so a
                // network error always ends startup here.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("请求失败,服务器异常！");
                alertDialog.setPositiveButton("确定", (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                });
                alertDialog.show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The parsed bean and its data are used without a null check.
                AppConfigBean appConfigBean = GsonUtils.gsonToBean(response, AppConfigBean.class);
                // Only code 200 is success; any other code shows a toast and closes the activity
                // without navigating.
                if (appConfigBean.getCode() == 200){
                    String videoUrl = appConfigBean.getData().getVideourl();
                    String imgUrl = appConfigBean.getData().getImgurl();
                    int forcibly = appConfigBean.getData().getForcibly();
                    SPUtils.getInstance(mContext);
                    SPUtils.put("img_url", imgUrl);
                    SPUtils.getInstance(mContext);
                    SPUtils.put("video_url", videoUrl);
                    SPUtils.getInstance(mContext);
                    SPUtils.put("is_forcibly", forcibly);

                    SPUtils.getInstance(mContext);
                    SPUtils.put("contact_phone", appConfigBean.getData().getContactInfo());
                    SPUtils.getInstance(mContext);
                    // The data object's own code field is cached under "is_show_jh", separate from
                    // the top-level response code.
                    SPUtils.put("is_show_jh", appConfigBean.getData().getCode());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("bg_img", appConfigBean.getData().getBackurl1());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("dialog_tip", appConfigBean.getData().getTipTest2());
                    SPUtils.getInstance(mContext);
                    SPUtils.put("dialog_tip1", appConfigBean.getData().getTipTest1());

                    // Stored logins are checked with the server before the main screen opens;
                    // everyone else sees the login screen after a 1000 ms delay.
                    if (isLogin){
                        requestUserInfo(forcibly);
                    } else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing opens once the user has left this screen.
                                if (isFinishing()) return;
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                            }
                        }, 1000);
                    }
                } else{
                    ToastUtils.showShortToast(mContext, "服务器异常~");
                    finish();
                }
            }
        });

    }

    private void requestUserInfo(int forcibly) {
        long currentTimeMillis = System.currentTimeMillis();
        String cmd = "getAccount";
        String channel = ApiUtils.getChannel();
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String time = String.valueOf(currentTimeMillis);
        String version = APKVersionCodeUtils.getVerName(this);
        String reuqestEncode = ApiUtils.reuqestEncode(cmd, channel, imei, time, version);
        SPUtils.getInstance(this);
        // Falls back to 0 when no user id is stored, so the request then sends uid "0".
        int uid = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.service.example/api")
                .addParams("cmd", cmd)
                .addParams("channel", channel)
                .addParams("imei", imei)
                .addParams("time", time)
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(reuqestEncode))
                .addParams("uid", String.valueOf(uid));
        SPUtils.getInstance(this);
        // When no token is stored, an empty string is sent.
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows a toast and finishes the activity without opening
                // another screen and without clearing stored login data.
                ToastUtils.showShortToast(StartActivity.this, "获取用户失败,请重试~");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfoBean userInfoBean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                // On code 200, VIP and count values are cached for later screens, then
                // MainActivity opens after 2000 ms.
                if (userInfoBean.getCode() == 200){
                    SPUtils.getInstance(StartActivity.this);
                    SPUtils.put("vip_type", userInfoBean.getData().getVipType());
                    SPUtils.getInstance(StartActivity.this);
                    SPUtils.put("vip_time", userInfoBean.getData().getVipTime());

                    int totalCount = userInfoBean.getData().getTotalCount();
                    int watch_video_count = userInfoBean.getData().getWatchCount();

                    SPUtils.getInstance(StartActivity.this);
                    SPUtils.put("total_count", totalCount);
                    SPUtils.getInstance(StartActivity.this);
                    SPUtils.put("user_watch_count", watch_video_count);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing opens once the user has left this screen.
                            if (isFinishing()) return;
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        }
                    }, 2000);
                } else{
                    // session is no longer valid: clear stored login data
                    SPUtils.getInstance(mContext);
                    // Removing "is_login" makes the next launch read false and go straight to
                    // login instead of this request.
                    SPUtils.remove("user_id");
                    SPUtils.getInstance(mContext);
                    SPUtils.remove("is_login");
                    SPUtils.getInstance(mContext);
                    SPUtils.remove("user_token");
                    SPUtils.getInstance(mContext);
                    SPUtils.remove("vip_type");
                    SPUtils.getInstance(mContext);
                    SPUtils.remove("vip_time");
                    ToastUtils.showShortToast(mContext, userInfoBean.getMessage());
                    // Unlike the success paths, this opens the login screen at once, with no
                    // delay.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    private void getImei() {
        EasyPermissions.requestPermissions(this, "需要权限", 12, Manifest.permission.READ_PHONE_STATE);
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger.e("seting="+androidId);
        UUID uuid = UUID.randomUUID();
        Logger.e("uuid="+uuid.toString());
    }
}
