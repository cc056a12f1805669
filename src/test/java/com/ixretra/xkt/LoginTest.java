/*
 * Covers how StartActivity routes on stored state, and the LoginActivity flows. At launch a stored
 * session is checked with the server. An accepted one refreshes vip_time and leads to
 * MainActivity, while a refused one clears the session keys and leads to login. An SMS code
 * request checks the number, then counts down. Phone login checks the number, the agreement box
 * and the code, in that order. Visitor login needs the box ticked, and the two agreement links
 * open MyWebViewActivity.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.MyWebViewActivity;
import com.ixretra.xkt.activity.StartActivity;

import org.junit.Test;

/**
 * Launch routing, the SMS code, phone and visitor login, the agreement pages.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void configIsStoredAndAStoredSessionOpensMain() {
        phoneLogin("13800000001");
        // A login stores configuration sent by the server, such as the image URL prefix and
        // display flags.
        assertEquals(server.baseUrl() + "/img/", prefs().getString("img_url", ""));
        assertEquals(1, prefs().getInt("is_show_jh", 0));
        assertTrue(prefs().getString("bg_img", "").endsWith("back1.png"));
        // Removing vip_time lets the launch below prove that it fetches user info again before
        // routing.
        prefs().edit().remove("vip_time").apply();

        StartActivity start = launch();
        waitFor(() -> prefs().contains("vip_time"));
        // StartActivity routes only after a delay, so the clock is advanced before checking the
        // started screen.
        idleFor(2);
        started(start, MainActivity.class);
    }

    @Test
    public void refusedSessionIsClearedAndLoginOpens() {
        // Sets up a saved session whose token the server refuses. Consent is preset so that launch
        // skips the dialog.
        prefs().edit().putBoolean("is_show_private", true).putBoolean("is_login", true)
                .putInt("user_id", 2).putString("user_token", "stale").apply();
        StartActivity start = launch();
        waitFor(() -> !prefs().contains("user_token"));
        // All three session keys are removed, not only the token.
        assertFalse(prefs().contains("is_login") || prefs().contains("user_id"));
        started(start, LoginActivity.class);
    }

    @Test
    public void smsCodeChecksTheNumberThenCountsDown() {
        LoginActivity login = toLogin();
        EditText phone = login.findViewById(R.id.editPhone);
        TextView getCode = login.findViewById(R.id.tvGetCode);
        click(getCode);
        // The empty number is checked first and the format second. Because "12345678901" fails the
        // format check, the server records no code for it.
        assertEquals("请输入手机号", toast());
        phone.setText("12345678901");
        click(getCode);
        assertEquals("请输入正确的手机号", toast());
        assertEquals(null, smsCode("12345678901"));

        phone.setText("13900000009");
        click(getCode);
        waitFor(() -> "发送成功！".equals(toast()));
        // The server holds a six-digit code for the number, and smsCode reads it back.
        assertTrue(smsCode("13900000009").matches("\\d{6}"));
        assertFalse(getCode.isEnabled());
        idleFor(1);
        // During the countdown the button is disabled and shows the remaining seconds, such as "59
        // s". Sixty more seconds restore its text and enable it again.
        assertTrue(getCode.getText().toString().matches("\\d+ s"));
        idleFor(60);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void phoneLoginChecksInOrderAndRefusesAWrongCode() {
        LoginActivity login = toLogin();
        EditText phone = login.findViewById(R.id.editPhone);
        EditText code = login.findViewById(R.id.editCode);
        Button button = login.findViewById(R.id.btn_phone_login);
        phone.setText("1390000000");
        code.setText("123456");
        // The button enables on length alone. "1390000000" has 10 digits and stays disabled, while
        // "12900000000" has 11 and enables even though its format is then refused on click.
        assertFalse(button.isEnabled());
        phone.setText("12900000000");
        assertTrue(button.isEnabled());
        click(button);
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13900000008");
        click(button);
        // With a valid number, the unticked agreement box is the next check.
        assertEquals("请勾选同意隐私政策、用户协议", toast());

        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        click(login.findViewById(R.id.tvGetCode));
        waitFor(() -> smsCode("13900000008") != null);
        // Picks a code that surely differs from the real one, so the login is refused.
        code.setText(smsCode("13900000008").equals("000000") ? "111111" : "000000");
        click(button);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(prefs().getBoolean("is_login", false));

        code.setText(smsCode("13900000008"));
        click(button);
        // Login runs asynchronously, so the test waits for a start request before asserting its
        // target.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MainActivity.class);
        assertTrue(prefs().getBoolean("is_login", false));
        // Login also stores total_count, which the VIP dialog's plan label uses later.
        assertTrue(prefs().getInt("total_count", 0) > 12580);
    }

    @Test
    public void visitorLoginNeedsTheAgreementTicked() {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.btn_yk));
        assertEquals("请勾选同意隐私政策、用户协议", toast());
        assertFalse(prefs().contains("user_token"));

        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        click(login.findViewById(R.id.btn_yk));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MainActivity.class);
        assertEquals("登陆成功！", toast());
        // A visitor starts with 3 free views.
        assertEquals(3, prefs().getInt("user_watch_count", 0));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.tv_yonghu_xy));
        MyWebViewActivity web = next(login, MyWebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/userAgreement.html"));
        click(login.findViewById(R.id.tv_ys_xie_yi));
        web = next(login, MyWebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/privacy.html"));
    }
}
