package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: a message for a game object is written to the log as one
 * line (object, method, message) under the tag "Unity", where the engine would have received it.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
