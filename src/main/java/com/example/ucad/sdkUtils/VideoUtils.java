/*
 * Loads and plays rewarded video ads and reports completion to ADManager. ShowVideo stores the
 * caller's id, builds properties and starts a load; onReadyAd keeps the controller and shows the
 * ad immediately. onCompletedAd passes the stored id to ADManager.VideoSuccess, which notifies
 * Unity. Closing destroys and drops the controller, and an error drops it.
 */
package com.example.ucad.sdkUtils;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.MyUtils.ToastUtils;
import com.example.ucad.ADManager;
import com.example.ucad.Constants;

public class VideoUtils
{
    public static VideoUtils videoUtils;
    private Activity activity;
    private NGAVideoController mController;
    /**
     * Holds the id from the latest ShowVideo call; a second call before completion replaces it, so
     * the completion toast shows the newer id.
     */
    private String videoId;
    public static VideoUtils getInstance()
    {
        if (videoUtils == null)
        {
            videoUtils = new VideoUtils();
        }
        return videoUtils;
    }
    public static void InitVideo(Activity activity)
    {
        getInstance().initVideo(activity);
    }
    private void initVideo(Activity activity)
    {
        this.activity = activity;
    }

    public static void ShowVideo(String videoId)
    {
        getInstance().showVideo(videoId);
    }

    private void showVideo(String videoId)
    {
        this.videoId=videoId;
        NGAVideoProperties videoProperties = new NGAVideoProperties(activity, Constants.Video, "");
        videoProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(videoProperties);
    }
    NGAVideoListener mAdListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            ToastUtils.show(activity, "");
        }

        @Override
        public void onClickAd() {
            ToastUtils.show(activity, "");
        }

        @Override
        public void onCloseAd() {
            // Relies on onReadyAd having set mController before the close; it is destroyed and
            // cleared so the next ShowVideo starts from a fresh controller.
            mController.destroyAd();
            mController = null;
            ToastUtils.show(activity, "");
        }

        @Override
        public void onErrorAd(int code, String message) {
            mController = null;
            ToastUtils.show(activity, String.format("onErrorAd code=%s, message=%s", code, message));
        }

        @Override
        public void onRequestAd() {
            ToastUtils.show(activity, "onRequestAd");
        }

        @Override
        public void onCompletedAd() {
            ToastUtils.show(activity, "onCompletedAd  \ufffd\ufffd\ufffdid:"+videoId);
            // The reward signal is sent only from this callback; a close or an error on its own
            // sends nothing to Unity.
            ADManager.VideoSuccess(videoId);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            mController = (NGAVideoController) controller;
            ToastUtils.show(activity, "");
            mController.showAd();
        }
    };

}
