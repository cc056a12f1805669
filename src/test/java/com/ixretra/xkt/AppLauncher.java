/*
 * Walks the app screen by screen from a single test method and prints what each screen shows.
 * After launch and the consent tap, the loop polls the current activity once per second for an
 * activity it started, builds that activity from the intent, and prints it. The print methods
 * recurse the window's view tree depth-first. sleep and activityClass turn checked exceptions into
 * AssertionError so the run stops with a failure.
 */
package com.ixretra.xkt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): launches the launcher activity under
 * Robolectric against the API server stand-in, agrees to the consent dialog, follows the screens
 * that the app opens, and prints the visible texts of each.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void run() {
        System.out.println("API server stand-in at " + server.baseUrl());
        Activity screen = launch();
        print(screen);
        Dialog consent = ShadowDialog.getLatestDialog();
        print(consent);
        System.out.println("> tap 同意");
        click(consent.findViewById(R.id.tv_agree));
        // follows the screens that the app opens until one stays for five seconds
        while (screen != null) {
            Intent intent = null;
            // Each try sleeps one real second so server requests can complete, then advances the
            // looper one virtual second for delayed posts. After five empty tries the walk ends.
            for (int second = 0; second < 5 && intent == null; second++) {
                sleep();
                idleFor(1);
                intent = shadowOf(screen).getNextStartedActivity();
            }
            // A null intent sets screen to null, which ends the while loop.
            screen = intent == null ? null : Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            if (screen != null) {
                print(screen);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Reads the target class from the intent's explicit component, the same name the app
            // used when starting it.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void print(Dialog dialog) {
        System.out.println("== " + dialog.getClass().getSimpleName() + " ==");
        printTexts(dialog.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field prints its prompt.
            // Views with neither print nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            // Only non-TextView groups are descended into. TextView subclasses such as buttons and
            // input fields print as single entries.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
