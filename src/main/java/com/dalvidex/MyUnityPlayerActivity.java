/*
 * Unity host activity that passes itself to each helper's Init during onCreate, so their static
 * calls have an activity to use.
 */
package com.dalvidex;

import android.os.Bundle;
import android.util.Log;

import com.selveza.MyGoogleplay;
import com.selveza.MyVolcengine;
import com.unity3d.player.UnityPlayerActivity;

public class MyUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Empty body that skips super, so the back key never closes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OverrideActivity", "onCreate called!");

        //Init other classes will be used here
        MyAsset.Init(this);
        MyMsgBridge.Init(this);
        MyVibrator.Init(this);
        MyVolcengine.Init(this);
        MyGoogleplay.Init(this);
    }
}
