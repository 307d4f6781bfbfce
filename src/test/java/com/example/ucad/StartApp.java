/*
 * Plays the whole app once on the main looper. ShadowLog's stream is replaced so that every log
 * line first prints the toasts shown before it. The splash's permission request is answered as
 * granted, and the clock runs past the splash ad. The started game activity is then built, and the
 * banner, interstitial and video are shown and closed in turn. run advances time in 500 ms steps
 * and prints new toasts after each step; the toasts counter, shared with the stream override,
 * keeps a toast from being printed twice.
 */
package com.example.ucad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.time.Duration;

/**
 * The start (README), not a test: Robolectric stands for the phone. The launcher starts the splash, the user
 * allows the permissions, then the game's scripts call ADManager and the user closes each ad.
 * Prints every log line, Unity message and toast as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    /**
     * Index of the next toast to print; it only grows, and both run and the log stream advance it.
     */
    private int toasts;

    @Test
    public void start()
    {
        // The override catches only output written through println(String); autoflush true pushes
        // each line out at once.
        ShadowLog.stream = new PrintStream(System.out, true)
        {
            @Override
            public void println(String line)
            {
                printToasts(); // those shown before this log line
                super.println(line);
            }
        };
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("user allows " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array of the right length is all zeros, which is PERMISSION_GRANTED for every
        // permission.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // 6000 ms is more than the splash ad's SHOW_MILLIS (3000) and the 5 s fallback, so the
        // game has started by the time the next line runs.
        run(6000);

        Intent started = shadowOf(splash).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName());
        // The game activity is built from the intent the splash started, and close later searches
        // this activity for the ad.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, started).setup().get();
        ADManager.Init(game);
        ADManager.ShowBanner();
        run(1000);
        close(game);
        ADManager.ShowInsert();
        run(1000);
        close(game);
        // The video id can be set with the system property videoId and defaults to video1.
        ADManager.ShowVideo(System.getProperty("videoId", "video1"));
        // 4000 ms is more than PLAY_MILLIS (3000), so the video completes before the user closes
        // it.
        run(4000);
        close(game);
    }

    private void run(long millis)
    {
        // The loop runs for time 0, 500, …, millis, so run(6000) takes 13 steps and advances 6.5
        // s, and run(0) still advances 500 ms.
        for (long time = 0; time <= millis; time += 500)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            printToasts();
        }
    }

    private void printToasts()
    {
        for (; toasts < ShadowToast.shownToastCount(); toasts++)
        {
            // Each toast's text is read by reflection from the field text of its shadow, by index
            // into the shown list.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(toasts)), "text"));
        }
    }

    /**
     * Throws NullPointerException when no view tagged close is showing, for example after an ad
     * failed to load.
     */
    private void close(Activity activity)
    {
        System.out.println("user taps close");
        activity.findViewById(android.R.id.content).findViewWithTag("close").performClick();
        run(0);
    }
}
