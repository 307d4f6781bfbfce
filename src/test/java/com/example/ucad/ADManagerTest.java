/*
 * Robolectric tests of ADManager and its banner, interstitial and video helpers, where each ad, as
 * NGAProperties builds it, is a plain view added to the activity's android.R.id.content. setUp
 * clears the helpers' static singletons by reflection and starts a fresh activity before each
 * test. setNetwork swaps the shadowed active network in and out, idle advances the main looper's
 * clock so posted SDK callbacks and delays run, and tapClose clicks the view tagged close. The
 * tests then check the content's child count, the toasts and the log lines those callbacks leave.
 */
package com.example.ucad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sirius.nga.properties.NGAVideoProperties;

import com.example.ucad.sdkUtils.BannerUtils;
import com.example.ucad.sdkUtils.InsertUtils;
import com.example.ucad.sdkUtils.VideoUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest
{
    private UnityPlayerActivity game;
    private ViewGroup content;
    private ConnectivityManager connectivity;
    /**
     * The active network captured in setUp; setNetwork(true) puts this same object back, so it has
     * to be read before any setNetwork(false).
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception
    {
        // the helpers are singletons that outlive a test
        reset(ADManager.class, "mSelf", null);
        // Cleared along with the singletons so that each test begins with ADManager not
        // initialised.
        reset(ADManager.class, "isInit", false);
        reset(BannerUtils.class, "bannerUtils", null);
        reset(BannerUtils.class, "isShowing", false);
        reset(BannerUtils.class, "isClick", false);
        reset(InsertUtils.class, "insertUtils", null);
        reset(VideoUtils.class, "videoUtils", null);
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
        content = game.findViewById(android.R.id.content);
        connectivity = game.getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
    }

    /**
     * Writes a static field by reflection: the null target works only for static fields,
     * setAccessible lets private ones be written, and a Boolean value is unboxed into a boolean
     * field.
     */
    private static void reset(Class<?> type, String name, Object value) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Down is modelled as no active network at all, which the null checks in NetworkUtils and
     * NGASDK.isOnline both read as offline.
     */
    private void setNetwork(boolean up)
    {
        shadowOf(connectivity).setActiveNetworkInfo(up ? network : null);
    }

    /**
     * Moves the main looper's clock forward and runs every task due by then; idle(0) runs only
     * what is already due, such as the SDK's posted init and load callbacks.
     */
    private static void idle(long millis)
    {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The click reaches the listener's onCloseAd through the close mark that NGAProperties.showAd
     * adds; it throws NullPointerException when no ad is showing, because findViewWithTag then
     * gives null.
     */
    private void tapClose()
    {
        content.findViewWithTag("close").performClick();
        idle(0);
    }

    @Test
    public void initHandsTheActivityToTheHelpersWhenOnline()
    {
        // Offline, Init is expected to leave all three helper singletons unset.
        setNetwork(false);
        ADManager.Init(game);
        assertNull(BannerUtils.bannerUtils);
        assertNull(InsertUtils.insertUtils);
        assertNull(VideoUtils.videoUtils);

        setNetwork(true);
        ADManager.Init(game);
        // InsertUtils is called directly rather than through ADManager, so the single child shows
        // that the helper got the activity from the second, online Init.
        InsertUtils.ShowInsert();
        idle(0);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void bannerShowsAtBottomOnceAndComesBackAfterCloseOrError()
    {
        // Init fails offline and the network then returns, yet ShowBanner is still expected to
        // show.
        setNetwork(false);
        ADManager.Init(game);
        setNetwork(true);
        ADManager.ShowBanner();
        idle(0);
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());
        // A second ShowBanner while a banner is up must add neither another container nor another
        // ad.
        ADManager.ShowBanner();
        idle(0);
        assertEquals(1, content.getChildCount());
        assertEquals(1, banner.getChildCount());

        // Closing while offline is expected to hide the banner container (GONE) rather than remove
        // it.
        setNetwork(false);
        tapClose();
        assertEquals(View.GONE, banner.getVisibility());
        // After 30 s a reload is expected; because the network is still down, it fails with the
        // toast text below.
        idle(30000);
        assertEquals("onErrorAd errorCode:-1, message:no network", ShadowToast.getTextOfLatestToast());
        setNetwork(true);
        // After that error the next try waits another 30 s: at 29999 ms there is still no close
        // mark, and at 30000 ms the banner is back inside the same single container.
        idle(29999);
        assertNull(content.findViewWithTag("close"));
        idle(1);
        assertEquals(1, content.getChildCount());
        assertNotNull(content.findViewWithTag("close"));
    }

    @Test
    public void interstitialShowsAndGoesOnCloseOrDestroy()
    {
        ADManager.Init(game);
        ADManager.ShowInsert();
        idle(0);
        assertEquals(1, content.getChildCount());
        // Closing is expected to remove the interstitial view entirely, not just hide it.
        tapClose();
        assertEquals(0, content.getChildCount());

        ADManager.ShowInsert();
        idle(0);
        // destroyAd on the helper must also remove an interstitial that is showing.
        InsertUtils.getInstance().destroyAd(game);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void videoRewardsOnCompletionAndIsDroppedOnCloseOrError()
    {
        ADManager.Init(game);
        ADManager.ShowVideo("level3");
        idle(0);
        assertEquals(1, content.getChildCount());
        // After PLAY_MILLIS the video calls onCompletedAd, and the test expects a toast ending in
        // the id and one Unity message, which UnityPlayer writes to the log under tag Unity.
        idle(NGAVideoProperties.PLAY_MILLIS);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("id:level3"));
        assertEquals("VIDEOREWARD.VedioReward(playCompleted)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertEquals(1, content.getChildCount()); // shown until the user closes it
        tapClose();
        assertEquals(0, content.getChildCount());

        ADManager.ShowVideo("level4");
        idle(0);
        // Closed before PLAY_MILLIS, level4 never completes, because NGAProperties.destroyAd
        // removes the handler's pending completion, so the Unity log still holds one message.
        tapClose();
        idle(NGAVideoProperties.PLAY_MILLIS);
        assertEquals(0, content.getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());

        ADManager.ShowVideo("level5");
        // The network drops after ShowVideo but before the looper runs; the posted request checks
        // the network only when it runs, so it reports onErrorAd instead of showing.
        setNetwork(false);
        idle(0);
        assertEquals("onErrorAd code=-1, message=no network", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void showCallsWithoutNetworkOnlyToast()
    {
        ADManager.Init(game);
        setNetwork(false);
        ADManager.ShowBanner();
        ADManager.ShowInsert();
        ADManager.ShowVideo("level3");
        // Idling 60 s, twice the 30 s banner retry delay seen above, while still expecting exactly
        // three toasts checks that each offline show call toasts once and that nothing later adds
        // another.
        idle(60000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, content.getChildCount());
    }
}
