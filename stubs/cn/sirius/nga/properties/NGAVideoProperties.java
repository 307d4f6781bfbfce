// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
// The video shows over the activity's content and plays to its end a few seconds after showAd().
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAVideoProperties extends NGAProperties<NGAVideoListener>
{
    public static final long PLAY_MILLIS = 3000;

    public NGAVideoProperties(Activity activity, String posId, String extra)
    {
        super(activity, null, "video ad", 0xFF37474F, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showAd()
    {
        super.showAd();
        handler.postDelayed(() -> listener.onCompletedAd(), PLAY_MILLIS);
    }
}
