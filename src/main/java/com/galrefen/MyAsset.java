/*
 * Init overwrites the static mActivity with the activity it receives.
 */
package com.galrefen;

import android.app.Activity;

public class MyAsset {
	static public Activity mActivity;
	static public void Init(Activity activity){
		mActivity=activity;
	}
}
