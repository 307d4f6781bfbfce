// Stand-in for Unity's game activity: a plain activity standing for the game's screen.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's activity, which creates and shows the Unity player view.
 */
public class UnityPlayerActivity extends Activity
{
}
