// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener>
{
    public NGABannerProperties(Activity activity, String posId, String extra, ViewGroup container)
    {
        super(activity, container, "banner ad", 0xFF2E7D32, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
