/*
 * Runs both launchers in turn as a printed walk-through, not a check. For each package it starts
 * the activity, then sends a bridge message, a waveform, a purchase and an analytics event by name
 * through AndroidJavaClass. It then prints the vibrator state and the Unity and AppLog log lines.
 * Nothing is asserted, so the test passes unless a call throws.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.android.billingclient.api.PlayStore;
import com.selveza.MyGoogleplayPurchaseData;
import com.selveza.MyGoogleplayPurchaseListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The program's start: Unity's part and no more. Each game activity is started as Unity starts it,
 * a few calls a Unity script makes go to the Java side by name, and what comes back is printed.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Throwable {
        // Listed once before the loop; the catalogue is static, so both packages see gem_pack.
        PlayStore.listProducts("gem_pack");
        for (String pkg : List.of("com.dalvidex", "com.galrefen")) {
            // Clearing the log for each package limits the printed lines to that package's run.
            ShadowLog.clear();
            System.out.println("== " + pkg + ".MyUnityPlayerActivity");
            Activity activity = Robolectric.buildActivity(Class.forName(pkg + ".MyUnityPlayerActivity").asSubclass(Activity.class)).setup().get();

            // The pairs travel as one Object array, so CallStatic receives two arguments and
            // matches UnitySendMessage's two parameters instead of spreading the pairs.
            new AndroidJavaClass(pkg + ".MyMsgBridge").CallStatic("UnitySendMessage", "login", new Object[] {"user", "alice", "level", 3});
            new AndroidJavaClass(pkg + ".MyVibrator").CallStatic("VibrateWaveform", new long[] {0, 100, 50, 200}, -1);
            ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
            System.out.println("vibrator: vibrating=" + vibrator.isVibrating() + " pattern=" + java.util.Arrays.toString(vibrator.getPattern()));

            // buyerPays is not set here, so with its default the store cancels and onCancel
            // prints.
            new AndroidJavaClass("com.selveza.MyGoogleplay").CallStatic("StartPurchase", "player-1", "order-1", "gem_pack", new MyGoogleplayPurchaseListener() {
                public void onSuccess(List<MyGoogleplayPurchaseData> purchaseDataList) {
                    System.out.println("purchase: onSuccess " + purchaseDataList.size());
                }

                public void onCancel() {
                    System.out.println("purchase: onCancel (the stand-in store's buyer does not pay)");
                }

                public void onFailure(int phase, int errorCode, String errorMessage, String errorDetails) {
                    System.out.println("purchase: onFailure phase " + phase + " code " + errorCode + " " + errorDetails);
                }
            });
            new AndroidJavaClass("com.selveza.MyVolcengine").CallStatic("DotEvent", "level_up", "{\"level\":3}");

            // Only lines tagged Unity or AppLog are printed; all other tags are skipped.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("Unity") || item.tag.equals("AppLog")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
        }
    }
}
