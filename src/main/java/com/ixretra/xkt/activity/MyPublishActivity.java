/*
 * Shows the current user's own posts in two tabs, dynamic posts and videos, keeping only items
 * whose status equals the "status" Intent extra. onCreate reads that status, sets the title,
 * attaches adapters backed by listDataDt and listDataVideo, and loads only the dynamic tab. Both
 * tabs send the same signed "listVideo" form request and differ only by the "type" parameter ("1"
 * for dynamic, "0" for video). onViewClicked switches tabs and fetches a tab only until it has had
 * a response. A delete goes through a confirmation dialog and a "delVideo" request, and the row is
 * removed locally only when the server answers with code 200.
 */
package com.ixretra.xkt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixretra.xkt.R;
import com.ixretra.xkt.adapter.MyCircleAdapter;
import com.ixretra.xkt.adapter.MyVideoAdapter;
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

public class MyPublishActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar)
    Toolbar                             tvToolbar;
    @BindView(R.id.tv_title)
    TextView                            tvTitle;
    @BindView(R.id.tv_dt)
    TextView                            tvDt;
    @BindView(R.id.tv_shipin)
    TextView                            tvShipin;
    @BindView(R.id.recycleViewDt)
    RecyclerView                        recycleViewDt;
    @BindView(R.id.tv_nodate)
    RelativeLayout                      tvNoDataDt;
    @BindView(R.id.ll_content_dt)
    LinearLayout                        llContentDt;
    @BindView(R.id.recycleViewVideo)
    RecyclerView                        recycleViewVideo;
    @BindView(R.id.tv_no_data_video)
    RelativeLayout                      tvNoDataVideo;
    @BindView(R.id.ll_content_sp)
    LinearLayout                        llContentSp;
    @BindView(R.id.tv_over_dt)
    TextView                            tvOverDt;
    @BindView(R.id.tv_over_video)
    TextView                            tvOverVideo;
    /**
     * Status from the launching Intent, 0 when absent; it picks the title in setTitle and filters
     * every fetched item in both tabs.
     */
    private int                         status;
    /**
     * These two lists are the adapters' backing data, so they are changed in place and never
     * replaced; a new list object would not be seen by the adapter.
     */
    private List<CircleBean.DataBean>   listDataDt    = new ArrayList<>(); //动态数据
    private List<CircleBean.DataBean>   listDataVideo = new ArrayList<>(); //视频数据
    private MyCircleAdapter             circleAdapter;
    private MyVideoAdapter              videoAdapter;
    /**
     * 用来判断动态和视频是否已经请求过 true表示已经请求过
     */
    private boolean                     isRequestDT;
    /**
     * Set only in onResponse, never in onError, so a failed network call lets the next tab click
     * try again.
     */
    private boolean                     isRequestVideo;
    /**
     * Read once from preferences with an empty default and passed to the adapter constructors;
     * later changes to the preference are not picked up.
     */
    private String                      videoUrl;
    private String                      imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        ButterKnife.bind(this);
        //获取传递过来的值
        status = getIntent().getIntExtra("status", 0);
        setTitle();
        tvToolbar.setNavigationOnClickListener(v -> finish());
        // Every SPUtils read in this class is preceded by getInstance(mContext), whose result is
        // discarded, before the static get is called.
        SPUtils.getInstance(mContext);
        videoUrl = (String) SPUtils.get("video_url", "");
        SPUtils.getInstance(mContext);
        imgUrl = (String) SPUtils.get("img_url", "");
        recycleViewDt.setLayoutManager(new LinearLayoutManager(mContext));
        recycleViewDt.setNestedScrollingEnabled(false);
        // Adds the 10dp spacing only when no decoration exists yet, so running this setup again
        // does not stack the spacing.
        if (recycleViewDt.getItemDecorationCount() == 0) {
            recycleViewDt.addItemDecoration(new LinerSpacesItemDecoration(DensityUtils.dp2px(getActivity(), 10f)));
        }
        circleAdapter = new MyCircleAdapter(listDataDt, imgUrl);
        recycleViewDt.setAdapter(circleAdapter);
        circleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only taps on the row's delete button are handled; other child clicks are
                // ignored.
                if (view.getId() == R.id.tv_delete) {
                    DeleteDialog deleteDialog = new DeleteDialog(mContext, "您确定要删除该内容吗?");
                    deleteDialog.setButtonListener(new DeleteDialog.OnClickButtonListener() {
                        @Override
                        public void onButtonClick(int index) {
                            // Button index 0 cancels; any other index confirms and deletes the
                            // item at the position captured when the row was tapped.
                            if (index == 0) {
                                deleteDialog.dismiss();
                            } else {
                                deleteDialog.dismiss();
                                deleteCircle(listDataDt.get(position).getId(), position);
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });
        recycleViewVideo.setLayoutManager(new LinearLayoutManager(mContext));
        recycleViewVideo.setNestedScrollingEnabled(false);
        if (recycleViewVideo.getItemDecorationCount() == 0) {
            recycleViewVideo.addItemDecoration(new LinerSpacesItemDecoration(DensityUtils.dp2px(getActivity(), 10f)));
        }
        videoAdapter = new MyVideoAdapter(listDataVideo, videoUrl);
        recycleViewVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    DeleteDialog deleteDialog = new DeleteDialog(mContext, "您确定要删除该内容吗?");
                    deleteDialog.setButtonListener(new DeleteDialog.OnClickButtonListener() {
                        @Override
                        public void onButtonClick(int index) {
                            if (index == 0) {
                                deleteDialog.dismiss();
                            } else {
                                deleteDialog.dismiss();
                                deleteVideo(listDataVideo.get(position).getId(), position);
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });
        // Only the dynamic tab is fetched here; the video list stays empty until its tab is first
        // selected.
        getDtDatas();
    }

    /**
     * 删除动态
     */
    private void deleteCircle(int id, int pos) {
        // Sends a signed "delVideo" request carrying the item id. On code 200 the row at pos is
        // removed from listDataDt, and an emptied list shows the no-data view and hides tvOverDt.
        // On a network error or any other code a failure toast is shown and the list is left
        // unchanged. The loading dialog is dismissed on both paths.
        getLoadingDialog().show();
        // The same millisecond timestamp goes into the signature input and into the "time"
        // parameter, so both must use this one value.
        long time = System.currentTimeMillis();
        String encode = ApiUtils.reuqestEncode("delVideo", ApiUtils.getChannel()
                , SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        // A stored user id is cast to int; 0 is sent when none is saved.
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder post = OkHttpUtils.post().url("https://api.example/xktapi").addParams("cmd", "delVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encode))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        post.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("id", String.valueOf(id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "删除失败！~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                // A response parsed to a code other than 200 counts as a failed delete.
                ResultBean resultBean = GsonUtils.gsonToBean(response, ResultBean.class);
                if (resultBean.getCode() == 200) {
                    ToastUtils.showShortToast(mContext, "删除成功！");
                    listDataDt.remove(pos);
                    // Only the removed row is animated out instead of rebinding the whole list.
                    circleAdapter.notifyItemRemoved(pos);
                    if (listDataDt.size() == 0) {
                        tvNoDataDt.setVisibility(View.VISIBLE);
                        tvOverDt.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, "删除失败！");
                }
            }
        });
    }

    /**
     * 删除视频
     */
    private void deleteVideo(int id, int pos) {
        // Same flow as deleteCircle, but on code 200 the row is removed from listDataVideo and
        // videoAdapter, and the video tab's empty view and tvOverVideo are updated.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String encode = ApiUtils.reuqestEncode("delVideo", ApiUtils.getChannel()
                , SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder post = OkHttpUtils.post().url("https://api.example/xktapi").addParams("cmd", "delVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encode))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        post.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("id", String.valueOf(id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "删除失败！~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                ResultBean resultBean = GsonUtils.gsonToBean(response, ResultBean.class);
                if (resultBean.getCode() == 200) {
                    ToastUtils.showShortToast(mContext, "删除成功！");
                    listDataVideo.remove(pos);
                    videoAdapter.notifyItemRemoved(pos);
                    if (listDataVideo.size() == 0) {
                        tvNoDataVideo.setVisibility(View.VISIBLE);
                        tvOverVideo.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, "删除失败！");
                }
            }
        });
    }

    /**
     * 获取视频数据
     */
    private void getVideoDatas() {
        // Fetches the user's items with type "0", appends those whose status matches, and
        // refreshes the video adapter. It then shows the no-data view when nothing matched, or
        // hides it and shows tvOverVideo when something did.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String encode = ApiUtils.reuqestEncode("listVideo", ApiUtils.getChannel()
                , SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder post = OkHttpUtils.post().url("https://api.example/xktapi").addParams("cmd", "listVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encode))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        post.addParams("token", (String) SPUtils.get("user_token", "")).addParams("type", "0").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取视频失败请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                // The flag is set before the response code is checked, so a non-200 reply also
                // stops later tab clicks from fetching again.
                isRequestVideo = true;
                loadingDialog.dismiss();
                CircleBean circleBean = GsonUtils.gsonToBean(response, CircleBean.class);
                if (circleBean.getCode() == 200) {
                    List<CircleBean.DataBean> dataBeans = circleBean.getData();
                    // The filtering is done on the client. For example, with status 1 and server
                    // statuses [0, 1, 1, 2], only the two items with status 1 are appended.
                    for (int i = 0; i < dataBeans.size(); i++) {
                        if (dataBeans.get(i).getStatus() == status) {
                            listDataVideo.add(dataBeans.get(i));
                        }
                    }
                    videoAdapter.notifyDataSetChanged();
                    if (listDataVideo.size() == 0) {
                        tvNoDataVideo.setVisibility(View.VISIBLE);
                        tvOverVideo.setVisibility(View.GONE);
                    } else {
                        tvNoDataVideo.setVisibility(View.GONE);
                        tvOverVideo.setVisibility(View.VISIBLE);
                    }

                } else {
                    // On a non-200 code the server's own message is shown and the list is left as
                    // it was.
                    ToastUtils.showShortToast(mContext, circleBean.getMessage());
                }
            }
        });
    }

    //获取动态数据
    private void getDtDatas() {
        // Same request as getVideoDatas but with type "1". Matching items go into listDataDt, and
        // the result toggles tvNoDataDt and tvOverDt.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String encode = ApiUtils.reuqestEncode("listVideo", ApiUtils.getChannel()
                , SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder post = OkHttpUtils.post().url("https://api.example/xktapi").addParams("cmd", "listVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(encode))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        post.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("type", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取动态失败~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                // Marked as requested on any parsed response, so onViewClicked will not fetch the
                // dynamic tab again.
                isRequestDT = true;
                CircleBean circleBean = GsonUtils.gsonToBean(response, CircleBean.class);
                if (circleBean.getCode() == 200) {
                    List<CircleBean.DataBean> dataBeans = circleBean.getData();
                    //根据状态筛选数据
                    for (int i = 0; i < dataBeans.size(); i++) {
                        if (dataBeans.get(i).getStatus() == status) {
                            listDataDt.add(dataBeans.get(i));
                        }
                    }
                    circleAdapter.notifyDataSetChanged();
                    if (listDataDt.size() == 0) {
                        tvNoDataDt.setVisibility(View.VISIBLE);
                        tvOverDt.setVisibility(View.GONE);
                    } else {
                        tvOverDt.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, circleBean.getMessage());
                }
            }
        });
    }

    //设置标题
    private void setTitle() {
        // Maps status 0, 1 and 2 to the pending review, published and rejected titles; any other
        // value keeps the layout's title text.
        switch (status) {
            case 0:
                tvTitle.setText("待审核");
                break;
            case 1:
                tvTitle.setText("已发布");
                break;
            case 2:
                tvTitle.setText("已拒绝");
                break;
            default:
                break;
        }
    }


    /**
     * Highlights the tapped tab's label with the accent color, greys the other, and shows only
     * that tab's content. The tab's data is fetched only if it has not yet had a response.
     */
    @OnClick({R.id.tv_dt, R.id.tv_shipin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dt:
                tvDt.setTextColor(Color.parseColor("#FA1955"));
                tvShipin.setTextColor(Color.parseColor("#333333"));
                llContentDt.setVisibility(View.VISIBLE);
                llContentSp.setVisibility(View.GONE);
                if (!isRequestDT) {
                    getDtDatas();
                }
                break;
            case R.id.tv_shipin:
                tvDt.setTextColor(Color.parseColor("#333333"));
                tvShipin.setTextColor(Color.parseColor("#FA1955"));
                llContentDt.setVisibility(View.GONE);
                llContentSp.setVisibility(View.VISIBLE);
                if (!isRequestVideo) {
                    // The video list is cleared before fetching, so a retried request replaces the
                    // list contents rather than appending to them.
                    listDataVideo.clear();
                    getVideoDatas();
                }
                break;
        }
    }
}
