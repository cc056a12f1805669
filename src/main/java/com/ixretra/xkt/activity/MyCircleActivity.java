/*
 * Lists the current user's posts from the server and lets the user delete one. onCreate reads the
 * image base URL from preferences, wires the list to an adapter that shares listData, and then
 * loads the data with getDatas. Tapping delete opens a confirmation dialog; on confirm,
 * deleteCircle sends the delete request and, if the server answers with code 200, removes the row.
 * Both requests are form POSTs with the same common fields plus an MD5 signature over the command,
 * channel, device string, time and version. The empty-state view and the end footer switch with
 * the list size.
 */
package com.ixretra.xkt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixretra.xkt.R;
import com.ixretra.xkt.adapter.MyCircleAdapter;
import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.entity.ResultBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.DensityUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.ixretra.xkt.widget.DeleteDialog;
import com.ixretra.xkt.widget.LinerSpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCircleActivity extends BaseActivity{

  @BindView(R.id.tv_toolbar)
  Toolbar tvToolbar;
  @BindView(R.id.recycleView)
  RecyclerView recycleView;
  @BindView(R.id.tv_nodate)
  RelativeLayout tvNoData;
  @BindView(R.id.tv_over)
  TextView tvOver;
  /**
   * The adapter holds this same list instance, so changes made here appear once the adapter is
   * notified.
   */
  private List<CircleBean.DataBean> listData = new ArrayList<>();
  private MyCircleAdapter adapter;
  private String imgUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_circle);
    ButterKnife.bind(this);
    //实现返回键监听
    tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    SPUtils.getInstance(mContext);
    imgUrl = (String) SPUtils.get("img_url", "");
    recycleView.setLayoutManager(new LinearLayoutManager(mContext));
    recycleView.setNestedScrollingEnabled(false);
    // The count check keeps a second spacing decoration from stacking on the list if this setup
    // runs again.
    if (recycleView.getItemDecorationCount() == 0) {
      recycleView.addItemDecoration(new LinerSpacesItemDecoration(DensityUtils.dp2px(getActivity(), 10.0F)));
    }
    adapter = new MyCircleAdapter(listData,imgUrl);
    recycleView.setAdapter(adapter);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
          case R.id.tv_delete:
            DeleteDialog deleteDialog = new DeleteDialog(mContext, "您确定要删除该内容吗?");
            deleteDialog.setButtonListener(new DeleteDialog.OnClickButtonListener() {
              @Override
              public void onButtonClick(int which) {
                // Only which == 0 cancels; any other value confirms and deletes the row at the
                // tapped position.
                if (which == 0) {
                  deleteDialog.dismiss();
                } else {
                  deleteDialog.dismiss();
                  deleteCircle(listData.get(position).getId(), position);
                }
              }
            });
            deleteDialog.show();
          default:
            break;
        }
      }
    });
    getDatas();
  }

  /**
   * Sends the delete request for one post id and, on success, removes that row from listData at
   * the given position.
   */
  private void deleteCircle(int id, int position) {
    getLoadingDialog().show();
    long time = System.currentTimeMillis();
    // The signature input must use the same command, channel, device string, time and version as
    // the fields sent below; the one time value is shared by both.
    String encode = ApiUtils.reuqestEncode("delVideo", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType()
        , String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
    SPUtils.getInstance(mContext);
    int userId=(int)SPUtils.get("user_id",0);
    PostFormBuilder builder = OkHttpUtils.post()
        .url("https://api.example/api")
        .addParams("cmd", "delVideo")
        .addParams("channel", ApiUtils.getChannel())
        .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
        .addParams("time", time + "")
        .addParams("version", APKVersionCodeUtils.getVerName(mContext))
        .addParams("commonsign", MD5Util.encode(encode))
        .addParams("uid", String.valueOf(userId));
    SPUtils.getInstance(mContext);
    builder.addParams("token", (String) SPUtils.get("user_token", ""))
        .addParams("id", String.valueOf(id))
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            // loadingDialog is the dialog that getLoadingDialog showed at the start of this
            // request.
            loadingDialog.dismiss();
            ToastUtils.showShortToast(mContext, "删除失败！~");
          }

          @Override
          public void onResponse(String response, int id) {
            loadingDialog.dismiss();
            ResultBean data = GsonUtils.gsonToBean(response, ResultBean.class);
            // Only code 200 counts as success; any other code leaves the list untouched.
            if (data.getCode() == 200) {
              ToastUtils.showShortToast(mContext, "删除成功！");
              // Removing the row and then calling notifyItemRemoved animates just that row. When
              // the last row goes, the empty view appears and the footer is hidden.
              listData.remove(position);
              adapter.notifyItemRemoved(position);
              if (listData.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvOver.setVisibility(View.GONE);
              }
            } else {
              ToastUtils.showShortToast(mContext, "删除失败！");
            }
          }
        });
  }

  /**
   * Requests the list of type "1" and appends it to listData rather than replacing it; onCreate is
   * its only caller.
   */
  private void getDatas() {
    getLoadingDialog().show();
    long time = System.currentTimeMillis();
    String encode = ApiUtils.reuqestEncode("listVideo", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType()
        , String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
    SPUtils.getInstance(mContext);
    int userId=(int)SPUtils.get("user_id",0);
    PostFormBuilder builder = OkHttpUtils.post()
        .url("https://api.example/api")
        .addParams("cmd", "listVideo")
        .addParams("channel", ApiUtils.getChannel())
        .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
        .addParams("time", time + "")
        .addParams("version", APKVersionCodeUtils.getVerName(mContext))
        .addParams("commonsign", MD5Util.encode(encode))
        .addParams("uid", String.valueOf(userId));
    SPUtils.getInstance(mContext);
    builder.addParams("token", (String) SPUtils.get("user_token", ""))
        .addParams("type", "1")
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ToastUtils.showShortToast(mContext, "获取动态失败请重试~");
          }

          @Override
          public void onResponse(String response, int id) {
            loadingDialog.dismiss();
            CircleBean data = GsonUtils.gsonToBean(response, CircleBean.class);
            // A non-200 answer changes nothing and shows no message.
            if (data.getCode() == 200) {
              listData.addAll(data.getData());
              adapter.notifyDataSetChanged();
              if (listData.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                tvOver.setVisibility(View.GONE);
              } else {
                tvNoData.setVisibility(View.GONE);
                tvOver.setVisibility(View.VISIBLE);
              }
            }
          }
        });
  }
}
