// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
// Without a container the interstitial shows over the activity's content.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties<NGAInsertListener>
{
    public NGAInsertProperties(Activity activity, String posId, String extra, ViewGroup container)
    {
        super(activity, container, "interstitial ad", 0xFFC62828, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
