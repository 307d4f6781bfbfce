/*
 * Robolectric tests of SplashActivity's launch flow: full screen, a runtime permission request
 * with code 1024, then SDK init and a splash ad in splash_container, after which
 * UnityPlayerActivity starts and the splash finishes. launch can grant the three permissions in
 * advance and starts the activity from the manifest's launcher intent. When a request is expected,
 * launch also consumes the intent that the request starts, so later getNextStartedActivity calls
 * see only what the activity itself starts. Tests then drive the main looper through init, the ad
 * countdown and the 5 s fallback, or cut the network with setNetworkDown.
 */
package com.example.ucad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.sirius.nga.properties.NGAWelcomeProperties;

import com.MyUtils.ViewUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    /**
     * The order matters: assertArrayEquals compares this array with the requested one, and the
     * grant-result arrays in the tests line up with it by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private SplashActivity launch(boolean granted)
    {
        if (granted)
        {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest's launcher entry is SplashActivity, so every test starts the
        // app through its real entry point.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so everything the activity does on
        // launch has already happened when this returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        if (!granted)
        {
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        }
        return splash;
    }

    /** Launches without the permissions and answers the request as a user who allows. */
    private SplashActivity launchAndAllow()
    {
        SplashActivity splash = launch(false);
        // All three results are 0, which is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{0, 0, 0});
        return splash;
    }

    private static void setNetworkDown()
    {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Consumes the next started intent, so any earlier one (such as the permission request's,
     * which launch consumes) must already be gone; the splash must also be finishing.
     */
    private static void assertGameStarted(SplashActivity splash)
    {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Looks views up by resource name rather than through a generated R class.
     */
    private static View view(SplashActivity splash, String id)
    {
        return splash.findViewById(ViewUtils.getId(splash, id));
    }

    @Test
    public void opensFullScreenAndAsksForPermissions()
    {
        SplashActivity splash = launch(false);
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested with a mask.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, view(splash, "game_splash_holder").getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void refusedPermissionOpensAppSettingsAndFinishes()
    {
        SplashActivity splash = launch(false);
        // A single denied result among granted ones must be enough to show the toast, open the
        // app's settings page and finish.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent has to name the app's own package through a package: URI.
        assertEquals("package:com.tcyhx.game.aligames", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdShowsInContainerThenGameStarts()
    {
        SplashActivity splash = launchAndAllow();
        // idle() runs the posted init and load callbacks but none of the delayed ones, so the ad
        // is showing and its countdown is still pending.
        shadowOf(getMainLooper()).idle();
        ViewGroup container = (ViewGroup) view(splash, "splash_container");
        assertEquals(1, container.getChildCount());
        // While the ad is up the holder is INVISIBLE, and the game must not have started yet.
        assertEquals(View.INVISIBLE, view(splash, "game_splash_holder").getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After SHOW_MILLIS, NGAWelcomeProperties removes the ad and calls onCloseAd, and the
        // splash is expected to start the game at that point.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(NGAWelcomeProperties.SHOW_MILLIS));
        assertEquals(0, container.getChildCount());
        assertGameStarted(splash);
    }

    @Test
    public void gameStartsWhenInitFails()
    {
        SplashActivity splash = launchAndAllow();
        // The network goes down before the looper runs; NGASDK.init checks it only inside its
        // post, so init fails, and the game must still start.
        setNetworkDown();
        shadowOf(getMainLooper()).idle();
        assertGameStarted(splash);
    }

    @Test
    public void gameStartsWhenNoAdShowsWithinFiveSeconds()
    {
        SplashActivity splash = launchAndAllow();
        shadowOf(getMainLooper()).runOneTask(); // init succeeds and the ad is requested
        setNetworkDown();
        // Once offline, the posted ad request errors, but the test expects nothing at 4999 ms and
        // the game at exactly 5000 ms, so the 5 s fallback and not the error starts it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertGameStarted(splash);
    }

    @Test
    public void noNetworkShowsToastAndStartsGame()
    {
        // Offline with the permissions already granted, the test expects no permission request,
        // the no-network toast and an immediate game start.
        setNetworkDown();
        SplashActivity splash = launch(true);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals("无法连接网络，开屏展示失败", ShadowToast.getTextOfLatestToast());
        assertGameStarted(splash);
    }

    @Test
    public void backAndHomeAreSwallowed()
    {
        SplashActivity splash = launch(false);
        // Both keys must return true, the value for a consumed key, while the permission request
        // is still open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }
}
