/*
 * Drives the app end to end under Robolectric with native graphics, so views draw into real
 * bitmaps. start() brings up the servers built by StandInServers from stubs/server/data, then
 * steps through the consent dialog, the splash and the main screen. Between steps it calls idle,
 * so both the paused main looper and the app's background threads make progress. After each step
 * it calls show to render, print and save the screen. The finally block stops the servers and
 * Koin, so the next test's application starts with no Koin context left over.
 */
package com.gm.clear.ease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.gm.clear.ease.ui.MainFXActivity;
import com.gm.clear.ease.ui.splash.SplashActivityZs;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServers;

/**
 * The start command's example (README): hosts the app as a user meets it. Starts the stand-in
 * servers, launches the launcher activity, agrees to the consent dialog, waits for the splash to
 * open the main screen, opens each tab, and prints and saves (target/screens/) every screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The servers are started before the splash activity is built, so they are already up when
        // the app sends its first requests.
        StandInServers servers = new StandInServers(new File("stubs/server/data"), new File("target/standin")).start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivityZs.class).setup().get();
            idle(Duration.ofMillis(500));
            // getLatestDialog returns the dialog created last; the consent dialog must exist by
            // now, or the next lines throw NullPointerException.
            Dialog consent = ShadowDialog.getLatestDialog();
            show("1-consent", consent.getWindow().getDecorView());
            consent.findViewById(R.id.tv_agree).performClick();
            idle(Duration.ofMillis(500));
            show("2-splash", splash.getWindow().getDecorView());
            // Four seconds of looper time, plus the real sleeps inside idle, give the splash time
            // to start its next activity; that intent is read just after.
            idle(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The main screen is built from the splash's own intent, so it receives whatever
            // extras the splash passed.
            MainFXActivity main = Robolectric.buildActivity(MainFXActivity.class, next).setup().get();
            idle(Duration.ofSeconds(2));
            RecyclerView jokes = main.findViewById(R.id.rcv_everyday);
            // Polls at most 25 times. Each idle of 200 ms sleeps about one real second, so this
            // waits up to about 25 s for rows. If the list stays empty it carries on to the
            // screenshots without failing.
            for (int i = 0; i < 25 && jokes.getAdapter().getItemCount() == 0; i++) idle(Duration.ofMillis(200));
            Dialog update = ShadowDialog.getLatestDialog();
            // The isShowing guard skips a dialog that has already closed, such as the consent
            // dialog when no newer one was opened.
            if (update != null && update.isShowing()) update.dismiss();
            int[] tabs = {R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                idle(Duration.ofSeconds(2));
                // Each tab may open its own dialogs; every one still showing is closed so it does
                // not cover the capture.
                for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
                idle(Duration.ofMillis(100));
                show("3-tab" + (i + 1), main.getWindow().getDecorView());
            }
        } finally {
            servers.stop();
            ContextFunctionsKt.stopKoin();
        }
    }

    /** Lets the clock run for d, and the app's background work (network) finish in real time. */
    private static void idle(Duration d) throws InterruptedException {
        // Splits d into five equal steps; 500 ms becomes five 40... no, five 100 ms advances. Each
        // step is followed by 200 ms of real sleep, so every call costs about one second of wall
        // time whatever d is. The final idle() runs tasks those threads posted, without moving the
        // clock.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(d.dividedBy(5));
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String name, View v) throws Exception {
        // Measures and lays the view out at a fixed 1080×1920 before drawing, so the layout
        // matches the bitmap it is drawn into.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        System.out.println("== " + name);
        print(v);
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void print(View v) {
        // Walks the tree depth first. A hidden view is skipped along with its whole subtree, and
        // only non-empty TextView text is printed; buttons count, since they extend TextView.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
