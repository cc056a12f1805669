/*
 * Exercises MainActivity's three-page pager and its video and circle feeds against the test
 * server. The video tests read everything from the feed RecyclerView: its first attached child is
 * the page on screen, and that page's container holds the VideoView. The stored "user_watch_count"
 * tracks free views. A non-VIP who runs out gets PayVipDialog, and an activation code makes
 * "vip_time" lie in the future, which ends the dialog. The circle test covers image grids, the
 * full-size image dialog, loading more at the end and pull-to-refresh.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.view.MultiImageView;
import com.ixretra.xkt.widget.PayVipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The main screen's pages, the video feed, the VIP dialog and the circle feed.
 */
public class FeedTest extends AppTestBase {
    // the server stand-in's placeholder images
    private static final int AVATAR = 0xFF3F7FBF;
    /**
     * color() compares against these values. Both are non-zero, so neither can match a view that
     * shows no bitmap.
     */
    private static final int POST_IMAGE = 0xFF4CAF50;

    /**
     * Items arrive asynchronously from the network, so this waits for at least one before callers
     * read counts or children.
     */
    private static RecyclerView videoFeed(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.recycleView);
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        return feed;
    }

    /**
     * The player that is in the feed's current page.
     */
    private static VideoView player(RecyclerView feed) {
        // Child 0 is taken as the current page, because each swipe moves by a whole feed height.
        // The player is the first child of the page's container.
        ViewGroup container = feed.getChildAt(0).findViewById(R.id.container);
        return (VideoView) container.getChildAt(0);
    }

    private static void swipeUp(RecyclerView feed) {
        // Scrolling by exactly one feed height moves the pager on by one page.
        feed.smoothScrollBy(0, feed.getHeight());
        // the pager snaps after the scroll settles
        idleFor(2);
    }

    /**
     * The colour of the image that the view shows, 0 while it shows none.
     */
    private static int color(ImageView view) {
        // Only the top-left pixel is read. A null drawable, or any drawable that is not a
        // BitmapDrawable, yields 0.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static int position(RecyclerView feed) {
        // Adapter position of the first attached child, which after a snap is the page on screen.
        return feed.getLayoutManager().getPosition(feed.getChildAt(0));
    }

    @Test
    public void tabsSwitchThePages() {
        MainActivity main = toMain("13800000001");
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Three pages: video at 0, circle at 1 and tools at 2, as the tab clicks below confirm.
        assertEquals(3, pager.getAdapter().getCount());
        click(main.findViewById(R.id.tv_tab_circle));
        assertEquals(1, pager.getCurrentItem());
        click(main.findViewById(R.id.tv_tab_tools));
        assertEquals(2, pager.getCurrentItem());
        click(main.findViewById(R.id.tv_tab_video));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void feedPlaysSwipesPagesRefreshesAndPausesWhenHidden() throws Exception {
        MainActivity main = toMainAsVip("13800000001");
        RecyclerView feed = videoFeed(main);
        // A first load holds 10 videos, and the first one plays at once.
        assertEquals(10, feed.getAdapter().getItemCount());
        assertTrue(player(feed).isPlaying());
        // The ids are not consecutive: the first page shows "10" and the next shows "7".
        assertEquals("10", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());

        swipeUp(feed);
        assertEquals(1, position(feed));
        assertTrue(player(feed).isPlaying());
        assertEquals("7", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());
        // Eight more swipes, for i from 2 to 9, land on position 9, the last item of the first
        // load.
        for (int i = 2; i <= 9; i++) {
            swipeUp(feed);
        }
        assertEquals(9, position(feed));
        // Reaching the last item loads more, which here adds a single item and makes 11.
        waitFor(() -> feed.getAdapter().getItemCount() == 11);
        // a VIP's views cost nothing
        assertEquals(3, prefs().getInt("user_watch_count", 0));

        // Pull-to-refresh needs the list at the top. The refresh replaces the list with a fresh
        // 10, returns to position 0 and starts playback again.
        feed.scrollToPosition(0);
        idleFor(1);
        pull(main.findViewById(R.id.refreshLayout));
        waitFor(() -> feed.getAdapter().getItemCount() == 10);
        assertEquals(0, position(feed));
        waitFor(() -> player(feed).isPlaying());

        click(main.findViewById(R.id.tv_tab_circle));
        // Switching to the circle tab pauses the video page's player.
        assertFalse(player(feed).isPlaying());
    }

    @Test
    public void freeViewsRunOutIntoTheVipDialogAndActivationEndsIt() {
        MainActivity main = toMain("13800000003");
        RecyclerView feed = videoFeed(main);
        // For this account the first video already spends one view, so the count drops to 2. The
        // next swipe drops it to 1, and the one after brings up PayVipDialog.
        waitFor(() -> prefs().getInt("user_watch_count", 0) == 2);
        swipeUp(feed);
        waitFor(() -> prefs().getInt("user_watch_count", 0) == 1);
        swipeUp(feed);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayVipDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        TextView go = first.findViewById(R.id.tv_go);
        // While views remain, the dialog's button reads as a continue option and clicking it
        // dismisses the dialog.
        assertEquals("继续体验", go.getText().toString());
        click(go);
        assertFalse(first.isShowing());

        swipeUp(feed);
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof PayVipDialog);
        Dialog last = ShadowDialog.getLatestDialog();
        go = last.findViewById(R.id.tv_go);
        // Once the views are used up, the button text changes. Clicking it opens RechargeActivity
        // and leaves the dialog showing.
        assertEquals("体验用完，请开通会员", go.getText().toString());
        click(go);
        assertTrue(last.isShowing());
        RechargeActivity recharge = next(main, RechargeActivity.class);
        // A 7-day code is registered on the server before it is typed in. Redeeming it dismisses
        // the still-open dialog and stores a vip_time later than now.
        server.addActivationCode("WEEK0002", 7);
        ((TextView) recharge.findViewById(R.id.edit_code)).setText("WEEK0002");
        click(recharge.findViewById(R.id.btn_get));
        waitFor(() -> !last.isShowing());
        waitFor(() -> prefs().getLong("vip_time", 0) > System.currentTimeMillis());

        swipeUp(feed);
        assertTrue(player(feed).isPlaying());
        // Once the user is a VIP, the next swipe plays the video with no PayVipDialog showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayVipDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipDialogListsPlansAndRefreshClosesItOnceVip() throws Exception {
        MainActivity main = toMain("13800000002");
        RecyclerView feed = videoFeed(main);
        swipeUp(feed);
        swipeUp(feed);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayVipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView plans = dialog.findViewById(R.id.recycleView);
        // The plans load asynchronously into the dialog's own list, three of them. The idle that
        // follows lets their rows lay out.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        idleFor(1);
        int total = prefs().getInt("total_count", 0);
        TextView chosen = plans.getChildAt(0).findViewById(R.id.tv_select_num);
        // The first plan's label is 60% of the stored total_count, cut to an int. For example, a
        // total of 20001 gives 12000.6, so the label reads "12000用户选择".
        assertEquals((int) (total * 0.6) + "用户选择", chosen.getText().toString());

        click(dialog.findViewById(R.id.btn_open));
        // The open button launches RechargeActivity while the dialog stays up.
        started(main, RechargeActivity.class);

        // Removing vip_time shows that the refresh button fetches user info again and rewrites the
        // key. Without VIP time the dialog stays showing.
        prefs().edit().remove("vip_time").apply();
        click(dialog.findViewById(R.id.tv_shua_xin));
        waitFor(() -> prefs().contains("vip_time"));
        assertTrue(dialog.isShowing());
        server.addActivationCode("WEEK0001", 7);
        // The code is activated through the API directly rather than through the recharge screen.
        // The next refresh sees the VIP time and dismisses the dialog.
        assertTrue(call("activation", "code", "WEEK0001").contains("200"));
        click(dialog.findViewById(R.id.tv_shua_xin));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void circleFeedShowsGridsOpensImagesAndPages() throws Exception {
        MainActivity main = toMain("13800000001");
        click(main.findViewById(R.id.tv_tab_circle));
        View page = ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(1);
        RecyclerView list = page.findViewById(R.id.recycleView);
        // The circle page's adapter can be unset until its first response, so it is checked for
        // null before its count of 10 is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        idleFor(1);
        MultiImageView grid = list.getChildAt(0).findViewById(R.id.recycleViewImages);
        ViewGroup row = (ViewGroup) grid.getChildAt(0);
        // The first post's grid lays out its images in rows, and the first row holds two.
        assertEquals(2, row.getChildCount());
        ImageView avatar = list.getChildAt(0).findViewById(R.id.img_head);
        // Images load asynchronously. Waiting on pixel colours proves that the avatar and the post
        // image bitmaps have both arrived.
        waitFor(() -> color(avatar) == AVATAR && color((ImageView) row.getChildAt(1)) == POST_IMAGE);
        click(row.getChildAt(1));
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        ImageView shown = (ImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        // The full-size dialog requests the clicked image by its name appended to the stored
        // img_url prefix.
        assertEquals(prefs().getString("img_url", "") + "seed_012_2.png", requested(shown));
        waitFor(() -> color(shown) == POST_IMAGE);

        // Scrolling far past the end reaches the last item. That loads one more post and makes the
        // tv_over footer visible.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_over).getVisibility());

        list.scrollToPosition(0);
        idleFor(1);
        // Refreshing from the top resets the list to 10 and hides the footer again.
        pull(page.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.tv_over).getVisibility());
    }
}
