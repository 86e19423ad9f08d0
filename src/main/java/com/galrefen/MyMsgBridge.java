/*
 * Turns an operation name plus alternating key/value arguments into one JSON string and sends it
 * to the Unity object AndroidJavaBridge.
 */
package com.galrefen;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMsgBridge {
	/**Unity/Android Java通信
	  在Android侧获取消息，传递给Unity，使用Unity默认的消息接受接口(C#的UnitySendMessage发送消息)
	  */
	static public Activity mActivity;
	static public void Init(Activity activity){
		mActivity=activity;
	}
	static public void UnitySendMessage(String op,Object[] args){
		Map<String, Object>m=new HashMap<>();
		// Each args[i] becomes a key for args[i+1]; an odd length throws, and a repeated key keeps
		// its last value.
		for(int i=0;i<args.length;i+=2){
			m.put(args[i].toString(),args[i+1]);
		}
		// Set after the loop, so it replaces any "op" key from args.
		m.put("op",op);
		UnityPlayer.UnitySendMessage("AndroidJavaBridge","OnReceivedJavaMsg",new JSONObject(m).toString());
	}
}
