// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
// The common base of the ad properties. Its ad is a plain coloured view with a label and a close
// mark; the properties object is also the ad's controller. Each callback to the app is logged.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class NGAProperties<L extends NGAdListener> implements NGABannerController, NGAInsertController, NGAVideoController
{
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected L listener;
    private final Activity activity;
    private final ViewGroup container;
    private final String label;
    private final int colour;
    private final int size;
    private View view;

    protected NGAProperties(Activity activity, ViewGroup container, String label, int colour, int size)
    {
        this.activity = activity;
        this.container = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        this.label = label;
        this.colour = colour;
        this.size = size;
    }

    @SuppressWarnings("unchecked")
    public void setListener(L listener)
    {
        this.listener = (L) Proxy.newProxyInstance(listener.getClass().getClassLoader(), listener.getClass().getInterfaces(), (proxy, method, args) ->
        {
            Log.d("NGASDK", label + " " + method.getName() + (args == null ? "" : Arrays.toString(args)));
            return method.invoke(listener, args);
        });
    }

    /** Called by NGASDK.loadAd: the request needs the network. */
    public void load()
    {
        handler.post(() ->
        {
            listener.onRequestAd();
            if (!NGASDK.isOnline(activity))
            {
                listener.onErrorAd(-1, "no network");
                return;
            }
            listener.onReadyAd(this);
            onReady();
        });
    }

    protected void onReady()
    {
    }

    @Override
    public void showAd()
    {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(colour);
        ad.setOnClickListener(v -> listener.onClickAd());
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setPadding(40, 40, 120, 40);
        ad.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("close");
        close.setTag("close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> listener.onCloseAd());
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view = ad;
        container.addView(ad, new ViewGroup.LayoutParams(size, size));
        listener.onShowAd();
    }

    @Override
    public void closeAd()
    {
        destroyAd();
    }

    @Override
    public void cancelAd()
    {
        destroyAd();
    }

    @Override
    public void destroyAd()
    {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
