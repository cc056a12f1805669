package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.StartActivity;
import com.ixretra.xkt.utils.ApiUtils;
import com.ixretra.xkt.utils.MD5Util;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app under Robolectric against a fresh API server stand-in per test class; the app
 * reaches it through App's "xkt.api.url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;
    private static ByteArrayOutputStream serverOut;

    @BeforeClass
    public static void startServer() throws Exception {
        serverOut = new ByteArrayOutputStream();
        server = new ApiServer(new PrintStream(serverOut, true, "UTF-8"));
        server.start();
        System.setProperty(App.API_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void videosDecode() {
        // video decoding is the host's: Robolectric's media player plays any source
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /**
     * Runs the main looper until the condition holds, its clock going on with the real one while
     * the server answers.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets delayed posts (such as the launch screen's timers) run.
     */
    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SMS code that the server's gateway stand-in printed last for this number.
     */
    protected static String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS " + mobile + " (\\d{6})").matcher(serverOut.toString(StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * The intent of the activity that the given one started last, checked to open the class.
     */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the activity that the given one started last, as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("xkt_data", Context.MODE_PRIVATE);
    }

    /**
     * From the launcher through the consent dialog to the login screen.
     */
    protected static LoginActivity toLogin() {
        StartActivity start = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        waitFor(() -> prefs().contains("video_url"));
        idleFor(1);
        return next(start, LoginActivity.class);
    }

    /**
     * Logs in with an SMS code as the user of this number, up to the main screen's intent.
     */
    protected static LoginActivity phoneLogin(String mobile) {
        LoginActivity login = toLogin();
        ((EditText) login.findViewById(R.id.editPhone)).setText(mobile);
        click(login.findViewById(R.id.tvGetCode));
        waitFor(() -> smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.editCode)).setText(smsCode(mobile));
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        click(login.findViewById(R.id.btn_phone_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /**
     * Logs in as the user of this number and opens the main screen.
     */
    protected static MainActivity toMain(String mobile) {
        return next(phoneLogin(mobile), MainActivity.class);
    }

    /**
     * Logs in as the user of this number, who then redeems a 30-day code made for the test from
     * another device, and opens the main screen.
     */
    protected static MainActivity toMainAsVip(String mobile) throws Exception {
        LoginActivity login = phoneLogin(mobile);
        server.addActivationCode("VIP" + mobile, 30);
        assertTrue(call("activation", "code", "VIP" + mobile).contains("\"code\":200"));
        return next(login, MainActivity.class);
    }

    /**
     * The address that the app asked Glide to load into this view.
     */
    protected static Object requested(ImageView view) throws Exception {
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /**
     * A pull-down gesture on the layout. Robolectric draws no frames, so the spinner's animation
     * is ended as the next frame would end it.
     */
    protected static void pull(ViewGroup layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 800; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        try {
            Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof ImageView) {
                    onAnimationEnd.invoke(layout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleFor(1);
    }

    /**
     * A command sent to the server from outside the app (as another device of the user would),
     * with the logged-in user's uid and token; returns the answer's body.
     */
    protected static String call(String cmd, String name, String value) throws Exception {
        String time = String.valueOf(System.currentTimeMillis());
        String sign = MD5Util.encode(ApiUtils.reuqestEncode(cmd, "1", "test", time, "1"));
        String form = "cmd=" + cmd + "&channel=1&imei=test&time=" + time + "&version=1&commonsign=" + sign
                + "&uid=" + prefs().getInt("user_id", 0) + "&token=" + prefs().getString("user_token", "")
                + "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Taps the tools page's entry at this position and opens the screen that it starts.
     */
    protected static <T extends Activity> T openTool(MainActivity main, int position, Class<T> screen) {
        click(main.findViewById(R.id.tv_tab_tools));
        RecyclerView grid = ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(2).findViewById(R.id.recycleView);
        grid.scrollToPosition(position);
        idleFor(1);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
        return next(main, screen);
    }

    /**
     * Answers the image picker that the activity opened: ticks its first count files and confirms.
     */
    protected static void pick(Activity from, int count) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(1);
        for (int i = 0; i < count; i++) {
            files.performItemClick(null, i, i);
        }
        click(root.getChildAt(2));
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }
}
