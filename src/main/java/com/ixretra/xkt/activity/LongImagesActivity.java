/*
 * Lets the user pick up to nine gallery images, stacks them top to bottom into one tall bitmap,
 * shows it, and saves it as a JPEG on external storage. Tapping select checks storage and camera
 * permissions. If they are granted, the picker opens with request code 100; if not, an explanation
 * dialog requests them, and a denial leads to a dialog that offers the app's settings page. The
 * picker's paths arrive in onActivityResult and are decoded at reduced size by imgToBitmap, then
 * merged by combineImage, which recycles its inputs. The merged image is kept in the bitmap field,
 * which save needs to be non-null; the file is written on a new thread that posts its toasts back
 * with runOnUiThread.
 */
package com.ixretra.xkt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcw.library.imagepicker.ImagePicker;
import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.utils.GlideLoader;
import com.ixretra.xkt.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LongImagesActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

  @BindView(R.id.tv_toolbar)
  Toolbar tvToolbar;
  @BindView(R.id.btn_select)
  Button btnSelect;
  @BindView(R.id.iv_long)
  ImageView ivLong;
  @BindView(R.id.tv_save)
  TextView tvSave;
  /**
   * Paths returned by the picker; null until the first successful pick.
   */
  ArrayList<String> images = null;
  /**
   * The merged image, both displayed and saved; it stays null until a pick has been combined, and
   * save refuses to run while it is null.
   */
  private Bitmap bitmap;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results for request code 100, the code selectPhoto passes, are handled; the
    // picker puts its paths under "selectItems".
    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        images = data.getStringArrayListExtra("selectItems");
        imgToBitmap();
      }
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_long_images);
    ButterKnife.bind(this);
    //实现返回键监听
    tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Decodes every selected path in order and replaces the bitmap field with their merge. With an
   * empty list nothing changes and any earlier image stays on screen.
   */
  private void imgToBitmap() {
    List<Bitmap> bitmaps = new ArrayList<>();
    if (images.size() > 0) {
      // Each image is decoded at the first power-of-two fraction that is no wider than the screen,
      // so nine camera photos and their combination fit in memory.
      BitmapFactory.Options options = new BitmapFactory.Options();
      int screenWidth = getResources().getDisplayMetrics().widthPixels;
      for (String image : images) {
        // With inJustDecodeBounds set, this decode reads only outWidth and outHeight and allocates
        // no pixels; the flag must be cleared before the real decode, or that decode would also
        // return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);
        options.inJustDecodeBounds = false;
        // The options object is shared across the loop, so the sample size must restart at 1 for
        // each image. For example, with outWidth 4000 and a screen 1080 wide, the loop tries 4000
        // > 1080, then 2000 > 1080, and stops at 4 because 1000 fits.
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > screenWidth) {
          options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image, options);
        bitmaps.add(bitmap);
      }
      // combineImage recycles every bitmap in this list, so none of them may be used after this
      // call.
      bitmap = combineImage(bitmaps);
      ivLong.setImageBitmap(bitmap);
    }
  }

  private void selectPhoto() {
    ImagePicker.getInstance()
        .setTitle("图片选择")//设置标题
        .showCamera(false)//设置是否显示拍照按钮
        .showImage(true)//设置是否展示图片
        .showVideo(false)//设置是否展示视频
        .setSingleType(true)//设置图片视频不能同时选择
        .setMaxCount(9)//设置最大选择图片数目
        .setImageLoader(new GlideLoader())//设置自定义图片加载器
        .start(this, 100);//100为Intent调用的requestCode
  }

  /**
   * Stacks the bitmaps vertically in list order on one ARGB_8888 canvas as wide as the widest
   * input. If any widths differ, each narrower image is scaled to that width with its aspect ratio
   * kept. Example: 1000x800 and 500x400 give w=1000, scaled heights 800 and 800, and a 1000x1600
   * result with the second image at top 800. Every input is recycled. The list must be non-empty,
   * as imgToBitmap ensures, because createBitmap rejects a zero size.
   */
  public static Bitmap combineImage(List<Bitmap> bitmaps) {
    boolean widthsDiffer = false;// 宽度是否不一样
    // A w of 0 means no width has been seen yet; the first width is adopted, and any later
    // mismatch sets widthsDiffer and keeps the larger value.
    int w = 0;
    int h = 0;
    for (Bitmap bitmap : bitmaps) {
      if (w != bitmap.getWidth()) {
        if (w == 0) {
          w = bitmap.getWidth();
        } else {
          widthsDiffer = true;
          if (w < bitmap.getWidth()) {
            w = bitmap.getWidth();
          }
        }
      }
    }
    for (Bitmap bitmap : bitmaps) {
      if (widthsDiffer) {// 需要按比例缩放
        h += w * bitmap.getHeight() / bitmap.getWidth();
      } else {
        h += bitmap.getHeight();
      }
    }
    // At 4 bytes per pixel, a 1000x1600 result takes about 6.4 MB.
    Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    int top = 0;
    for (int i = 0; i < bitmaps.size(); i++) {
      if (widthsDiffer) {
        if (w != bitmaps.get(i).getWidth()) {
          int newH = w * bitmaps.get(i).getHeight() / bitmaps.get(i).getWidth();
          Bitmap bitmap = resizeBitmap(bitmaps.get(i), w, newH);
          Canvas canvas = new Canvas(newBitmap);
          canvas.drawBitmap(bitmap, 0, top, null);
          top += newH;
          // The scaled copy is freed right after drawing; the original is freed below together
          // with the unscaled ones.
          bitmap.recycle();
        } else {
          Canvas canvas = new Canvas(newBitmap);
          canvas.drawBitmap(bitmaps.get(i), 0, top, null);
          top += bitmaps.get(i).getHeight();
        }
      } else {
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmaps.get(i), 0, top, null);
        top += bitmaps.get(i).getHeight();
      }
      bitmaps.get(i).recycle();
    }
    return newBitmap;
  }

  /**
   * Scales each axis on its own so the result is exactly w by h, with filtering on, and returns it
   * as a new bitmap.
   */
  public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float scaleWidth = ((float) w / width);
    float scaleHeight = ((float) h / height);

    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);// 按照给定的矩阵参数缩放
    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
  }

  /**
   * Shared click handler for the select and save buttons.
   */
  @OnClick({R.id.btn_select, R.id.tv_save})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_select:
        // This list must match the one requested in showPermissionPop, or the check and the
        // request would cover different permissions.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
          selectPhoto();
        } else {
          showPermissionPop();
        }
        break;
      case R.id.tv_save:
        if (bitmap == null) {
          ToastUtils.showShortToast(mContext, "请选择图片拼接");
          return;
        }
        // A name taken from the current millisecond is new on almost every save, so the exists
        // check in saveImage only trips on a repeat within the same millisecond.
        String imageName = System.currentTimeMillis() + ".jpg";
        saveImage(bitmap, imageName);
        break;
      default:
        break;
    }
  }

  /**
   * The write runs on a background thread, which tells whether it succeeded once it finishes. If a
   * file with this name already exists, nothing is written.
   */
  public void saveImage(final Bitmap bitmap, final String imageName) {
    // This path must match the folder and name that onSaveBitmap writes, because the exists check
    // relies on it.
    String imagePath = Environment.getExternalStorageDirectory() + "/LeftHand/" + imageName;// 设置图片文件路径
    Logger.e("onViewClicked:sd卡== " + imagePath);
    File f = new File(imagePath);//实例化该路径文件
    if (!f.exists()) {
      new Thread(new Runnable() {//开启线程执行存图片的方法
        @Override
        public void run() {
          onSaveBitmap(bitmap, mContext, imageName);
        }
      }).start();
    } else {
      ToastUtils.showShortToast(mContext, "已保存");
    }
  }

  /**
   * Creates the LeftHand folder if needed and writes a quality-100 JPEG. Once it is written, it
   * asks the media scanner to index the file so the gallery shows it, and says it was saved.
   */
  private void onSaveBitmap(Bitmap bitmap, Context mContext, String imageName) {
    File savePath = new File(Environment.getExternalStorageDirectory(), "LeftHand");
    if (!savePath.exists()) {
      // mkdir creates only the last folder level and its result is ignored; if it fails, opening
      // the stream throws IOException and the failure toast is shown.
      savePath.mkdir();
    }
    File file = new File(savePath, imageName);
    try (FileOutputStream out = new FileOutputStream(file)) {//实例化输出流 指向该文件，用完关闭
      // compress answers false when the stream could not be written.
      if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {  //参数1。指定压缩为jpg格式 参数2。压缩质量100 参数3。输出流
        // Throwing here sends a failed compress down the same catch path as an open or write
        // error.
        throw new IOException("compress failed");
      }
      out.flush();//刷新输出流
    } catch (IOException e) {
      e.printStackTrace();
      // This runs on the worker thread, so the toast is posted to the UI thread.
      runOnUiThread(() -> ToastUtils.showShortToast(mContext, "保存失败"));
      return;
    }
    //发送广播，通知更新到手机图库
    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
    runOnUiThread(() -> ToastUtils.showShortToast(mContext, "保存成功"));
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
    // onPermissionsDenied on this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    Logger.e("同意权限");
    selectPhoto();
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    showDeniedPop();
  }

  /**
   * Explains the need first, then requests the same three permissions with request code 1001 only
   * if the user agrees; cancel just closes the dialog.
   */
  private void showPermissionPop() {
    AlertDialog.Builder permissionPop = new AlertDialog.Builder(mContext);
    permissionPop.setTitle("提示");
    permissionPop.setMessage("使用此功能,需要相机权限(拍摄照片),存储(访问媒体或文件)权限是否同意授权?");
    permissionPop.setCancelable(false);
    permissionPop.setPositiveButton("同意", (dialog, which) -> {
      dialog.dismiss();
      // 申请权限
      EasyPermissions.requestPermissions(this, "申请相册存储权限", 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
          , Manifest.permission.CAMERA);
    });
    permissionPop.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
    permissionPop.show();
  }

  /**
   * Shown after a denial; confirming opens this app's system settings page so the permissions can
   * be granted there.
   */
  private void showDeniedPop() {
    AlertDialog.Builder deniedPop = new AlertDialog.Builder(mContext);
    deniedPop.setTitle("提示");
    deniedPop.setMessage("您已拒绝相机,存储权限,是否前往设置中心授予此权限!");
    deniedPop.setCancelable(false);
    deniedPop.setPositiveButton("确定", (dialog, which) -> {
      dialog.dismiss();
      goIntentSetting(this);
    });
    deniedPop.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
    deniedPop.show();
  }

  /**
   * 跳转到权限设置界面
   */
  private static void goIntentSetting(Activity context) {
    // If no activity can open the app-details settings page, the failure is only logged.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    try {
      context.startActivity(intent);  // 跳转到应用详情
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
