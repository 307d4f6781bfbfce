/*
 * Gives the Unity side static entry points for banner, interstitial and rewarded-video ads, all
 * routed through one lazily created instance that holds the Activity. Init must run first: it
 * stores the Activity and, only when the network is reachable, sets the shared init flag and hands
 * the Activity to the three helper singletons. Each Show call posts its work to the UI thread,
 * checks the network again, retries Init if the first attempt was skipped, then delegates to its
 * helper; with no network it shows a toast instead. VideoSuccess reports a finished video back to
 * a Unity object.
 */
package com.example.ucad;

import android.app.Activity;

import com.MyUtils.NetworkUtils;
import com.MyUtils.ToastUtils;
import com.example.ucad.sdkUtils.BannerUtils;
import com.example.ucad.sdkUtils.InsertUtils;
import com.example.ucad.sdkUtils.VideoUtils;
import com.unity3d.player.UnityPlayer;

public class ADManager
{
    private static ADManager mSelf;
    private Activity mActivity;
    private static boolean isInit = false;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ADManager getInstance()
    {
        if (mSelf == null)
        {
            mSelf = new ADManager();
        }
        return mSelf;
    }
    //初始化
    public static void Init(final Activity activity)
    {
        getInstance().init(activity);
    }
    private void init(Activity activity)
    {
        mActivity = activity;
        if (NetworkUtils.isNetWorkAvailable(activity))
        {
            // The flag is set only on this path, so an offline start leaves it false and each Show
            // method calls Init again once the network is back.
            isInit = true;
            BannerUtils.InitBanner(activity);
            InsertUtils.InitInsert(activity);
            VideoUtils.InitVideo(activity);
        }
    }
    //横幅
    public static void ShowBanner()
    {
        // mActivity is read before anything else, so Init must have run first; runOnUiThread lets
        // callers on any thread trigger the view and SDK work.
        getInstance().mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (NetworkUtils.isNetWorkAvailable(getInstance().mActivity))
                {
                    if (!isInit)
                    {
                        Init(getInstance().mActivity);
                    }
                    BannerUtils.ShowBanner();
                }
                else
                {
                    ToastUtils.show(getInstance().mActivity, "");
                }
            }
        });
    }
    //插屏
    public static void ShowInsert()
    {
        getInstance().mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (NetworkUtils.isNetWorkAvailable(getInstance().mActivity))
                {
                    if (!isInit)
                    {
                        Init(getInstance().mActivity);
                    }
                    InsertUtils.ShowInsert();
                }
                else
                {
                    ToastUtils.show(getInstance().mActivity, "");
                }
            }
        });
    }
    //视频
    public static void ShowVideo(final String videoId)
    {
        getInstance().mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (NetworkUtils.isNetWorkAvailable(getInstance().mActivity))
                {
                    if (!isInit)
                    {
                        Init(getInstance().mActivity);
                    }
                    VideoUtils.ShowVideo(videoId);
                }
                else
                {
                    ToastUtils.show(getInstance().mActivity, "");
                }
            }
        });
    }
    //视频成功
    public static void VideoSuccess(final String videoId)
    {
        // The videoId argument is not forwarded; Unity receives the fixed message on the named
        // object and method.
        UnityPlayer.UnitySendMessage("VIDEOREWARD", "VedioReward", "playCompleted");
    }
}
