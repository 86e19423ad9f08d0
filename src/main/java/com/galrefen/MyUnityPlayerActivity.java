/*
 * Unity player activity whose back press does nothing; after super.onCreate it hands itself to
 * each helper's Init, so their static calls can reach it.
 */
package com.galrefen;

import android.os.Bundle;
import android.util.Log;

import com.selveza.MyGoogleplay;
import com.selveza.MyVolcengine;
import com.unity3d.player.UnityPlayerActivity;

public class MyUnityPlayerActivity extends UnityPlayerActivity {

	@Override
	public void onBackPressed() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("OverrideActivity", "onCreate called!");
		MyAsset.Init(this);
		MyMsgBridge.Init(this);
		MyVibrator.Init(this);
		MyVolcengine.Init(this);
		MyGoogleplay.Init(this);
	}
}
