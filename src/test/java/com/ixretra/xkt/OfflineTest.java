package com.ixretra.xkt;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixretra.xkt.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/**
 * Job 2: an unreachable server.
 */
public class OfflineTest extends AppTestBase {

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        int port;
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
}
