package com.ixretra.xkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.ixretra.xkt.activity.LoginActivity;
import com.ixretra.xkt.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/**
 * Jobs 2 and 11 with the server unreachable: the launch alert, and the circle feed's empty view
 * and reload once the server is back.
 */
public class OfflineTest extends AppTestBase {

    private static int port;

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(App.API_URL_PROPERTY, "http://127.0.0.1:" + port);
    }

    @Test
    public void unreachableServerShowsAnAlertWhoseButtonCloses() {
        prefs().edit().putBoolean("is_show_private", true).apply();
        StartActivity start = launch();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(start.isFinishing());
    }

    @Test
    public void circleFeedShowsTheEmptyViewAndReloads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_circle));
        View page = ((ViewPager) main.findViewById(R.id.view_pager)).getChildAt(1);
        waitFor(() -> page.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_over).getVisibility());

        ApiServer restarted = new ApiServer(System.out);
        restarted.start(port);
        try {
            click(page.findViewById(R.id.btn_loading));
            RecyclerView list = page.findViewById(R.id.recycleView);
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            assertEquals(View.GONE, page.findViewById(R.id.tv_nodate).getVisibility());
        } finally {
            restarted.stop();
        }
        Button login = page.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        click(login);
        started(main, LoginActivity.class);
    }
}
