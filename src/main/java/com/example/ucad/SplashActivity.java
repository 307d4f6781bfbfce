/*
 * Runs a full-screen splash screen that shows an opening ad before launching the Unity player
 * activity. On Android 6.0 and later it first checks three runtime permissions and requests any
 * missing ones; on denial it opens the app's settings page and finishes. Once permissions are in
 * place and the network is up, it initialises the ad SDK, whose success callback loads the splash
 * ad into the container view. The game is launched through startMainActivity on no network, init
 * failure, ad close, or a 5-second timeout when no ad has shown, and the isShow flag keeps the
 * timeout from launching it a second time.
 */
package com.example.ucad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.MyUtils.LogUtils;
import com.MyUtils.NetworkUtils;
import com.MyUtils.ToastUtils;
import com.MyUtils.ViewUtils;
import com.tcyhx.game.aligames.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity
{
    private ImageView splashHolder;
    private ViewGroup container;

    /**
     * Set when the ad appears or the game is launched; the 5-second timeout checks it and only
     * launches the game when neither has happened.
     */
    private boolean isShow = false;

    private static final String ClassName="com.example.ucad.MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The full-screen flag is set before the content view is attached, so the splash layout
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ViewUtils rather than through
        // generated resource constants.
        setContentView(ViewUtils.getLayout(this,"activity_splash"));
        splashHolder = findViewById(ViewUtils.getId(this,"game_splash_holder"));
        container = this.findViewById(ViewUtils.getId(this,"splash_container"));
        // Below API 23 permissions are granted at install time, so the network check and SDK start
        // run directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            checkAndRequestPermission();
        }
        else
        {
            onRequestPermissionSuccess();
        }
    }
    /**
     * android 6.0 以上需要动态申请权限
     */
    private void checkAndRequestPermission()
    {
        // Collects only permissions not yet granted; an empty list starts the SDK at once,
        // otherwise the missing ones are requested with code 1024, which
        // onRequestPermissionsResult matches.
        List<String> lackedPermission = new ArrayList<String>();
        List<String> necessaryPermissions = getNecessaryPermissions();
        for (String permission : necessaryPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission);
            }
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            onRequestPermissionSuccess();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns three permissions: phone state, external storage write and fine location.
     */
    private List<String> getNecessaryPermissions() {
        return Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any single denial goes to the else branch: a toast, the app
        // details settings page, then finish, so the game is not launched from here.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults))
        {//权限申请回调
            onRequestPermissionSuccess();
        }
        else
        {
            ToastUtils.show(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * An empty grantResults array counts as all granted, because the loop finds no denied entry
     * and falls through to true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults)
    {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    // 权限回调成功
    private void onRequestPermissionSuccess()
    {
        // Without a network the splash ad is skipped and the game starts straight away.
        if(!NetworkUtils.isNetWorkAvailable(this))
        {
            ToastUtils.show(this,"无法连接网络，开屏展示失败");
            startMainActivity();
            return;
        }
        // The init result arrives through initCallback; the timeout is armed right after, so if
        // 5000 ms pass without the ad showing or the game launching, the game starts anyway.
        initSdk(this,initCallback);
        // 超时处理，如果在规定时间内没有成功返回，那么主动跳转游戏界面
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run()
                    {
                        if(!isShow)
                            startMainActivity();
                    }
                },
                5000);
    }

    // init回调
    NGASDK.InitCallback initCallback = new NGASDK.InitCallback() {
        @Override
        public void success() {
            LogUtils.log("");
            showAd();
        }

        @Override
        public void fail(Throwable throwable) {
            // On init failure the splash ad is skipped and the game starts at once.
            LogUtils.log("");
            startMainActivity();
        }
    };

    /**
     * 加载开屏广告，放入 container
     */
    protected void showAd()
    {
        // The ad is drawn into the container view, while splashHolder stays visible until onShowAd
        // hides it.
        NGAWelcomeProperties welcomeProperties = new NGAWelcomeProperties(this, Constants.SPLASH_POS_ID, "", container);
        welcomeProperties.setListener(new NGAWelcomeListener()
        {
            @Override
            public void onShowAd() {
                splashHolder.setVisibility(View.INVISIBLE);
                LogUtils.log("");
                // Setting isShow stops the pending timeout from cutting the ad short; the game
                // then starts from onCloseAd.
                isShow = true;
            }
            @Override
            public void onRequestAd() {
                LogUtils.log("onRequestAd");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T t) {
                LogUtils.log("");
            }

            @Override
            public void onErrorAd(int errorCode, String errorMessage) {
                // Errors are only logged; when the ad never showed, the pending timeout is what
                // moves on to the game.
                LogUtils.log(""  + errorCode + errorMessage);
            }

            @Override
            public void onCloseAd() {
                LogUtils.log("");
                startMainActivity();
            }

            @Override
            public void onClickAd() {
                LogUtils.log("");
            }

            @Override
            public void onTimeTickAd(long millisUntilFinished) {
                LogUtils.log("onTimeTickAd");
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(welcomeProperties);
    }





    // 跳转游戏界面
    protected void startMainActivity()
    {
        try {
            // isShow is set first so a timeout that fires later does nothing.
            isShow=true;
            // The Unity player activity is resolved by name at run time; if that class is absent
            // the exception is only printed and the splash stays on screen.
            startActivity(new Intent(this, Class.forName("com.unity3d.player.UnityPlayerActivity")));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK reports the result of init to the given callback, which in this class is
     * initCallback.
     */
    private static void initSdk(Activity activity, NGASDK.InitCallback initCallback)
    {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> argsMap = new HashMap<>();
        argsMap.put("appId", Constants.AppId);//初始化NGASDK必须的参数，必须填Constants.AppId
        argsMap.put("debugMode", BuildConfig.DEBUG);//debug日志输出
        ngasdk.init(activity, argsMap, initCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes Back and Home key events here; every other key gets the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
