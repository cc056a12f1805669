/*
 * Puts three fragments into a ViewPager and keeps the three bottom labels in step with the current
 * page. A swipe reaches selectTab through the page-change listener, and a label tap moves the
 * pager, which fires that same listener, so both paths recolour the labels. The fragments array is
 * built once with the activity and handed back by the adapter. Every page stays alive while any
 * one is shown, because the offscreen limit covers all but the current page.
 */
package com.ixretra.xkt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixretra.xkt.base.BaseActivity;
import com.ixretra.xkt.fragment.MainFragment;
import com.ixretra.xkt.fragment.MainFragmentTwo;
import com.ixretra.xkt.fragment.ToolsFragment;

/**
 * The main screen: the video feed, the circle feed and the tools on three pages, switched by the
 * tab labels at the bottom. The pager tells its fragments when they are shown with
 * setUserVisibleHint, which the fragments' lazy loading and pausing rely on.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_tab_video)
    TextView tvTabVideo;
    @BindView(R.id.tv_tab_circle)
    TextView tvTabCircle;
    @BindView(R.id.tv_tab_tools)
    TextView tvTabTools;

    /**
     * Index i is the page behind tab i, in the same order used by selectTab and onTabClicked.
     */
    private final Fragment[] fragments = {new MainFragmentTwo(), new MainFragment(), new ToolsFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // A limit of length - 1, here 2, keeps all three pages created from any position, so
        // switching tabs never rebuilds a page's view.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // With this behaviour the adapter calls setUserVisibleHint as pages change, and
        // BaseLazyFragment's lazyLoad waits for that hint.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the labels for the starting page 0 directly.
        selectTab(0);
    }

    private void selectTab(int position) {
        // The label order must match the fragment order; for position 1 only tvTabCircle turns
        // #FA1955 and the other two get #333333.
        TextView[] tabs = {tvTabVideo, tvTabCircle, tvTabTools};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#FA1955" : "#333333"));
        }
    }

    @OnClick({R.id.tv_tab_video, R.id.tv_tab_circle, R.id.tv_tab_tools})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_video:
                // Passing false jumps to the page without the slide animation; the page-change
                // listener then recolours the labels.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_tab_circle:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tv_tab_tools:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }
}
