// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
// The splash ad shows by itself in its container, counts down and closes.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener>
{
    public static final long SHOW_MILLIS = 3000;

    public NGAWelcomeProperties(Activity activity, String posId, String extra, ViewGroup container)
    {
        super(activity, container, "splash ad", 0xFF6A1B9A, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onReady()
    {
        showAd();
        for (long left = SHOW_MILLIS; left > 0; left -= 1000)
        {
            final long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onTimeTickAd(millisUntilFinished), SHOW_MILLIS - left);
        }
        handler.postDelayed(() ->
        {
            destroyAd();
            listener.onCloseAd();
        }, SHOW_MILLIS);
    }
}
