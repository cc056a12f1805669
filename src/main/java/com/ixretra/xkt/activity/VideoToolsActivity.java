/*
 * Lets the user record a video or photo, or pick an existing video to edit, and then shows the
 * result on the same screen. onCreate binds the views, asks for camera, microphone and storage
 * access and sets up the editing libraries. Recording is launched with request code 1, picking
 * with 100, and a picked path is passed on to editing with 1001. onActivityResult routes each
 * result by its code: videos are handed to the media scanner and looped on the texture view,
 * images are decoded into the image view. mMediaPlayer is shared by startRecord, playVideo and
 * onDestroy, and isCheckPermissions gates recording.
 */
package com.ixretra.xkt.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.libyuv.LibyuvUtil;
import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.utils.GlideLoader;
import com.ixretra.xkt.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoToolsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The same array is used both to check and to request, so isCheckPermissions becomes true only
     * when all four are held.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.tv_path)
    TextView tvPath;
    /**
     * Stays false until a hasPermissions check over the full PERMISSIONS array succeeds;
     * startRecord reads it before launching the recorder.
     */
    private boolean isCheckPermissions = false;
    @BindView(R.id.textureView)
    TextureView textureView;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.btn_select_video)
    Button btn_select_video;
    /**
     * Null while nothing is playing; each playVideo call replaces it, and startRecord and
     * onDestroy release it and reset it to null.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tools);
        // Must run after setContentView, because the generated binding looks views up under the
        // window's decor view.
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
        // The grant arrives later through the callbacks below, so isCheckPermissions can still be
        // false when onCreate returns.
        requestPermissions();

        //蓝松 初始化工作
        LanSoEditor.initSDK(this, null);
        //设置视频，图片等文件的cache
        LanSongFileUtil.setFileDir("/sdcard/LeftHandRecorded/" + System.currentTimeMillis() + "/");
        //初始化sdk
        LibyuvUtil.loadLibrary();

        btn_select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo();
            }
        });
    }

    /**
     * Opens the picker for one video only; the chosen path comes back in onActivityResult under
     * request code 100 as the "selectItems" list.
     */
    private void selectVideo() {
        ImagePicker.getInstance()
                .setTitle("视频选择")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(false)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择数目
                .setImageLoader(new GlideLoader())
                .start(this, 100);//100为Intent调用的requestCode
    }


    /**
     * Asks for camera, microphone and storage; isCheckPermissions is set once all are granted.
     */
    private void requestPermissions() {
        if (EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
            isCheckPermissions = true;
        } else {
            EasyPermissions.requestPermissions(this, "录制视频需要相机,麦克风和存储权限", 1002, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms lists only what was granted in this round, so the whole set is checked again; a
        // partial grant leaves the flag false.
        isCheckPermissions = EasyPermissions.hasPermissions(mContext, PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The flag is left as it was, so startRecord keeps refusing and asks again.
        ToastUtils.showShortToast(mContext, "权限未授权,无法使用~");
    }

    public void startRecord(View view) {
        // Without permission, the user is prompted again and nothing is launched.
        if (!isCheckPermissions) {
            ToastUtils.showShortToast(mContext, "权限未授权,无法使用~");
            requestPermissions();
            return;
        } else {
            Intent intent = new Intent(this, RecordedActivity.class);
            // Request code 1 is matched in onActivityResult, where a type 1 or type 2 result is
            // shown.
            startActivityForResult(intent, 1);
            // Releasing here stops the previous result from playing while the recorder is open.
            if (mMediaPlayer != null) {
                // A player whose setup failed cannot be stopped, only released.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data is ignored, and the views keep their current
        // state.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Both views are hidden first, so only the one matching the new result type is
                // shown again.
                textureView.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.GONE);
                // When the extra is missing, the default of 1 makes the result be handled as a
                // video.
                int type = data.getIntExtra("result_data_type", 1);
                if (type == 1) {
                    String videoPath = data.getStringExtra("intent_path");
                    ToastUtils.showShortToast(mContext, "编辑完成,已保存相册");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoPath)));
                    textureView.setVisibility(View.VISIBLE);
                    playVideo(videoPath);

                } else if (type == 2) {
                    String imagePath = data.getStringExtra("intent_path");
                    ToastUtils.showShortToast(mContext, "已保存相册");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                    ivPhoto.setVisibility(View.VISIBLE);
                    ivPhoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                }
            } else if (requestCode == 100) {
                ArrayList<String> mSelectList = data.getStringArrayListExtra("selectItems");
                // The picker was limited to one item, so only the first entry is used.
                String path = mSelectList.get(0);
                Logger.e("选择视频地址" + mSelectList.get(0));
                Intent intent = new Intent(mContext, EditVideoActivity.class);
                intent.putExtra("intent_path", path);
                intent.putExtra("is_select", true);
                startActivityForResult(intent,1001);
            } else if (requestCode == 1001) {
                Logger.e("选择视频编辑后");
                String videoPath = data.getStringExtra("intent_path");
                ToastUtils.showShortToast(mContext, "编辑完成,已保存相册");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoPath)));
                // The view is made visible before playVideo, which draws onto this view's
                // SurfaceTexture.
                textureView.setVisibility(View.VISIBLE);
                playVideo(videoPath);
            }
        }
    }

    /**
     * Builds a fresh looping player on the texture view and prepares it asynchronously; playback
     * starts and the view is resized only in onPrepared.
     */
    private void playVideo(String videoPath) {
        try {
            // The player of an earlier result is let go before the next one takes its place.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    float videoWidth = mp.getVideoWidth();
                    float videoHeight = mp.getVideoHeight();
                    // The width-to-height ratio of the video, for example 1920 / 1080 ≈ 1.78.
                    float scale = videoWidth / videoHeight;
                    int width = textureView.getWidth();
                    ViewGroup.LayoutParams params = textureView.getLayoutParams();
                    // The height follows the view's width and the video's ratio; a 1080 px wide
                    // view showing 1920x1080 gives 1080 / 1.78 = 607.5, truncated to 607.
                    params.height = (int) (width / scale);
                    textureView.setLayoutParams(params);
                }
            });
            // Returns at once; onPrepared above starts playback once the source is ready.
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released when the screen is destroyed, so it does not outlive
        // the activity.
        if (mMediaPlayer != null) {
            // A player whose setup failed cannot be stopped, only released.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
