package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity: a plain Activity, so the game's own activities can be
 * started without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
