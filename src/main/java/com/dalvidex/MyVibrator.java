/*
 * Static wrappers over the system vibrator service, reached through the activity stored by Init,
 * which must run first because mActivity is used without a null check. Each vibrate method fetches
 * the service and returns quietly when there is no vibrator. It then plays a VibrationEffect on
 * API 26 and above, or API 29 for predefined effects. Below that level, or when the effect call
 * throws, it uses the private VibrateFallback overloads, which make the deprecated duration and
 * pattern calls and only print failures.
 */
package com.dalvidex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class MyVibrator {
    /**
     * Set by Init and read by every method, only to reach getSystemService.
     */
    public static Activity mActivity;

    public static void Init(Activity context) {
        mActivity = context;
    }
	
    public static void VibrateOneShot(long milliseconds)
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;

        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
        {
            try{
                // DEFAULT_AMPLITUDE lets the device choose the strength, so this works without
                // amplitude control.
                v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            catch(Exception e){
                e.printStackTrace();
                // Any exception from building or playing the effect falls back to a plain call
                // with the same duration.
                VibrateFallback(milliseconds);
            }
        }
        else
            VibrateFallback(milliseconds);
    }

	public static void VibrateOneShot(long milliseconds, int amplitude)
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;

        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
        {
            try{
                // amplitude must be 1 to 255 or DEFAULT_AMPLITUDE; otherwise createOneShot throws
                // and the fallback plays at the device's fixed strength.
                v.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
            }
            catch(Exception e){
                e.printStackTrace();
                VibrateFallback(milliseconds);
            }
        }
        else
            VibrateFallback(milliseconds);
    }

    /**
     * timings alternate wait and buzz durations, starting with a wait: {0, 100, 50, 200} buzzes
     * 100 ms, pauses 50, then buzzes 200; repeat is the index to loop from, or -1 to play once.
     */
    public static void VibrateWaveform(long[] timings, int repeat)
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;

        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
        {
            try{
                v.vibrate(VibrationEffect.createWaveform(timings, repeat));
            }
            catch(Exception e){
                e.printStackTrace();
                VibrateFallback(timings, repeat);
            }
        }
        else
            VibrateFallback(timings, repeat);
    }

	public static void VibrateWaveform(long[] timings, int[] amplitudes, int repeat)
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;

        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
        {
            try{
                v.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat));
            }
            catch(Exception e) {
                e.printStackTrace();
                // The pattern fallback takes no amplitudes, so here and on older devices only
                // timings and repeat are kept.
                VibrateFallback(timings, repeat);
            }
        }
        else
            VibrateFallback(timings, repeat);
    }

    public static void VibratePredefined(int effectId)
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;

        // createPredefined needs API 29, a higher level than the other effects.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q)
        {
            try{
                v.vibrate(VibrationEffect.createPredefined(effectId));
            }
            catch(Exception e){
                e.printStackTrace();
                // Known IDs map to fixed durations: click 500 ms, double click 750, heavy click
                // 1000, tick 250; any other ID plays nothing.
                if(effectId == VibrationEffect.EFFECT_CLICK)
                    VibrateFallback(500);
                else if(effectId == VibrationEffect.EFFECT_DOUBLE_CLICK)
                    VibrateFallback(750);
                else if(effectId == VibrationEffect.EFFECT_HEAVY_CLICK)
                    VibrateFallback(1000);
                else if(effectId == VibrationEffect.EFFECT_TICK)
                    VibrateFallback(250);
            }
        }
        else{
            if(effectId == VibrationEffect.EFFECT_CLICK)
                VibrateFallback(500);
            else if(effectId == VibrationEffect.EFFECT_DOUBLE_CLICK)
                VibrateFallback(750);
            else if(effectId == VibrationEffect.EFFECT_HEAVY_CLICK)
                VibrateFallback(1000);
            else if(effectId == VibrationEffect.EFFECT_TICK)
                VibrateFallback(250);
        }
    }

    public static boolean HasVibrator()
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        return v.hasVibrator();
    }

    public static boolean HasAmplitudeControl()
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Before API 26 no amplitude query exists, so false is returned.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O)
            return v.hasAmplitudeControl();
        return false;
    }

    public static void VibrateCancel()
    {
        var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if(!v.hasVibrator())
            return;
        v.cancel();
    }

    @SuppressWarnings("deprecation")
    private static void VibrateFallback(long milliseconds)
    {
        // Everything, including the service lookup, is inside the try, so a fallback never throws
        // to its caller.
        try{
            var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milliseconds);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private static void VibrateFallback(long[] timings, int repeat)
    {
        try{
            var v = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(timings, repeat);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
