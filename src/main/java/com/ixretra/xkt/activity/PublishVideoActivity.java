/*
 * Lets a signed-in user pick one local video, upload it to OSS object storage and publish it
 * through the app's API. On create it asks the API for temporary OSS credentials, and initOSS
 * turns the reply into the client plus the bucket and folder used for uploads. A failed credential
 * request closes the screen. Tapping the select area opens a single-video picker, and
 * onActivityResult names the chosen file and starts uploadToOss. A successful upload sets
 * isSucess, builds the video and cover URLs and shows the cover, and only then does the publish
 * button send the addVideo request.
 */
package com.ixretra.xkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lcw.library.imagepicker.ImagePicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.ResultBean;
import com.ixretra.xkt.entity.UpLoadBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GlideLoader;
import com.ixretra.xkt.utils.GlideUtil;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class PublishVideoActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    /**
     * Null until initOSS runs after a 200 token reply. uploadToOss calls methods on it, so an
     * upload needs that reply first.
     */
    private OSS oss;
    /**
     * Both come from the token reply. The object key is folder_video followed by videoName.
     */
    private String bucket, folder_video;
    /**
     * Set only by a successful upload and cleared by the delete icon and by each new pick. tv_pub
     * checks it before publishing.
     */
    private boolean isSucess;
    /**
     * After an upload, videoUrl is the stored video_url prefix plus videoName, and coverImgUrl
     * adds a snapshot query to it. The delete icon clears both.
     */
    private String videoUrl, coverImgUrl;
    @BindView(R.id.tv_pub)
    TextView tvPub;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.img_content)
    RoundedImageView imgContent;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_video_play)
    ImageView imgVideoPlay;
    @BindView(R.id.rl_video_content)
    RelativeLayout rlVideoContent;

    /**
     * Result list from the picker. Only its first entry, a local file path, is uploaded.
     */
    ArrayList<String> images = null;
    /**
     * Chosen anew for each pick. It ends both the object key and videoUrl, and publish sends it as
     * address.
     */
    private String videoName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code that selectVideo passes to the picker, so only that picker's OK
        // result is handled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            images = data.getStringArrayListExtra("selectItems");
            Logger.e(images.get(0));
            // Math.random() lies in [0,1), so this gives 10000 to 99999. For example, 0.5 gives (1
            // + 4.5) * 10000 = 55000, and the name becomes the current millis followed by 55000
            // and .mp4, which makes a clash between picks unlikely.
            int randomNums = (int) ((1 + Math.random() * 9) * 10000);
            videoName = System.currentTimeMillis() + String.valueOf(randomNums) + ".mp4";
            Logger.e("视频路劲:" + videoName);
            // videoName now names a video that is not uploaded yet.
            isSucess = false;
            uploadToOss(oss, bucket, folder_video, videoName, images.get(0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The credentials must arrive before any upload can run. The request shows the loading
        // dialog, and its callbacks dismiss it.
        getOssToken();
    }

    /**
     * Starts an asynchronous put of the file at path under the key folder_video + videoName.
     * Results come back through callbacks, which only touch views inside runOnUiThread.
     */
    private void uploadToOss(OSS oss, String butket, String folder_video, String videoName, String path) {
        Logger.e("开始上传" + butket + folder_video + videoName + path);
        Logger.e("butket" + butket);
        Logger.e("objectKey" + folder_video + videoName);
        Logger.e("path" + path);

        PutObjectRequest put = new PutObjectRequest(butket, folder_video + videoName, path);

        // Each progress tick posts a show of the loading dialog, so the dialog is up while bytes
        // move. Success and failure both dismiss it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingDialog().show();
                    }
                });
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.e("上传成功" + result.toString());
                // Set before the UI post so that the publish button accepts the pick as soon as
                // the upload finishes.
                isSucess = true;
                SPUtils.getInstance(mContext);
                // The public URL is the prefix stored under video_url plus videoName. It does not
                // include folder_video.
                String ossUrl = (String) SPUtils.get("video_url", "");
                videoUrl = ossUrl + videoName;
                Logger.e("videoUrl" + videoUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        rlVideoContent.setVisibility(View.VISIBLE);
                        // The cover is not uploaded separately. It is the video URL with an OSS
                        // video snapshot processing query, so the storage service renders a frame
                        // as the image.
                        coverImgUrl = videoUrl + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_1200,h_1500,m_fast,ar_auto";
                        Logger.e("coverImgUrl" + coverImgUrl);
                        GlideUtil.show(mContext, coverImgUrl, imgContent);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only the dialog and a toast react. isSucess stays false, as the pick cleared it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(mContext, "上传失败");
                        loadingDialog.dismiss();
                    }
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Logger.e(clientException.getMessage() + "");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

            }
        });
    }

    /**
     * 获取Oss上传地址
     */
    private void getOssToken() {
        // Shown here and dismissed in both callbacks.
        getLoadingDialog().show();
        long timeStamp = System.currentTimeMillis();
        // The imei parameter carries the device maker plus the model string.
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String version = APKVersionCodeUtils.getVerName(mContext);
        //签名md5
        String commonsign = ApiUtils.reuqestEncode("getOssToken", ApiUtils.getChannel(), imei, String.valueOf(timeStamp), version);
        SPUtils.getInstance(mContext);
        // user_id falls back to 0 when none is stored.
        int uid = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/xktapi")
                .addParams("cmd", "getOssToken")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", imei)
                .addParams("time", timeStamp + "")
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(commonsign));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("uid", String.valueOf(uid));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed request closes the screen, since no OSS client can be built without
                // credentials.
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取上传地址失败");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                UpLoadBean upLoadBean = GsonUtils.gsonToBean(response, UpLoadBean.class);
                // Only code 200 yields credentials. Any other code shows the server's message.
                if (upLoadBean.getCode() == 200) {
                    initOSS(upLoadBean.getData());
                } else {
                    // The dialog is not cancelable, and both buttons finish the activity because
                    // no upload is possible without credentials. The positive button opens
                    // RechargeActivity first.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("提示");
                    dialog.setCancelable(false);
                    dialog.setMessage(upLoadBean.getMessage());
                    dialog.setPositiveButton("确定", (dialog1, which) -> {
                        dialog1.dismiss();
                        startActivity(new Intent(mContext, RechargeActivity.class));
                        finish();
                    });
                    dialog.setNegativeButton("取消", (dialog12, which) -> {
                        dialog12.dismiss();
                        finish();
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * 初始化OSS客户端
     *
     * @param data
     */
    private void initOSS(UpLoadBean.DataBean data) {
        // Keeps the bucket and folder for later uploads. The client signs with the temporary STS
        // key id, secret and token from the reply.
        folder_video = data.getFolder_video();
        bucket = data.getBucket();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s connect and socket timeouts, at most 5 concurrent requests, and 2 retries of a
        // failed request before onFailure is reached.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        // data.getRegion() serves as the endpoint. The application context keeps the client from
        // holding this activity.
        oss = new OSSClient(getApplicationContext(), data.getRegion(), credentialProvider, conf);
    }

    /**
     * Opens the picker limited to one video, with no camera and no images. Its result returns to
     * onActivityResult under request code 100.
     */
    private void selectVideo() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setTitle("视频选择")
                .showCamera(false)
                .showImage(false)
                .showVideo(true)
                .setSingleType(true)
                .setMaxCount(1)
                .setImageLoader(new GlideLoader())
                .start(this, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
    }

    @OnClick({R.id.tv_pub, R.id.rl_select, R.id.img_delete, R.id.img_video_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select:
                selectVideo();
                break;
            // Only local state is reset. videoName keeps its value, but publish stays blocked
            // until a new upload sets isSucess again.
            case R.id.img_delete:
                videoUrl = "";
                coverImgUrl = "";
                isSucess = false;
                rlVideoContent.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_pub:
                // While an upload is still running, or after one has failed, isSucess is false, so
                // the toast appears instead.
                if (isSucess) {
                    publish();
                } else {
                    ToastUtils.showShortToast(mContext, "请先选择视频！");
                }
                break;
        }
    }

    /**
     * Posts the addVideo command with the same signed common fields as getOssToken, plus type 0, a
     * fixed title and content, and videoName as the address.
     */
    private void publish() {
        getLoadingDialog().show();
        long timeStamp = System.currentTimeMillis();
        String imei = SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType();
        String version = APKVersionCodeUtils.getVerName(mContext);
        //签名md5
        String commonsign = ApiUtils.reuqestEncode("addVideo", ApiUtils.getChannel(), imei, String.valueOf(timeStamp), version);
        SPUtils.getInstance(mContext);
        int uid = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/xktapi")
                .addParams("cmd", "addVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", imei)
                .addParams("time", timeStamp + "")
                .addParams("version", version)
                .addParams("commonsign", MD5Util.encode(commonsign));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("uid", String.valueOf(uid));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("type", "0")
                .addParams("title", "shipin")
                .addParams("content", "视频内容content")
                .addParams("address", videoName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "发布失败，请重试 ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        ResultBean resultBean = GsonUtils.gsonToBean(response, ResultBean.class);
                        // On 200 the screen closes. Any other code, or an error, keeps it open
                        // with the same failure toast so that the user can tap publish again.
                        if (resultBean.getCode() == 200) {
                            ToastUtils.showShortToast(mContext, "发布成功，等待审核中... ");
                            finish();
                        } else {
                            ToastUtils.showShortToast(mContext, "发布失败，请重试 ");
                        }
                    }

                });
    }
}
