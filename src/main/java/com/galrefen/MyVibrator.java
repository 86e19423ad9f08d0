package com.galrefen;

import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * All methods read the static mActivity, so Init must run before any call or getSystemService
 * throws NullPointerException.
 */
public class MyVibrator {
    static public Activity mActivity;

    static public void Init(Activity activity) {
        mActivity = activity;
    }
    /***
     * Create a one shot vibration
     * @param duration The number of milliseconds to vibrate.
     */
    static public void VibrateOneShot(long duration) {
        // **获取振动器 **
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // **判空 **
        if ( !vibrator.hasVibrator() ) {
            return;
        }
        // VibrationEffect only exists from API 26 (O); older devices take the deprecated
        // duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibrationEffect);
        } else {
            // **老版本 **
            VibrateFallback( duration );
        }
    }
    /***
     * Create a one shot vibration
     * @param duration The number of milliseconds to vibrate.
     * @param amplitude The strength of the vibration. This must be a value between 1 and 255, or VibrationEffect.DEFAULT_AMPLITUDE.
     */
    static public void VibrateOneShot(long duration, int amplitude) {
        // **获取振动器 **
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // **判空 **
        if ( !vibrator.hasVibrator() ) {
            return;
        }
        // Below API 26 the amplitude is dropped and the default strength is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, amplitude);
            vibrator.vibrate(vibrationEffect);
        } else {
            // **老版本 **
            VibrateFallback( duration );
        }
    }
    /***
     * 用“波形”效果来触发振动。按顺序连续播放振动
     * @param timings Pattern of [pause, vibrate, pause, vibrate...]. Pause / Vibrate.  Durations and times are in milliseconds.
     * @param repeat index into timings at which to start repeating, or -1 for no repeat.
     */
    static public void VibrateWaveform( long[] timings, int repeat ) {
        // **获取振动器 **
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // **判空**
        if ( !vibrator.hasVibrator() ) {
            return;
        }
        // repeat is an index into timings; for example {0, 100, 50, 200} with repeat 2 loops the
        // last pause and buzz until VibrateCancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, repeat);
            vibrator.vibrate(vibrationEffect);
        } else {
            // **老版本**
            VibrateFallback(timings, repeat);
        }
    }
    /***
     * 用“波形”效果来触发振动。按顺序连续播放振动
     * @param timings        Pattern of [pause, vibrate, pause, vibrate...]. Pause / Vibrate.  Durations and times are in milliseconds.
     * @param amplitudes     An array of vibration strengths.
     * @param repeat         index into timings at which to start repeating, or -1 for no repeat.
     */
    static public void VibrateWaveform( long[] timings, int[] amplitudes, int repeat ) {
        // **获取振动器**
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // **判空**
        if ( !vibrator.hasVibrator() ) {
            return;
        }
        // Below API 26 amplitudes are ignored; only timings and repeat reach the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, repeat);
            vibrator.vibrate(vibrationEffect);
        } else {
            // **老版本**
            VibrateFallback(timings, repeat);
        }
    }
    // effectId: 0 click, 1 double click, 2 tick, 5 heavy click
    static public void VibratePredefined(int effectId) {
        // **获取振动器**
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // **判空**
        if ( !vibrator.hasVibrator() ) {
            return;
        }
        // createPredefined needs API 29; earlier versions map ids to fixed durations, and any
        // other id does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VibrationEffect vibrationEffect = VibrationEffect.createPredefined(effectId);
            vibrator.vibrate(vibrationEffect);
        } else if (effectId == VibrationEffect.EFFECT_CLICK) {
            // **老版本**
            VibrateFallback(500);
        } else if (effectId == VibrationEffect.EFFECT_DOUBLE_CLICK) {
            // **老版本**
            VibrateFallback(750);
        } else if (effectId == VibrationEffect.EFFECT_HEAVY_CLICK) {
            // **老版本**
            VibrateFallback(1000);
        } else if (effectId == VibrationEffect.EFFECT_TICK) {
            // **老版本**
            VibrateFallback(250);
        }
    }
    // **是否具有震动马达**
    static public boolean HasVibrator() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        return vibrator.hasVibrator();
    }
    // **是否支持控制振动幅度**
    static public boolean HasAmplitudeControl() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // hasAmplitudeControl was added in API 26, so older devices always report false.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
        return vibrator.hasAmplitudeControl();
        } else {
            return false;
        }
    }
    // **关闭振动**
    static public void VibrateCancel() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
        // Without this check cancel would run on devices lacking a vibrator motor.
        if  (!vibrator.hasVibrator()) {
            return;
        }
        vibrator.cancel();
    }
    // **老版本**
    private static void VibrateFallback(long duration) {
        Vibrator vibrator = ( Vibrator ) mActivity.getSystemService( Service.VIBRATOR_SERVICE );
        vibrator.vibrate(duration);
    }
    // **老版本**
    private static void VibrateFallback(long[] timings, int index) {
        Vibrator vibrator = ( Vibrator )mActivity.getSystemService( Service.VIBRATOR_SERVICE );
        vibrator.vibrate(timings, index);
    }
}
