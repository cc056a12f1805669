/*
 * Drives the tools page of a logged-in app under Robolectric and checks the screens, toasts and
 * SharedPreferences that follow each server answer. Every test logs in afresh through toMain or
 * toMainAsVip and opens a tool by its grid position with openTool. Server results are awaited with
 * waitFor, which runs the main looper until a toast, list count or stored value appears. Some
 * steps call the server directly through call() to change or inspect data the way another device
 * of the same user would.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixretra.xkt.activity.MyCircleActivity;
import com.ixretra.xkt.activity.MyPublishActivity;
import com.ixretra.xkt.activity.PublishVideoActivity;
import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.widget.DeleteDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * From the tools page: recharge and activation codes, my posts by status, my circle, publishing
 * a video.
 */
public class AccountTest extends AppTestBase {
    /**
     * Adapter positions in the tools grid passed to openTool. MY_PUBLISH_PENDING + status gives
     * positions 5, 6 and 7 for statuses 0 to 2.
     */
    private static final int PUBLISH = 3;
    private static final int MY_CIRCLE = 4;
    private static final int MY_PUBLISH_PENDING = 5;
    private static final int RECHARGE = 8;

    /**
     * Waits until the adapter has items, then idles one second so rows are laid out and getChildAt
     * returns them.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idleFor(1);
        return list;
    }

    /**
     * Taps the row's delete and answers the confirmation dialog.
     */
    private static void delete(RecyclerView list, int position, boolean confirm) {
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list sits at its top.
        click(list.getChildAt(position).findViewById(R.id.tv_delete));
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel));
        // The confirmation dialog must close whichever button is tapped.
        assertFalse(dialog.isShowing());
    }

    /**
     * The buy button never completes payment, so vip_type stays 0. Only a valid, unused activation
     * code raises it.
     */
    @Test
    public void rechargeBuysNothingAndRedeemsACodeOnce() {
        MainActivity main = toMain("13800000002");
        RechargeActivity recharge = openTool(main, RECHARGE, RechargeActivity.class);
        RecyclerView plans = list(recharge, R.id.recycleView);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("30天", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_day)).getText().toString());
        click(plans.getChildAt(0).findViewById(R.id.btn_buy));
        waitFor(() -> "支付未完成,订单未支付".equals(toast()));
        // Default -1 distinguishes a stored 0 from a missing key.
        assertEquals(0, prefs().getInt("vip_type", -1));

        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_jihuo_content).getVisibility());
        TextView code = recharge.findViewById(R.id.edit_code);
        click(recharge.findViewById(R.id.btn_get));
        // An empty code is rejected without a request, so the toast is read directly without
        // waitFor.
        assertEquals("请输入激活码", toast());
        code.setText("NOSUCHCODE");
        click(recharge.findViewById(R.id.btn_get));
        waitFor(() -> "激活码无效".equals(toast()));
        server.addActivationCode("MONTH001", 30);
        code.setText("MONTH001");
        click(recharge.findViewById(R.id.btn_get));
        waitFor(() -> prefs().getInt("vip_type", 0) == 1);
        assertEquals("", code.getText().toString());
        // 29L keeps the product in long: 29 × 86,400,000 = 2,505,600,000 ms, which exceeds the int
        // maximum of 2,147,483,647. A 30-day code must reach past 29 days from now.
        assertTrue(prefs().getLong("vip_time", 0) > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        // The same code redeemed a second time must be refused.
        code.setText("MONTH001");
        click(recharge.findViewById(R.id.btn_get));
        waitFor(() -> "激活码已使用".equals(toast()));
    }

    /**
     * Tools 5 to 7 each list exactly one post and one video of their own status. Cancelling a
     * delete sends nothing, while confirming one waits for the server's answer.
     */
    @Test
    public void myPostsListOnlyTheirStatusAndDeleteAfterTheServerAgrees() throws Exception {
        MainActivity main = toMain("13800000002");
        String[] titles = {"待审核", "已发布", "已拒绝"};
        for (int status = 0; status < 3; status++) {
            MyPublishActivity mine = openTool(main, MY_PUBLISH_PENDING + status, MyPublishActivity.class);
            assertEquals(titles[status], ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
            // tv_shipin switches the screen from the posts list to the videos list.
            assertEquals(1, list(mine, R.id.recycleViewDt).getAdapter().getItemCount());
            click(mine.findViewById(R.id.tv_shipin));
            assertEquals(1, list(mine, R.id.recycleViewVideo).getAdapter().getItemCount());
        }

        MyPublishActivity pending = openTool(main, MY_PUBLISH_PENDING, MyPublishActivity.class);
        RecyclerView posts = list(pending, R.id.recycleViewDt);
        delete(posts, 0, false);
        // Waits until no OkHttp call is running, so any request the cancel might have sent has
        // already reached the server before the list is checked.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertTrue(call("listVideo", "type", "1").contains("\"id\":4,"));
        delete(posts, 0, true);
        waitFor(() -> posts.getAdapter().getItemCount() == 0);
        // After the last row is removed, the empty-list text becomes visible.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_nodate).getVisibility());

        click(pending.findViewById(R.id.tv_shipin));
        RecyclerView videos = list(pending, R.id.recycleViewVideo);
        // deleted meanwhile elsewhere: the server refuses, and the row stays
        assertTrue(call("delVideo", "id", "1").contains("200"));
        delete(videos, 0, true);
        waitFor(() -> "删除失败！".equals(toast()));
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    /**
     * User 13800000003 already has circle posts. A confirmed delete removes exactly one row after
     * the success toast.
     */
    @Test
    public void myCircleListsOwnPostsAndDeletesOne() {
        MainActivity main = toMain("13800000003");
        MyCircleActivity circle = openTool(main, MY_CIRCLE, MyCircleActivity.class);
        RecyclerView posts = list(circle, R.id.recycleView);
        int count = posts.getAdapter().getItemCount();
        assertTrue(count > 0);
        delete(posts, 0, true);
        waitFor(() -> "删除成功！".equals(toast()));
        assertEquals(count - 1, posts.getAdapter().getItemCount());
    }

    /**
     * A user without VIP who opens publishing gets an alert, and its positive button leads to
     * recharge and closes the publish screen.
     */
    @Test
    public void nonVipIsSentToRecharge() {
        MainActivity main = toMain("13800000003");
        PublishVideoActivity publish = openTool(main, PUBLISH, PublishVideoActivity.class);
        // The alert appears only after an asynchronous check, hence waitFor rather than a direct
        // read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开通会员后才能发布视频", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        started(publish, RechargeActivity.class);
        assertTrue(publish.isFinishing());
    }

    /**
     * A 13-byte file written under DCIM is picked, uploaded and published. The test then downloads
     * it back through video_url to compare its content.
     */
    @Test
    public void vipUploadsAVideoAndPublishesItForReview() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("a short video".getBytes());
        }
        MainActivity main = toMainAsVip("13800000001");
        PublishVideoActivity publish = openTool(main, PUBLISH, PublishVideoActivity.class);
        // The VIP check shows the loading dialog. Publishing is tried only after it closes.
        waitFor(() -> !publish.getLoadingDialog().isShowing());
        click(publish.findViewById(R.id.tv_pub));
        assertEquals("请先选择视频！", toast());

        click(publish.findViewById(R.id.rl_select));
        pick(publish, 1);
        waitFor(() -> publish.findViewById(R.id.rl_video_content).getVisibility() == View.VISIBLE);

        // a second video that cannot be uploaded is not published instead
        File kept = new File(clip.getParentFile(), "clip.kept");
        // Renaming the clip hides it, leaving gone.mp4, a symbolic link to a nonexistent target,
        // as the file to pick, so its upload fails.
        assertTrue(clip.renameTo(kept));
        File gone = Files.createSymbolicLink(new File(clip.getParentFile(), "gone.mp4").toPath(), Paths.get("missing")).toFile();
        click(publish.findViewById(R.id.rl_select));
        pick(publish, 1);
        waitFor(() -> "上传失败".equals(toast()));
        click(publish.findViewById(R.id.tv_pub));
        assertEquals("请先选择视频！", toast());
        // Clearing the selection and restoring the files lets the third pick upload the real clip.
        click(publish.findViewById(R.id.img_delete));
        assertTrue(gone.delete() && kept.renameTo(clip));
        click(publish.findViewById(R.id.rl_select));
        pick(publish, 1);
        waitFor(() -> publish.findViewById(R.id.rl_video_content).getVisibility() == View.VISIBLE);

        click(publish.findViewById(R.id.tv_pub));
        waitFor(publish::isFinishing);
        assertEquals("发布成功，等待审核中... ", toast());
        String listed = call("listVideo", "type", "0");
        // (?s) lets .* span line breaks, and the group captures the numeric .mp4 file name the
        // server gave the upload.
        String name = listed.replaceAll("(?s).*\"address\":\"([0-9]+\\.mp4)\".*", "$1");
        assertTrue(listed.contains("\"status\":0"));
        assertEquals("a short video", new String(new URL(prefs().getString("video_url", "") + name).openStream().readAllBytes()));
    }
}
