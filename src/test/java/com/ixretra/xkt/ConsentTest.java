/*
 * Drives a first launch through the consent dialog that StartActivity shows before anything else.
 * The tests check three outcomes. Declining finishes the activity and leaves preferences empty.
 * Agreeing stores the consent flag, waits for the configuration to arrive, and then moves on to
 * LoginActivity. The two clickable spans in the dialog's text open the agreement page and the
 * privacy page in MyWebViewActivity.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.MyWebViewActivity;
import com.ixretra.xkt.activity.StartActivity;
import com.ixretra.xkt.widget.PrivateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The consent dialog of a first launch.
 */
public class ConsentTest extends AppTestBase {

    @Test
    public void declineClosesAndStoresNothing() {
        StartActivity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be a showing PrivateDialog straight after launch, so consent is
        // asked before any other screen appears.
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.tv_no_used));
        assertTrue(start.isFinishing());
        // An empty preference map shows that declining writes nothing at all, not even the consent
        // flag, so the next launch asks again.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void agreeStoresConsentAndLoadsConfigThenLogin() {
        StartActivity start = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        assertTrue(prefs().getBoolean("is_show_private", false));
        // The configuration arrives from the server after agreeing, so the test polls for the key
        // rather than asserting at once.
        waitFor(() -> prefs().contains("video_url"));
        assertEquals(server.baseUrl() + "/xkt-media/video/", prefs().getString("video_url", ""));
        // The move to the login screen happens after a delay, so the clock is advanced a second
        // before checking it.
        idleFor(1);
        next(start, LoginActivity.class);
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        StartActivity start = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first span must cover exactly the agreement title. The test relies on spans[0] being
        // the agreement link and spans[1] the privacy link.
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        spans[0].onClick(text);
        MyWebViewActivity web = next(start, MyWebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("userAgreement.html"));
        spans[1].onClick(text);
        web = next(start, MyWebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/privacy.html"));
    }
}
