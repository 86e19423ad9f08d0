/*
 * Keeps the activity passed to Init in a shared static field.
 */
package com.dalvidex;

import android.app.Activity;

public class MyAsset {
    public static Activity mActivity;

    public static void Init(Activity context) {
        mActivity = context;
    }
}
