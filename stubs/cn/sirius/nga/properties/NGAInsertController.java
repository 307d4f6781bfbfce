// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
package cn.sirius.nga.properties;

public interface NGAInsertController extends NGAdController
{
    void cancelAd();

    void closeAd();
}
