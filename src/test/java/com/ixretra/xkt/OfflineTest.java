/*
 * Runs screens while the server is stopped. Each test restarts it on the same port in a finally
 * block, so later tests find it at the same address with its state. A launch with consent already
 * given shows an AlertDialog whose positive button finishes StartActivity. The circle tab shows
 * its empty view, and its reload button fills the list once the server is back.
 */
package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretra.xkt.activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

/**
 * With the server unreachable: the launch alert, and the circle feed's empty view and reload once
 * the server is back.
 */
public class OfflineTest extends AppTestBase {

    /**
     * Stops the server; it comes back on the same address with its state.
     */
    private static int loseServer() {
        server.stop();
        // The port is read so that restarting on it keeps the base URL already stored in
        // preferences valid.
        return URI.create(server.baseUrl()).getPort();
    }

    @Test
    public void unreachableServerShowsAnAlertWhoseButtonCloses() throws Exception {
        // Consent is preset so that launch goes straight to the network call instead of the
        // dialog.
        prefs().edit().putBoolean("is_show_private", true).apply();
        int port = loseServer();
        try {
            StartActivity start = launch();
            waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
            androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(start.isFinishing());
        } finally {
            server.start(port);
        }
    }

    @Test
    public void circleFeedShowsTheEmptyViewAndReloads() throws Exception {
        MainActivity main = toMain("13800000002");
        int port = loseServer();
        click(main.findViewById(R.id.tv_tab_circle));
        View page = ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(1);
        try {
            waitFor(() -> page.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
            // With no data, only the empty view shows and the end-of-list footer stays hidden.
            assertEquals(View.GONE, page.findViewById(R.id.tv_over).getVisibility());
        } finally {
            server.start(port);
        }
        // The reload runs after the restart, outside the try block, so it reaches the server.
        click(page.findViewById(R.id.btn_loading));
        RecyclerView list = page.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.tv_nodate).getVisibility());
    }
}
