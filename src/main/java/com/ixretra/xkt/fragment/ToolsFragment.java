/*
 * Builds two parallel lists in initData: grid entries with a title and icon for the adapter, and
 * the Intent each entry starts. A click uses its position to pick the Intent at the same index, so
 * both lists must stay in the same order and length. The grid has three columns, and the ten
 * entries fill four rows, the last holding one. Nothing is loaded lazily because the content is
 * fixed.
 */
package com.ixretra.xkt.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixretra.xkt.R;
import com.ixretra.xkt.activity.LongImagesActivity;
import com.ixretra.xkt.activity.MyCircleActivity;
import com.ixretra.xkt.activity.MyPublishActivity;
import com.ixretra.xkt.activity.PublishVideoActivity;
import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.activity.RecordScreenToolsActivity;
import com.ixretra.xkt.activity.VideoToolsActivity;
import com.ixretra.xkt.activity.XieYiActivity;
import com.ixretra.xkt.adapter.ToolsAdapter;
import com.ixretra.xkt.base.BaseLazyFragment;
import com.ixretra.xkt.entity.ToolsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools page: a grid whose entries open the tool and account screens.
 */
public class ToolsFragment extends BaseLazyFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initData() {
        // Filled only through add, which appends to both lists together so the indexes line up.
        List<ToolsBean> tools = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        add(tools, intents, "视频工具", R.mipmap.ic_tool_video, new Intent(mContext, VideoToolsActivity.class));
        add(tools, intents, "长图拼接", R.mipmap.ic_tool_long_image, new Intent(mContext, LongImagesActivity.class));
        add(tools, intents, "录屏工具", R.mipmap.ic_tool_record_screen, new Intent(mContext, RecordScreenToolsActivity.class));
        add(tools, intents, "发布视频", R.mipmap.ic_tool_publish, new Intent(mContext, PublishVideoActivity.class));
        add(tools, intents, "我的圈子", R.mipmap.ic_tool_circle, new Intent(mContext, MyCircleActivity.class));
        // These three entries open the same activity and differ only in the status extra: 0, 1 or
        // 2.
        add(tools, intents, "待审核", R.mipmap.ic_tool_my_publish, new Intent(mContext, MyPublishActivity.class).putExtra("status", 0));
        add(tools, intents, "已发布", R.mipmap.ic_tool_my_publish, new Intent(mContext, MyPublishActivity.class).putExtra("status", 1));
        add(tools, intents, "已拒绝", R.mipmap.ic_tool_my_publish, new Intent(mContext, MyPublishActivity.class).putExtra("status", 2));
        add(tools, intents, "开通会员", R.mipmap.ic_tool_recharge, new Intent(mContext, RechargeActivity.class));
        add(tools, intents, "用户协议", R.mipmap.ic_tool_xieyi, new Intent(mContext, XieYiActivity.class));
        ToolsAdapter adapter = new ToolsAdapter(tools);
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleView.setAdapter(adapter);
        // The lambda captures intents, so each click reuses the Intent built here instead of
        // making a new one.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> startActivity(intents.get(position)));
    }

    /**
     * Appends one title-icon pair and its Intent in a single step, keeping item n of tools matched
     * with item n of intents.
     */
    private static void add(List<ToolsBean> tools, List<Intent> intents, String title, int img, Intent intent) {
        tools.add(new ToolsBean(title, img));
        intents.add(intent);
    }

    @Override
    protected void loadLazyData() {
    }
}
