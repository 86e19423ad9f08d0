package com.dalvidex;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMsgBridge {
    public static Activity mActivity;

    public static void Init(Activity context) {
        mActivity = context;
    }

    /**
     * Keys and values alternate in kvps, so an odd length throws. One message holding all pairs
     * plus op is sent per call.
     */
    public static void UnitySendMessage(String op, Object[] kvps) {
        Map params = new HashMap();

        for(int i = 0; i < kvps.length; i+=2) {
            params.put(kvps[i].toString(), kvps[i+1]);
        }
        params.put("op", op);

        UnityPlayer.UnitySendMessage("AndroidJavaBridge", "OnReceivedJavaMsg", new JSONObject(params).toString());
    }
}
