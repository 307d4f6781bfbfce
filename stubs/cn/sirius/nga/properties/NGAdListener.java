// Stand-in for the NGA ad SDK (see cn.sirius.nga.NGASDK).
package cn.sirius.nga.properties;

public interface NGAdListener
{
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String message);
}
