// Stand-in for the NGA ad SDK's factory (see NGASDK): one SDK object for the app.
package cn.sirius.nga;

public class NGASDKFactory
{
    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK()
    {
        return sdk;
    }
}
