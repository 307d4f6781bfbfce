/*
 * Shows a banner ad at the bottom centre of the activity's content view and keeps it cycling.
 * ShowBanner builds a fresh RelativeLayout container, attaches it, and asks the SDK to load an ad
 * into it; the listener's onReadyAd stores the controller and shows the ad. When the banner is
 * closed or fails to load, a 30-second delayed call builds a new container and loads again.
 * InitBanner must run first to store the activity that every step uses.
 */
package com.example.ucad.sdkUtils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.MyUtils.ToastUtils;
import com.example.ucad.Constants;

public class BannerUtils
{
    public static BannerUtils bannerUtils;
    /**
     * True between showAd and closeAd; while it is true ShowBanner does nothing.
     */
    private static boolean isShowing = false;
    /**
     * Set after the first ShowBanner call and not cleared anywhere in this class, so later
     * ShowBanner calls do nothing and further banners come only from reShowBanner.
     */
    private static boolean isClick = false;//防抖动
    private Activity activity;
    private RelativeLayout mBannerView;
    private FrameLayout mContentView;
    private NGABannerProperties mProperties;
    private NGABannerController mController;
    private Handler handler;

    public static BannerUtils getInstance()
    {
        if (bannerUtils == null)
        {
            bannerUtils = new BannerUtils();
        }
        return bannerUtils;
    }
    public BannerUtils()
    {
        // A Handler built without a Looper binds to the thread that first calls getInstance, and
        // reShowBanner posts its delayed reloads there.
        handler = new Handler();
    }
    public static void InitBanner(Activity activity)
    {
        getInstance().initBanner(activity);
    }
    private void initBanner(Activity activity)
    {
        this.activity = activity;
    }

    public static void ShowBanner()
    {
        if (!isClick && !isShowing)
        {
            getInstance().showBanner();
            isClick = true;
        }
    }
    private void showBanner()
    {
        // Removes the previous container before a new one is made, so repeated loads leave only
        // one banner view in the layout.
        if(mBannerView != null && mBannerView.getParent() != null){
            mContentView.removeView(mBannerView);
        }
        mBannerView = new RelativeLayout(activity);
        mContentView = activity.findViewById(android.R.id.content);
        // Wrap-content size with bottom and horizontal-centre gravity places the banner at the
        // bottom middle; the 50-pixel side padding keeps it off the screen edges.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mBannerView.setPadding(50,0,50,0);
        mContentView.addView(mBannerView,lp);
        mProperties = new NGABannerProperties(activity, Constants.Banner, "", mBannerView);
        mProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mProperties);
    }
    /**
     * 广告请求监听接口
     */
    NGABannerListener mAdListener = new NGABannerListener()
    {
        @Override
        public void onRequestAd()
        {
            ToastUtils.show(activity,"onRequestAd");
        }

        @Override
        public void onShowAd() {
            ToastUtils.show(activity,"");
        }

        @Override
        public void onCloseAd() {
            ToastUtils.show(activity,"");
            closeAd(activity);
            //30s后重新展示
            reShowBanner(30);
        }

        @Override
        public void onErrorAd(int code, String message) {
            ToastUtils.show(activity,"onErrorAd errorCode:"+code+", message:"+message);
            // A failed load retries on the same 30-second cycle, so each error schedules another
            // load.
            reShowBanner(30);
        }

        @Override
        public void onClickAd() {
            ToastUtils.show(activity,"");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // The stored controller is what showAd and closeAd act on, and the ad is shown as soon
            // as it is ready.
            mController = (NGABannerController) controller;
            ToastUtils.show(activity,"");
            showAd(activity);
        }
    };
    //展示广告
    private void showAd(Activity activity)
    {
        if (mController != null)
        {
            isShowing = true;
            mController.showAd();
            mBannerView.setVisibility(View.VISIBLE);
        }
    }
    //关闭广告
    private void closeAd(Activity activity)
    {
        if (mController != null)
        {
            isShowing = false;
            mBannerView.setVisibility(View.GONE);
            mController.closeAd();
        }
    }
    /**
     * time is in seconds and multiplied by 1000, so 30 becomes a 30000 ms delay before showBanner
     * runs again.
     */
    private void reShowBanner(int time)
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                getInstance().showBanner();
            }
        }, time * 1000);
    }

}
