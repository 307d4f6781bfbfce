// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener
{
    void onTimeTickAd(long millisUntilFinished);
}
