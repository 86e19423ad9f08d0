/*
 * Keeps analytics state in static fields and turns each event, profile change or stopped duration
 * event into one JSON line built by report, which adds the user id, shared header, app id,
 * channel, device ids and encryption flag. Profile calls merge into one shared profile object and
 * report it whole after every change. Each init call makes three new random ids and passes them to
 * every observer, and an observer added after init gets them at once. Duration events keep their
 * elapsed milliseconds and last resume time, which are summed on each pause.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLog analytics SDK. It keeps the SDK's state for real (config, device ids,
 * user unique id, header, profile, duration events, observers) and writes each report that would go
 * to the collection server to android.util.Log under the tag "AppLog", one JSON object a line.
 * Nothing is reported before init or while privacy mode is on.
 */
public class AppLog {
    private static final String SDK_VERSION = "stand-in-1.0";
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static boolean privacyMode;
    private static String did;
    private static String ssid;
    private static String iid;
    private static String userUniqueId;
    private static final JSONObject header = new JSONObject();
    private static final JSONObject profile = new JSONObject();
    private static final List<IDataObserver> observers = new ArrayList<>();
    /** Per running duration event: the milliseconds run so far, and when it last resumed (-1 while paused). */
    private static final Map<String, long[]> durations = new HashMap<>();

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        did = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, ssid, iid);
        }
    }

    public static boolean hasStarted() {
        return config != null;
    }

    public static String getDid() {
        return did;
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setPrivacyMode(boolean isOn) {
        privacyMode = isOn;
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
        if (hasStarted()) {
            observer.onIdLoaded(did, ssid, iid);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        for (Map.Entry<String, Object> entry : headerInfo.entrySet()) {
            put(header, entry.getKey(), entry.getValue());
        }
    }

    public static void removeHeaderInfo(String key) {
        header.remove(key);
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        report(event, params == null ? new JSONObject() : params);
    }

    public static void profileSet(JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(profile, key, params.opt(key));
        }
        report("profile_set", profile);
    }

    public static void profileSetOnce(JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                put(profile, key, params.opt(key));
            }
        }
        report("profile_set_once", profile);
    }

    public static void profileIncrement(JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(profile, key, profile.optLong(key) + params.optLong(key));
        }
        report("profile_increment", profile);
    }

    public static void profileAppend(JSONObject params) {
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray values = profile.optJSONArray(key);
            put(profile, key, (values == null ? new JSONArray() : values).put(params.opt(key)));
        }
        report("profile_append", profile);
    }

    public static void profileUnset(String key) {
        profile.remove(key);
        report("profile_unset", profile);
    }

    public static void startDurationEvent(String event) {
        durations.put(event, new long[] {0, SystemClock.elapsedRealtime()});
    }

    public static void pauseDurationEvent(String event) {
        long[] duration = durations.get(event);
        if (duration != null && duration[1] >= 0) {
            duration[0] += SystemClock.elapsedRealtime() - duration[1];
            duration[1] = -1;
        }
    }

    public static void resumeDurationEvent(String event) {
        long[] duration = durations.get(event);
        if (duration != null && duration[1] < 0) {
            duration[1] = SystemClock.elapsedRealtime();
        }
    }

    /** Reports the event with the milliseconds it ran, pauses left out; an event never started reports nothing. */
    public static void stopDurationEvent(String event, JSONObject params) {
        pauseDurationEvent(event);
        long[] duration = durations.remove(event);
        if (duration != null) {
            JSONObject reported = params == null ? new JSONObject() : params;
            put(reported, "duration", duration[0]);
            report(event, reported);
        }
    }

    private static void report(String event, JSONObject params) {
        if (config == null || privacyMode) {
            return;
        }
        JSONObject report = new JSONObject();
        put(report, "event", event);
        put(report, "params", params);
        put(report, "user_unique_id", userUniqueId);
        put(report, "header", header);
        put(report, "app_id", config.appId);
        put(report, "channel", config.channel);
        put(report, "did", did);
        put(report, "ssid", ssid);
        put(report, "encrypt_and_compress", encryptAndCompress);
        Log.i("AppLog", report.toString());
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
