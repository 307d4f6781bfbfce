/*
 * Loads and shows interstitial ads through the ad SDK. ShowInsert creates new properties on each
 * call, with no container view, and the listener shows the ad as soon as onReadyAd hands over the
 * controller; closing cancels and closes that controller. InitInsert must run before ShowInsert so
 * the stored activity is set. destroyAd does the same cancel and close and also drops the
 * controller reference.
 */
package com.example.ucad.sdkUtils;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.MyUtils.ToastUtils;
import com.example.ucad.Constants;

public class InsertUtils
{
    public static InsertUtils insertUtils;
    private Activity activity;
    private NGAInsertProperties mProperties;
    private NGAInsertController mController;

    public static InsertUtils getInstance()
    {
        if (insertUtils == null)
        {
            insertUtils = new InsertUtils();
        }
        return insertUtils;
    }
    public static void InitInsert(Activity activity)
    {
        getInstance().initInsert(activity);
    }
    private void initInsert(Activity activity)
    {
        this.activity = activity;
    }

    public static void ShowInsert()
    {
        getInstance().showInsert();
    }

    private void showInsert()
    {
        // Properties are rebuilt on every call, so each ShowInsert starts a new load with the
        // stored activity and the current listener.
        mProperties = new NGAInsertProperties(activity, Constants.Insert, "", null);
        mProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mProperties);
    }
    NGAInsertListener mAdListener = new NGAInsertListener()
    {
        @Override
        public void onShowAd() {
            ToastUtils.show(activity,"");
        }

        @Override
        public void onRequestAd() {
            ToastUtils.show(activity,"onRequestAd");
        }

        @Override
        public void onCloseAd() {
            ToastUtils.show(activity,"");
            closeAd(activity);
        }

        @Override
        public void onClickAd() {
            ToastUtils.show(activity,"");
        }

        @Override
        public void onErrorAd(int code, String message) {
            // Errors only show a toast and no retry is scheduled, so another ShowInsert call is
            // needed to try again.
            ToastUtils.show(activity, "onErrorAd errorCode:" + code + ", message:" + message);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // Overwrites any earlier controller, so closeAd and destroyAd act on the most recent
            // ready ad.
            mController = (NGAInsertController) controller;
            ToastUtils.show(activity, "");
            showAd(activity);
        }
    };
    //展示广告
    private void showAd(Activity activity)
    {
        if (mController != null)
        {
            mController.showAd();
        }
    }
    //关闭广告
    private void closeAd(Activity activity)
    {
        // The reference is kept after cancelling and closing, so a later closeAd or destroyAd
        // calls the same controller again.
        if (mController != null)
        {
            mController.cancelAd();
            mController.closeAd();
        }
    }
    /**
     * Same cancel and close as closeAd, then clears the reference so later calls do nothing until
     * onReadyAd supplies a new controller.
     */
    public void destroyAd(Activity activity)
    {
        if (mController != null)
        {
            mController.cancelAd();
            mController.closeAd();
            mController=null;
        }
    }
}
