/*
 * A fragment that shows a vertically paged, full-screen video feed. One shared VideoView is moved
 * into whichever page is selected. It plays a URL built from a stored prefix plus each item's
 * address, passed through PreloadManager. Items arrive in pages of `size` from a signed
 * "allListVideo" POST and are appended to mVideoList; reaching the bottom asks for the next page,
 * and a swipe refresh starts over at page 1. While the stored vip_time has passed, each newly
 * played video is reported through "freeCount", and EventBus events reload the account or resume
 * playback.
 */
package com.ixretra.xkt.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixretra.render.TikTokRenderViewFactory;
import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.tiktok.OnViewPagerListener;
import com.ixretra.xkt.activity.tiktok.ViewPagerLayoutManager;
import com.ixretra.xkt.adapter.TikTokAdapter;
import com.ixretra.xkt.base.BaseLazyFragment;
import com.ixretra.xkt.cache.PreloadManager;
import com.ixretra.xkt.controller.TikTokController;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.entity.EventBean;
import com.ixretra.xkt.entity.OperationsBean;
import com.ixretra.xkt.entity.UserInfoBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.ixretra.xkt.utils.Utils;
import com.ixretra.xkt.utils.WeakHandler;
import com.ixretra.xkt.widget.NormalDialog;
import com.ixretra.xkt.widget.PayVipDialog;
import com.ixretra.xkt.widget.TaskDialog;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

import xyz.doikki.videoplayer.player.VideoView;

public class MainFragmentTwo extends BaseLazyFragment {
    /**
     * These four fields are filled by MainFragmentTwo_ViewBinding from the layout and set back to
     * null when it unbinds.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private NormalDialog normalDialog;
    /**
     * Created by requestFreeCount when the server answers 1008 or 1009, and dismissed by a type 1
     * event.
     */
    private PayVipDialog vipDialog;
    private TaskDialog taskDialog;
    /**
     * One-based page number sent with each list request. A bottom page selection raises it, a
     * failed request above page 1 lowers it again, and a refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Items asked for per page; a reply with fewer items than this marks the last page.
     */
    private int size = 10;
    /**
     * Cleared once a short page arrives; it stops further page requests and turns on the
     * end-of-list toast.
     */
    private boolean isHaveMore = true;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<CircleBean.DataBean> mVideoList = new ArrayList<>();
    /**
     * Last selected position; onInitComplete plays it once the layout manager has laid out its
     * first pages.
     */
    private int mIndex = 0;
    /**
     * The only player; startPlay detaches it from the old page and adds it to the new one.
     */
    private VideoView mVideoView;
    /**
     * Position whose video is loaded in the player; page selection and release compare against it.
     */
    private int mCurPos;
    /**
     * Prefix read from SPUtils "video_url" and put before each item's address to form the play
     * URL.
     */
    private String videoUrl;
    private TikTokController mController;
    private TikTokAdapter mTikTokAdapter;
    private Gson gson = new Gson();
    private int forcibly;
    private int watchCount;
    private String tip;
    /**
     * Expiry of VIP time in milliseconds, 0 until a successful account reply. setUserVisibleHint
     * compares it with the current time.
     */
    private long vipTime = 0;

    private WeakHandler handler = new WeakHandler();

    /**
     * Checks once a second until the player is playing, then pauses it and stops checking, so
     * playback is held at its first frames.
     */
    private final Runnable task = new Runnable() {
        public void run() {
            Logger.e("是否播放"+mVideoView.isPlaying());
            if ((mVideoView != null) && mVideoView.isPlaying()) {
                mVideoView.pause();
                stopHandle(); // 停止定时器
            } else {
                handler.postDelayed(task, 1000);
            }
        }
    };

    // 开始循环的方法，其实就是发送个消息
    public void startHandle() {
        Logger.e("startHandle");
        // Removing any pending copy first keeps at most one check queued, however often
        // startHandle is called.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 1000);

    }

    // 停止循环
    public void stopHandle() {
        handler.removeCallbacks(task);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true registers the fragment with EventBus, so updateUserInfo receives
        // EventBean posts.
        return true;
    }

    @Subscribe
    public void updateUserInfo(EventBean bean) {
        Logger.e("--@刷新用戶@--" + bean.getType());
        if (bean.getType() == 1) {
            if (vipDialog != null && (vipDialog.isShowing())) {
                vipDialog.dismiss();
            }
            requestUserInfo();
        } else if (bean.getType() == 1000) {
            if (taskDialog != null && taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            mVideoView.resume();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_two;
    }

    @Override
    protected void initData() {
        SPUtils.getInstance(mContext);//初始化数据
        tip = (String) SPUtils.get("dialog_tip", "");
        SPUtils.getInstance(mContext);//初始化数据
        videoUrl = (String) SPUtils.get("video_url", "");
        SPUtils.getInstance(mContext);//初始化数据
        // The casts require each stored value to be of the cast type; a value of another type
        // throws ClassCastException.
        watchCount = (int) SPUtils.get("user_watch_count", 0);
        SPUtils.getInstance(mContext);//初始化数据
        forcibly = (int) SPUtils.get("is_forcibly", 0);
        Logger.e("videoUrl"+videoUrl);
        // initView must run before the refresh listener is set, because onRefresh uses the adapter
        // that initRecyclerView creates.
        initView();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isHaveMore = true;
                page = 1;
                mIndex = 0;
                mVideoList.clear();
                // The pages of the old items go at once, so none stays to be swiped or played if
                // the request fails.
                mTikTokAdapter.notifyDataSetChanged();
                getDatas();
                // The spinner is hidden at once; getDatas shows its own loading dialog, and its
                // callbacks hide the spinner again.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        // Looping keeps the current video repeating until another page is selected.
        mVideoView.setLooping(true);
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
        initRecyclerView();
    }

    private void setStatusBarTransparent() {
        // Only API 21 and later have these inset and status bar calls; older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // The top inset is replaced with 0 so content draws under the status bar, while
                // the left, right and bottom insets are kept.
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            // Asks for a new insets pass so the listener takes effect on the layout already shown.
            ViewCompat.requestApplyInsets(decorView);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        }
    }

    private void initRecyclerView() {
        mTikTokAdapter = new TikTokAdapter(mVideoList, videoUrl);
        // The pager layout manager shows one full page at a time and reports init, release and
        // selection events to the listener below.
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getActivity(), RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mTikTokAdapter);
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first layout plays the item at mIndex. A free view is counted only when that
                // item is 0; later counts come from onPageSelected.
                Logger.e("onInitComplete" + mIndex);
                startPlay(mIndex);
                if (mIndex == 0) countFreeView();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                // Release only when the page leaving the screen holds the player, so a neighbour
                // page's release does not stop the current video.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Logger.e("position" + position + "是否到底" + isBottom);
                if (!isHaveMore) {
                    // With no more pages, landing on the last item shows a toast. For example,
                    // with 17 items loaded, position 16 triggers it.
                    if ((mVideoList.size() - 1) == position)
                        ToastUtils.showShortToast(getActivity(), "无更多资源啦~");
                }
                mIndex = position;
                // Selecting the page that is already playing neither restarts it nor counts
                // another view.
                if (mCurPos == position) return;
                startPlay(position);
                countFreeView();
                // The next page is requested only at the bottom while more remain; page is raised
                // before the request because getDatas sends its current value.
                if (isBottom) {
                    if (isHaveMore) {
                        page = page + 1;
                        getDatas();
                    }
                }
            }
        });
    }

    /**
     * Skips the report while vip_time, in milliseconds, is still in the future; otherwise it asks
     * the server to count one free view.
     */
    private void countFreeView() {
        Logger.e("countFreeView");
        SPUtils.getInstance(mContext);//初始化数据
        // The stored vip_time must be a Long, or the cast throws.
        long time = (long) SPUtils.get("vip_time", 0L);
        if (time > System.currentTimeMillis()) {
            return;
        }
        requestFreeCount("");
    }

    private void requestFreeCount(String tag) {
        Logger.e("请求减少次数");
        long timeStamp = System.currentTimeMillis();
        // The signature is the MD5 of an encoding of the same command, channel, device string,
        // timestamp and version sent as plain fields. It must use the single timestamp taken
        // above.
        String mSign = ApiUtils.reuqestEncode("freeCount", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(timeStamp), APKVersionCodeUtils.getVerName(mContext));

        SPUtils.getInstance(mContext);//初始化数据
        int user_id = (int) SPUtils.get("user_id", 0);

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/app");
        builder.addParams("cmd", "freeCount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", "" + timeStamp)
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(mSign))
                .addParams("uid", String.valueOf(user_id));
        SPUtils.getInstance(mContext);//初始化数据
        builder.addParams("token", (String) SPUtils.get("user_token", ""));
        // Type "1" is sent with this request, while the list request sends type "0".
        builder.addParams("type", String.valueOf(1))
                .build()
                .execute(new StringCallback() {
                    // A failed request is dropped: the stored count stays as it was and no dialog
                    // appears.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            OperationsBean operationsBean = GsonUtils.gsonToBean(response, OperationsBean.class);
                            // A 200 reply stores the remaining count. Codes 1008 and 1009 open the
                            // pay dialog with that code. Any other code is ignored.
                            if (operationsBean.getCode() == 200) {
                                SPUtils.getInstance(mContext);
                                SPUtils.put("user_watch_count", operationsBean.getData().getCount());
                            } else if (operationsBean.getCode() == 1008 || operationsBean.getCode() == 1009) {
                                vipDialog = new PayVipDialog(mContext, operationsBean.getCode());
                                vipDialog.show();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }


    private void startPlay(int position) {
        // The holder comes from the first attached child, while the URL comes from position; both
        // must refer to the same page.
        TikTokAdapter.VideoHolder holder = (TikTokAdapter.VideoHolder) mRecyclerView.getChildAt(0).getTag();

        // The player is released and removed from its old parent first, because a View with a
        // parent cannot be added to another container.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);

        CircleBean.DataBean dataBean = mVideoList.get(position);

        // For example, prefix P and address a.mp4 give "Pa.mp4", which PreloadManager maps to the
        // URL that is actually played.
        String url = PreloadManager.getInstance(getActivity()).getPlayUrl(videoUrl + dataBean.getAddress());


        Logger.e("startPlay: " + "position: " + position + "  url: " + url);
        mVideoView.setUrl(url);
        // The page's view becomes a control component of the shared controller, so it follows the
        // player's state.
        mController.addControlComponent(holder.mTikTokView, true);
        //将播放器添加至视图容器
        holder.mPlayerContainer.addView(mVideoView, 0);
        //开始播放
        mVideoView.start();
        // mCurPos is set only after playback starts, so page selection and release checks see the
        // new position.
        mCurPos = position;
    }

    private void getDatas() {
        // The loading dialog stays up until either callback dismisses it.
        getLoadingDialog().show();
        long timeStamp = System.currentTimeMillis();
        String mSign = ApiUtils.reuqestEncode("allListVideo", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(timeStamp), APKVersionCodeUtils.getVerName(mContext));

        SPUtils.getInstance(mContext);//初始化数据
        int user_id = (int) SPUtils.get("user_id", 0);

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/app");
        builder.addParams("cmd", "allListVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", "" + timeStamp)
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(mSign))
                .addParams("uid", String.valueOf(user_id));
        SPUtils.getInstance(mContext);//初始化数据
        builder.addParams("token", (String) SPUtils.get("user_token", ""));
        // Type "0" with the current page and size selects which chunk of the feed is returned.
        builder.addParams("type", "0")
                .addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        mRefreshLayout.setRefreshing(false);
                        // A next page that failed is asked for again at the bottom.
                        if (page > 1) page = page - 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        mRefreshLayout.setRefreshing(false);
                        try {
                            CircleBean circleBean = GsonUtils.gsonToBean(response, CircleBean.class);
                            if (circleBean.getCode() == 200) {
                                // New items are appended after those already shown, so earlier
                                // positions stay valid. For example, a reply of 10 keeps
                                // isHaveMore, but a reply of 4 clears it. A last page of exactly
                                // 10 costs one more request that returns fewer.
                                mVideoList.addAll(circleBean.getData());
                                Logger.e("@@" + mVideoList.size());
                                mTikTokAdapter.notifyDataSetChanged();
                                if (circleBean.getData().size() < size) {
                                    isHaveMore = false;
                                }
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed shows a dialog that cannot be
                            // cancelled; its button finishes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("提示");
                            builder.setCancelable(false);// 点击空白处时，是否销毁弹出框
                            builder.setMessage("数据转换异常" + e.getMessage());
                            builder.setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                getActivity().finish();
                            });
                            builder.show();
                        }
                    }
                });
    }


    /**
     * 准备加载数据
     */
    @Override
    protected void loadLazyData() {
        // The first page is requested here, when BaseLazyFragment decides the data should load.
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("#####");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.e("setUserVisibleHint" + isVisibleToUser);
        // When the fragment becomes hidden, playback pauses. The dialogs are closed only while
        // vipTime is in the future.
        if (!isVisibleToUser) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            if (vipTime > System.currentTimeMillis()) {
                if (null != normalDialog && normalDialog.isShowing()) {
                    normalDialog.dismiss();
                }
            }
            if (vipTime > System.currentTimeMillis()) {
                if (taskDialog != null && taskDialog.isShowing()) taskDialog.dismiss();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The player is paused but kept; onDestroy is where it is released.
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Loads the account. A 200 reply caches the VIP and count fields. Code 1000 ends the session:
     * it opens the login screen, removes the stored login keys and finishes the activity. Any
     * other code shows the server's message.
     */
    private void requestUserInfo() {
        long timeStamp = System.currentTimeMillis();
        String mSign = ApiUtils.reuqestEncode("getAccount", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(timeStamp), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);//初始化数据
        int user_id = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/app");
        builder.addParams("cmd", "getAccount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", "" + timeStamp)
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(mSign))
                .addParams("uid", String.valueOf(user_id));
        SPUtils.getInstance(mContext);//初始化数据
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that fails to parse or lacks data counts as a failed request.
                        try {
                            UserInfoBean accountBean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                            if (accountBean.getCode() == 200) {
                                // The field is updated as well as the preference, so
                                // setUserVisibleHint sees the new expiry without reading storage.
                                vipTime = accountBean.getData().getVipTime();
                                SPUtils.getInstance(mContext);
                                SPUtils.put("vip_type", accountBean.getData().getVipType());
                                SPUtils.getInstance(mContext);
                                SPUtils.put("vip_time", accountBean.getData().getVipTime());
                                SPUtils.getInstance(mContext);
                                SPUtils.put("total_count", accountBean.getData().getTotalCount());
                                SPUtils.getInstance(mContext);
                                SPUtils.put("user_watch_count", accountBean.getData().getWatchCount());
                            } else if (accountBean.getCode() == 1000) {
                                ToastUtils.showShortToast(mContext, accountBean.getMessage());
                                startActivity(new Intent(mContext, LoginActivity.class));
                                SPUtils.getInstance(mContext);
                                SPUtils.remove("user_id");
                                SPUtils.getInstance(mContext);
                                SPUtils.remove("is_login");
                                SPUtils.getInstance(mContext);
                                SPUtils.remove("user_token");
                                SPUtils.getInstance(mContext);
                                SPUtils.remove("vip_type");
                                SPUtils.getInstance(mContext);
                                SPUtils.remove("user_watch_count");
                                getActivity().finish();
                            } else {
                                ToastUtils.showShortToast(mContext, accountBean.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any queued check so the task does not run after the view is gone.
        stopHandle();
    }

    private void showTaskDialog() {
    }

}
