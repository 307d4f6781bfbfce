// Stand-in for the Unity engine, which no registry serves: a message for a game object goes to the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    /**
     * Only logs the message, unlike Unity, which calls the method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
