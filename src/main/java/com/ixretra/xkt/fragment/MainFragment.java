/*
 * Shows a paged list of posts. initData wires a RecyclerView to an adapter that shares listData by
 * reference and registers the refresh, load-more and button listeners. loadLazyData sends the
 * first request and reload resets paging before it sends another. getDatas posts a signed form
 * request; its callbacks stop the spinners, replace or extend listData, update isHaveMore and call
 * showState. onResume shows the login button while no login is stored.
 */
package com.ixretra.xkt.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.adapter.CircleAdapter;
import com.ixretra.xkt.base.BaseLazyFragment;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.utils.APKVersionCodeUtils;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.DensityUtils;
import com.ixretra.xkt.utils.GsonUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.ixretra.xkt.utils.SPUtils;
import com.ixretra.xkt.utils.SystemUtil;
import com.ixretra.xkt.utils.ToastUtils;
import com.ixretra.xkt.widget.LinerSpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The circle feed: published posts (type 1) page by page, with image grids. A pull reloads page
 * 1; load-more asks the next page while the last page was full.
 */
public class MainFragment extends BaseLazyFragment {
    /**
     * Visible only while "is_login" is false, checked on every resume.
     */
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Retry button; starts again from page 1.
     */
    @BindView(R.id.btn_loading)
    Button btn_loading;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Shown whenever listData is empty after a request ends.
     */
    @BindView(R.id.tv_nodate)
    RelativeLayout tvNodate;
    /**
     * Shown when posts are listed and no further page exists.
     */
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * One-based page sent with the request; load-more raises it before asking and onError lowers
     * it again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Gates load-more and is recomputed from each successful reply; reload sets it back to true.
     */
    private boolean isHaveMore = true;
    /**
     * The adapter holds this same list object, so it is changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<CircleBean.DataBean> listData = new ArrayList<>();
    private CircleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData() {
        // get reads the static preferences that getInstance sets, so getInstance must run first.
        SPUtils.getInstance(mContext);
        // Read once here and handed to the adapter; a later change takes effect only after
        // initData runs again.
        String imgUrl = (String) SPUtils.get("img_url", "");
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds the 10 dp spacing only once, so a second initData on the same RecyclerView doesn't
        // double the gaps.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new LinerSpacesItemDecoration(DensityUtils.dp2px(mContext, 10f)));
        }
        adapter = new CircleAdapter(listData, imgUrl);
        recycleView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isHaveMore) {
                    page = page + 1;
                    getDatas();
                } else {
                    // No request is made; this only stops the load-more animation.
                    refreshLayout.finishLoadMore();
                }
            }
        });
        btn_loading.setOnClickListener(v -> reload());
        btnLogin.setOnClickListener(v -> startActivity(new Intent(mContext, LoginActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        SPUtils.getInstance(mContext);
        // Checked again on each resume, so coming back from LoginActivity after a login hides the
        // button.
        boolean isLogin = (boolean) SPUtils.get("is_login", false);
        btnLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadLazyData() {
        // First request, using page 1 and isHaveMore true from the field defaults.
        getDatas();
    }

    private void reload() {
        page = 1;
        isHaveMore = true;
        getDatas();
    }

    /**
     * Requests page `page`; page 1 replaces the list, later pages append. A page shorter than
     * `size` is the last one.
     */
    private void getDatas() {
        // Shown for each request and dismissed in both onError and onResponse.
        getLoadingDialog().show();
        long timeStamp = System.currentTimeMillis();
        // commonsign is the MD5 of this string, so these five values must match the ones sent
        // below; timeStamp is read once so the signature and the time field carry the same value.
        String mSign = ApiUtils.reuqestEncode("allListVideo", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(timeStamp), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        // 0 when no user id is stored.
        int user_id = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/app");
        builder.addParams("cmd", "allListVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", "" + timeStamp)
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(mSign))
                .addParams("uid", String.valueOf(user_id));
        SPUtils.getInstance(mContext);
        // Sends an empty token when none is stored.
        builder.addParams("token", (String) SPUtils.get("user_token", ""));
        builder.addParams("type", "1")
                .addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Both are finished because either a pull or a load-more may have started
                        // this request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // A next page that failed is asked for again by the next load-more.
                        if (page > 1) page = page - 1;
                        ToastUtils.showShortToast(mContext, "获取动态失败请重试~");
                        showState();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        CircleBean circleBean = GsonUtils.gsonToBean(response, CircleBean.class);
                        if (circleBean.getCode() == 200) {
                            // Page 1 comes from the first load or from reload, so it replaces the
                            // list instead of appending.
                            if (page == 1) {
                                listData.clear();
                            }
                            listData.addAll(circleBean.getData());
                            adapter.notifyDataSetChanged();
                            // With size 10, a reply of 10 posts allows another load-more, while 7
                            // posts ends paging.
                            isHaveMore = circleBean.getData().size() >= size;
                        } else {
                            // The list stays as it was; the server's message is shown as is.
                            ToastUtils.showShortToast(mContext, circleBean.getMessage());
                        }
                        showState();
                    }
                });
    }

    private void showState() {
        // For example, 0 posts shows the empty view; 17 posts with no more pages hides it and
        // shows the end marker.
        tvNodate.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        tvOver.setVisibility(!listData.isEmpty() && !isHaveMore ? View.VISIBLE : View.GONE);
    }
}
