// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController
{
    void destroyAd();
}
