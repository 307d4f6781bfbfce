// Stand-in for the NGA ad SDK, which no registry serves: it answers on the main thread and shows
// plain views instead of real ads. See README.
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sirius.nga.properties.NGAProperties;

import java.io.IOException;
import java.util.Map;

public class NGASDK
{
    public interface InitCallback
    {
        void success();

        void fail(Throwable throwable);
    }

    public void init(final Activity activity, Map<String, Object> args, final InitCallback callback)
    {
        Log.d("NGASDK", "init " + args);
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (!args.containsKey("appId")) callback.fail(new IllegalArgumentException("appId is required"));
            else if (isOnline(activity)) callback.success();
            else callback.fail(new IOException("no network"));
        });
    }

    public void loadAd(NGAProperties<?> properties)
    {
        properties.load();
    }

    public static boolean isOnline(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
