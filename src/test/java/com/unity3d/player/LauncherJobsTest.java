/*
 * Runs every test once for each launcher package, dalvidex and galrefen, naming their classes by
 * string so one test body covers both. Before each test, that package's MyUnityPlayerActivity is
 * built and set up, and Robolectric's shadow of the system vibrator is kept. Calls then go through
 * AndroidJavaClass by class and method name, the same reflective route a Unity script takes.
 * Results are read back from the vibrator shadow, from ShadowLog, and from the static mActivity
 * fields.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.vibrator.PrebakedSegment;

import com.selveza.MyVolcengine;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/** Each of the two launchers: the activity starts, then Unity calls its statics by name. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LauncherJobsTest {
    /**
     * The name pattern {0} labels each run with its package, so a failure shows which launcher
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> packages() {
        return Arrays.asList(new Object[] {"com.dalvidex"}, new Object[] {"com.galrefen"});
    }

    private final String pkg;
    private Activity activity;
    private ShadowVibrator vibrator;

    public LauncherJobsTest(String pkg) {
        this.pkg = pkg;
    }

    private Activity startActivity() throws Exception {
        // asSubclass fails at once if the named class is not an Activity, and setup drives the
        // activity from create through resume.
        return Robolectric.buildActivity(Class.forName(pkg + ".MyUnityPlayerActivity").asSubclass(Activity.class)).setup().get();
    }

    @Before
    public void start() throws Exception {
        activity = startActivity();
        vibrator = Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private Object call(String className, String method, Object... args) throws Throwable {
        // AndroidJavaClass invokes the first public method whose name and argument count match,
        // with reflection unboxing values such as 300L into primitive parameters; an exception
        // thrown inside arrives unwrapped.
        return new AndroidJavaClass(pkg + "." + className).CallStatic(method, args);
    }

    @Test
    public void startHandsTheActivityToEveryHelperAndBackKeepsIt() throws Exception {
        // Read before the second start, so the test can show that starting again gives the SDK a
        // new did.
        String didBefore = MyVolcengine.GetDID();
        activity = startActivity();
        // Each helper's public static mActivity must be the newest activity, which shows that
        // start hands it to all three helpers.
        for (String helper : List.of("MyAsset", "MyMsgBridge", "MyVibrator")) {
            assertSame(helper, activity, Class.forName(pkg + "." + helper).getField("mActivity").get(null));
        }
        assertTrue(MyVolcengine.HasStarted());
        assertNotEquals(didBefore, MyVolcengine.GetDID());
        MyVolcengine.DotEvent("started");
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AppLog");
        String channel = new JSONObject(reports.get(reports.size() - 1).msg).getString("channel");
        // The channel in each report must come from the app's R.string.channel resource.
        assertEquals(activity.getString(R.string.channel), channel);

        activity.onBackPressed();
        // After onBackPressed the activity is still not finishing, so the launcher does not close
        // on back.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bridgeSendsOneMessageWithEveryPairAndOp() throws Throwable {
        // The pairs array alternates keys and values, and its op value stale is replaced by the
        // first argument buy. The JSON therefore has three keys, not four.
        call("MyMsgBridge", "UnitySendMessage", "buy", new Object[] {"id", 7, "name", "gem", "op", "stale"});

        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, messages.size());
        // The log line is the object, the method and then the JSON, separated by spaces; limit 3
        // keeps any spaces inside the JSON in the last part.
        String[] parts = messages.get(0).msg.split(" ", 3);
        assertEquals("AndroidJavaBridge OnReceivedJavaMsg", parts[0] + " " + parts[1]);
        JSONObject json = new JSONObject(parts[2]);
        assertEquals(3, json.length());
        assertEquals(7, json.getInt("id"));
        assertEquals("gem", json.getString("name"));
        assertEquals("buy", json.getString("op"));
    }

    @Test
    public void oneShotVibratesForTheGivenTime() throws Throwable {
        call("MyVibrator", "VibrateOneShot", 300L);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());

        call("MyVibrator", "VibrateOneShot", 200L, 128);
        // The two-argument form with amplitude 128 still sets the length, now 200 ms.
        assertEquals(200, vibrator.getMilliseconds());
    }

    @Test
    public void amplitudeOutOfRangeFallsBackInDalvidexAndThrowsInGalrefen() throws Throwable {
        // Android's VibrationEffect accepts amplitudes from 1 to 255 or the default. With 300,
        // dalvidex still vibrates for 100 ms, while galrefen lets the platform's
        // IllegalArgumentException through.
        if (pkg.equals("com.dalvidex")) {
            call("MyVibrator", "VibrateOneShot", 100L, 300);
            assertTrue(vibrator.isVibrating());
            assertEquals(100, vibrator.getMilliseconds());
        } else {
            assertThrows(IllegalArgumentException.class, () -> call("MyVibrator", "VibrateOneShot", 100L, 300));
        }
    }

    @Test
    public void waveformPlaysTheTimingsWithItsRepeat() throws Throwable {
        long[] timings = {0, 100, 50, 200};
        call("MyVibrator", "VibrateWaveform", timings, 2);
        // Timings and repeat index are passed on unchanged; index 2 loops from the third timing
        // onward.
        assertArrayEquals(timings, vibrator.getPattern());
        assertEquals(2, vibrator.getRepeat());

        // With amplitudes the shadow still exposes only the timings, and repeat -1 plays the
        // pattern once.
        call("MyVibrator", "VibrateWaveform", timings, new int[] {0, 255, 0, 128}, -1);
        assertArrayEquals(timings, vibrator.getPattern());
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void predefinedEffectPlaysThatEffect() throws Throwable {
        call("MyVibrator", "VibratePredefined", VibrationEffect.EFFECT_HEAVY_CLICK);
        assertTrue(vibrator.isVibrating());
        assertEquals(VibrationEffect.EFFECT_HEAVY_CLICK, LastVibration.effectId());
    }

    /** On SDK 35 Robolectric keeps a predefined effect only among the segments of the last vibration. */
    private static class LastVibration extends ShadowVibrator {
        /**
         * The subclass exists only to reach ShadowVibrator's protected static
         * vibrationEffectSegments. The cast throws ClassCastException if the last vibration was
         * not a predefined effect.
         */
        static int effectId() {
            return ((PrebakedSegment) vibrationEffectSegments.get(0)).getEffectId();
        }
    }

    @Test
    public void capabilitiesFollowTheDeviceAndNoMotorMeansNoVibration() throws Throwable {
        // Amplitude control is set explicitly so HasAmplitudeControl has a known answer.
        vibrator.setHasAmplitudeControl(true);
        assertEquals(true, call("MyVibrator", "HasVibrator"));
        assertEquals(true, call("MyVibrator", "HasAmplitudeControl"));

        vibrator.setHasVibrator(false);
        assertEquals(false, call("MyVibrator", "HasVibrator"));
        // With no motor, the one-shot call returns without throwing, yet nothing vibrates.
        call("MyVibrator", "VibrateOneShot", 300L);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void cancelStopsTheVibration() throws Throwable {
        call("MyVibrator", "VibrateOneShot", 300L);
        call("MyVibrator", "VibrateCancel");
        // The shadow records the cancel, and the running vibration ends.
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
    }
}
