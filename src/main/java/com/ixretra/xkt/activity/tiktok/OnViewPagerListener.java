package com.ixretra.xkt.activity.tiktok;

/**
 * Callbacks that report when paging is ready and which page was released or selected.
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();
    /**
     * 释放视图
     * @param isNext 是否是滑到了下一个
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视图
     * @param position 位置
     * @param isBottom 是否滑到了底部
     */
    void onPageSelected(int position, boolean isBottom);
}
