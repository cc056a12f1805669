/*
 * Tests WeChat login through the SDK's own channel, the routes of the tools page, long-image
 * stacking, recording and editing in the video tools, and adapters and a dialog that no screen
 * uses. WeChat is faked by installing a package that carries the signature the SDK reads by
 * reflection. Replies then go through MMessageActV2, so WXEntryActivity receives them as if WeChat
 * had sent them. Robolectric delivers neither permission results nor activity results, so the
 * tests grant permissions on the shadow application, call onRequestPermissionsResult themselves
 * and forward results with receiveResult.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.LongImagesActivity;
import com.ixretra.xkt.activity.MyCircleActivity;
import com.ixretra.xkt.activity.MyPublishActivity;
import com.ixretra.xkt.activity.PublishVideoActivity;
import com.ixretra.xkt.activity.RechargeActivity;
import com.ixretra.xkt.activity.RecordScreenToolsActivity;
import com.ixretra.xkt.activity.VideoToolsActivity;
import com.ixretra.xkt.activity.XieYiActivity;
import com.ixretra.xkt.adapter.AreaPubAdapter;
import com.ixretra.xkt.adapter.CircleImagesAdapter;
import com.ixretra.xkt.adapter.PayTypeAdapter;
import com.ixretra.xkt.adapter.TikTokAdapter3;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.entity.PayParamsBean;
import com.ixretra.xkt.widget.TaskDialog;
import com.ixretra.xkt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WeChat login, the long image, the video tools, the tools page and the
 * components that no screen uses.
 */
public class ToolsTest extends AppTestBase {

    /**
     * WeChat installed on the device, signed as the SDK expects.
     */
    private static void installWeChat() throws Exception {
        // The SDK compares the installed WeChat's signature with this private constant. Reading it
        // by reflection lets the fake package pass that check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // Installing the package into the shadow package manager makes the SDK's installed-client
        // check succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat answering the authorization request with this state, as its SDK channel does.
     */
    private static WXEntryActivity weChatAnswers(String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code carries the state, so replies with different states are told apart.
        resp.code = "wx-user-" + state;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        // send asks the app to start an activity. Robolectric records the intent instead of
        // launching it, so the intent is built into WXEntryActivity here by hand.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatLoginNeedsTheBoxAndWeChatAndTheRequestsState() throws Exception {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.img_wechat_login));
        assertEquals("请勾选同意用户协议、隐私协议", toast());
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        click(login.findViewById(R.id.img_wechat_login));
        assertEquals("未安装微信客户端，请先下载", toast());

        installWeChat();
        click(login.findViewById(R.id.img_wechat_login));
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The SDK puts the request's state into this extra. Only a reply that echoes it back
        // should log the user in.
        String state = request.getStringExtra("_wxapi_sendauth_req_state");

        // A reply with a different state is refused with a toast. The entry activity finishes
        // without logging in.
        WXEntryActivity forged = weChatAnswers("forged");
        assertEquals("微信授权失败", toast());
        assertTrue(forged.isFinishing());
        assertFalse(prefs().getBoolean("is_login", false));

        WXEntryActivity entry = weChatAnswers(state);
        waitFor(entry::isFinishing);
        // nothing stays beneath the main screen
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each of them is set, whatever other flags the intent
        // has.
        assertEquals(clearTask, started(entry, MainActivity.class).getFlags() & clearTask);
        assertTrue(prefs().getBoolean("is_login", false));
    }

    @Test
    public void toolsPageOpensEachScreen() {
        MainActivity main = toMain("13800000003");
        // Tool positions 0 to 9 map to these screens in order. Positions 5, 6 and 7 all open
        // MyPublishActivity, with a status extra of i - 5, that is 0, 1 and 2.
        Class<?>[] screens = {VideoToolsActivity.class, LongImagesActivity.class, RecordScreenToolsActivity.class,
                PublishVideoActivity.class, MyCircleActivity.class, MyPublishActivity.class, MyPublishActivity.class,
                MyPublishActivity.class, RechargeActivity.class, XieYiActivity.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = openTool(main, i, (Class<? extends Activity>) screens[i]);
            if (screen instanceof MyPublishActivity) {
                assertEquals(i - 5, screen.getIntent().getIntExtra("status", -1));
            }
            // On these two screens the toolbar's navigation button is an ImageButton, and clicking
            // it must finish the screen.
            if (screen instanceof RecordScreenToolsActivity || screen instanceof XieYiActivity) {
                Toolbar toolbar = screen.findViewById(R.id.tv_toolbar);
                for (int c = 0; c < toolbar.getChildCount(); c++) {
                    if (toolbar.getChildAt(c) instanceof ImageButton) {
                        click(toolbar.getChildAt(c));
                    }
                }
                assertTrue(screen.isFinishing());
            }
        }
    }

    private static File image(String name, int width, int height) throws Exception {
        // The image is written under Pictures on external storage so that the image picker used by
        // pick can offer it.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size, encoded as PNG.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void longImageStacksPickedImagesAndSavesAJpeg() throws Exception {
        image("narrow.png", 100, 50);
        image("wide.png", 200, 100);
        MainActivity main = toMain("13800000003");
        LongImagesActivity longImage = openTool(main, 1, LongImagesActivity.class);
        click(longImage.findViewById(R.id.tv_save));
        // Saving before any image is chosen gives a prompt instead of a file.
        assertEquals("请选择图片拼接", toast());

        click(longImage.findViewById(R.id.btn_select));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the explanation dialog triggers the permission request.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        String[] perms = shadowOf(longImage).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // The callback is called by hand with request code 1001 and three grants, one for each
        // requested permission.
        longImage.onRequestPermissionsResult(1001, perms, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(longImage, 2);
        Bitmap stacked = ((BitmapDrawable) ((ImageView) longImage.findViewById(R.id.iv_long)).getDrawable()).getBitmap();
        assertEquals(200, stacked.getWidth());
        // Both images are scaled to the widest width of 200. The 100x50 image becomes 200x100, and
        // stacked on the 200x100 image it gives a height of 200.
        assertEquals(200, stacked.getHeight());

        click(longImage.findViewById(R.id.tv_save));
        waitFor(() -> "保存成功".equals(toast()));
        File folder = new File(Environment.getExternalStorageDirectory(), "LeftHand");
        // The save writes exactly one .jpg into the LeftHand folder.
        assertTrue(folder.list().length == 1 && folder.list()[0].endsWith(".jpg"));

        // a save that cannot be written says so
        assertTrue(folder.listFiles()[0].delete() && folder.delete() && folder.createNewFile());
        click(longImage.findViewById(R.id.tv_save));
        waitFor(() -> "保存失败".equals(toast()));
    }

    private static MediaPlayer player(VideoToolsActivity tools) {
        try {
            // The player is read from a private field. It stays null until a video has been set
            // up.
            Field player = VideoToolsActivity.class.getDeclaredField("mMediaPlayer");
            player.setAccessible(true);
            return (MediaPlayer) player.get(tools);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void videoToolsRecordAndEditThenPlayTheResult() throws Exception {
        MainActivity main = toMain("13800000003");
        VideoToolsActivity tools = openTool(main, 0, VideoToolsActivity.class);
        String[] perms = shadowOf(tools).getLastRequestedPermission().requestedPermissions;
        // Opening the video tools requests the camera and microphone permissions.
        assertTrue(List.of(perms).contains(Manifest.permission.CAMERA) && List.of(perms).contains(Manifest.permission.RECORD_AUDIO));
        View record = tools.findViewById(R.id.btn_select_video);
        ViewGroup buttons = (ViewGroup) record.getParent();
        // The start button is the sibling laid out just before the select button.
        View start = buttons.getChildAt(buttons.indexOfChild(record) - 1);
        click(start);
        // Before the permissions are granted, clicking start only shows a toast.
        assertEquals("权限未授权,无法使用~", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // A zero-filled array reads as PERMISSION_GRANTED, which is 0, for every entry.
        int[] granted = new int[perms.length];
        tools.onRequestPermissionsResult(1002, perms, granted);
        ((TextureView) tools.findViewById(R.id.textureView)).setSurfaceTexture(new SurfaceTexture(0));
        click(start);
        Intent recording = shadowOf(tools).getNextStartedActivityForResult().intent;
        assertEquals(RecordedActivity.class.getName(), recording.getComponent().getClassName());
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, recording).setup().get();
        // The recorder's result is forwarded by hand, after which the tools screen starts playing
        // the recording.
        shadowOf(tools).receiveResult(recording, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        waitFor(() -> player(tools) != null && player(tools).isPlaying());
        MediaPlayer recorded = player(tools);

        // the recorded video is on external storage now
        click(tools.findViewById(R.id.btn_select_video));
        pick(tools, 1);
        Intent editing = shadowOf(tools).getNextStartedActivityForResult().intent;
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, editing).setup().get();
        String edited = shadowOf(editor).getResultIntent().getStringExtra("intent_path");
        shadowOf(tools).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Playing the edit creates a new player on the edited file's path and ends the previous
        // one.
        waitFor(() -> player(tools) != recorded && player(tools).isPlaying());
        assertEquals(DataSource.toDataSource(edited), shadowOf(player(tools)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(recorded).getState());

        // a screen whose view has no surface yet fails to set the player up, and still closes
        ActivityController<VideoToolsActivity> undrawn = Robolectric.buildActivity(VideoToolsActivity.class).setup();
        click(undrawn.get().findViewById(R.id.btn_select_video));
        pick(undrawn.get(), 1);
        editing = shadowOf(undrawn.get()).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(EditVideoActivity.class, editing).setup().get();
        shadowOf(undrawn.get()).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertFalse(player(undrawn.get()).isPlaying());
        // a wrong call throws, as on a device
        shadowOf(player(undrawn.get())).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        undrawn.destroy();
    }
    /**
     * A list of this adapter's rows in a screen, laid out.
     */
    private static RecyclerView rows(Activity host, RecyclerView.Adapter<?> adapter) {
        // setContentView replaces the host's layout, so each call shows only the newest list.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idleFor(1);
        return list;
    }

    @Test
    public void componentsWithNoCallerBindTheirData() throws Exception {
        Activity host = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        // Gson reads the unquoted keys leniently. Only the first bean is checked, and both are
        // shown.
        List<PayParamsBean.DataBean> payTypes = Arrays.asList(new Gson().fromJson(
                "[{type:1,show:1,check:true},{type:2,show:1,check:false}]", PayParamsBean.DataBean[].class));
        RecyclerView pay = rows(host, new PayTypeAdapter(payTypes));
        assertTrue(((CheckBox) pay.getChildAt(0).findViewById(R.id.check_alipay)).isChecked());
        assertEquals(View.VISIBLE, pay.getChildAt(0).findViewById(R.id.tv_pay_first).getVisibility());
        assertFalse(((CheckBox) pay.getChildAt(1).findViewById(R.id.check_alipay)).isChecked());
        // The second row differs from the first in both its check state and the visibility of
        // tv_pay_first.
        assertEquals(View.GONE, pay.getChildAt(1).findViewById(R.id.tv_pay_first).getVisibility());

        AreaPubAdapter pub = new AreaPubAdapter(Arrays.asList("a.jpg", "b.jpg"));
        List<Integer> deleted = new ArrayList<>();
        pub.setOnItemChildClickListener((adapter, view, position) -> deleted.add(position));
        click(rows(host, pub).getChildAt(1).findViewById(R.id.img_delete));
        // Clicking the delete icon in the second row reports adapter position 1 to the child-click
        // listener.
        assertEquals(List.of(1), deleted);
        View image = rows(host, new CircleImagesAdapter(List.of("a.jpg", "b.jpg"))).getChildAt(1);
        assertEquals("b.jpg", requested(image.findViewById(R.id.img_content)));

        List<CircleBean.DataBean> videos = new ArrayList<>(Arrays.asList(new Gson().fromJson("[{id:4,address:'v.mp4'}]", CircleBean.DataBean[].class)));
        RecyclerView pages = rows(host, new TikTokAdapter3(videos, server.baseUrl() + "/"));
        // The thumbnail is requested from the prefix followed by the address.
        assertEquals(server.baseUrl() + "/v.mp4", requested(pages.getChildAt(0).findViewById(R.id.iv_thumb)));
        // a page of a cleared list detaches
        videos.clear();
        pages.getAdapter().notifyDataSetChanged();
        idleFor(1);
        // Clearing the backing list and notifying the adapter removes every page from the list.
        assertEquals(0, pages.getChildCount());
        // with no prefix the address is the whole URL
        CircleBean.DataBean whole = new Gson().fromJson("{id:5,address:'" + server.baseUrl() + "/w.mp4'}", CircleBean.DataBean.class);
        // The one-argument constructor takes no prefix and uses the address as the whole URL.
        View page = rows(host, new TikTokAdapter3(List.of(whole))).getChildAt(0);
        assertEquals(whole.getAddress(), requested(page.findViewById(R.id.iv_thumb)));

        prefs().edit().putString("dialog_tip", "做任务得次数").apply();
        TaskDialog task = new TaskDialog(host, "");
        task.show();
        // The tip text comes from the "dialog_tip" preference, while the second constructor
        // argument is empty here.
        assertEquals("做任务得次数", ((TextView) task.findViewById(R.id.tv_tip)).getText().toString());
        click(task.findViewById(R.id.btn_open));
        started(host, RechargeActivity.class);
    }
}
