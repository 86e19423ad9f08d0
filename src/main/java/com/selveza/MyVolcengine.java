/*
 * Exposes static wrappers over the AppLog analytics SDK. Init configures the SDK and starts it,
 * and the other methods set user identity, profile properties, header fields, events and timed
 * events. Most methods build a one-key JSONObject or parse a JSON string, then pass it straight to
 * the matching AppLog call. Init is the only method that calls AppLog.init.
 */
package com.selveza;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.UriConfig;
import com.unity3d.player.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVolcengine {
    /**
     * Used only to read resources and start the SDK during Init; no other method uses it.
     */
    private static Activity mActivity;


    public static void Init(final Activity activity) {
        mActivity = activity;

        // The channel comes from a string resource, so each build can supply its own.
        String channel = mActivity.getString(R.string.channel);

        // 在 Tracker 中注册得到的 appid 和 channel
        InitConfig config = new InitConfig("YOUR_APP_ID", channel);

        // 配置使用私有域名上报
        UriConfig uriConfig = UriConfig.createByDomain("https://reporting.example", null);
        // Reports go to the domain set on the line above rather than to the SDK's default
        // endpoint.
        config.setUriConfig(uriConfig);

        // 关闭自动埋点
        config.setAutoTrackEnabled(false);

        // 设置是否为打印模式
        config.setLogEnable(false);

        // 设置要不要加密压缩
        AppLog.setEncryptAndCompress(true);

        // 设置语言
        config.setLanguage("en-us");

        // 设置区域
        config.setRegion("en");

        // 设置 crash 上报类型
        config.setTrackCrashType(1);

        // Called last so that every option set above is already in the config when the SDK starts.
        AppLog.init(mActivity, config);
    }

    public static boolean HasStarted() {
        return AppLog.hasStarted();
    }

    public static void SetUUID(String customUserUuid) {
        // Sets the custom user id that the SDK attaches to later events.
        AppLog.setUserUniqueID(customUserUuid);
    }

    public static void ClearUUID() {
        // Passing null removes the custom user id set by SetUUID.
        AppLog.setUserUniqueID(null);
    }

    /**
     * Wraps one key and its value in a new object; if put throws, the exception is printed and the
     * empty object is still sent.
     */
    public static void ProfileSet(String jsonKey, String jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(jsonKey, jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.profileSet(jsonObject);
    }

    /**
     * Same one-key pattern as ProfileSet, but sent through profileSetOnce.
     */
    public static void ProfileSetOnce(String jsonKey, String jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(jsonKey, jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.profileSetOnce(jsonObject);
    }

    /**
     * Same one-key pattern, with an int value sent through profileIncrement.
     */
    public static void ProfileIncrement(String jsonKey, int jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(jsonKey, jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.profileIncrement(jsonObject);
    }

    /**
     * Same one-key pattern, sent through profileAppend.
     */
    public static void ProfileAppend(String jsonKey, String jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(jsonKey, jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.profileAppend(jsonObject);
    }

    public static void ProfileUnset(String jsonKey) {
        AppLog.profileUnset(jsonKey);
    }

    public static void DotEvent(String eventName) {
        AppLog.onEventV3(eventName);
    }

    /**
     * Parses jsonValue as a whole object, so a value such as {"level":3} sends one property; text
     * that is not valid JSON is printed and the event is still sent with an empty object.
     */
    public static void DotEvent(String eventName, String jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.onEventV3(eventName, jsonObject);
    }

    public static void SetHeaderInfo(String headerKey, String headerValue) {
        // Sends one header field per call, as a single-entry map.
        HashMap<String, Object> map = new HashMap<>();
        map.put(headerKey, headerValue);
        AppLog.setHeaderInfo(map);
    }

    public static void RemoveHeaderInfo(String headerKey) {
        AppLog.removeHeaderInfo(headerKey);

    }

    public static String GetSSID() {
        return AppLog.getSsid();
    }

    public static String GetDID() {
        return AppLog.getDid();
    }

    public static String GetSdkVersion() {
        return AppLog.getSdkVersion();
    }

    public static void SetPrivacyMode(boolean isOn) {
        AppLog.setPrivacyMode(isOn);
    }

    /**
     * Adds a new observer on each call; each callback only logs the ids and configs it receives
     * under the tag #MyVolcengine.
     */
    public static void AddDataObserver() {
        // 仅打印 SDK 回调的数据，用于检查 SDK 是否正常工作
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String new_did, String new_ssid, String new_iid) {
                Log.i("#MyVolcengine", "onIdLoaded, " + new_did + ", " + new_ssid + ", " + new_iid);
            }

            @Override
            public void onRemoteIdGet(boolean changed, String did, String ssid, String install_id, String user_unique_id, String bd_did, String clientUdid) {
                Log.i("#MyVolcengine", "onRemoteIdGet: , " + changed + ", " + did + ", " + ssid + ", " + install_id + ", " + user_unique_id + ", " + bd_did + ", " + clientUdid);
            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject config) {
                Log.i("#MyVolcengine", "onRemoteConfigGet: , " + changed + ", " + config.toString());
            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
                Log.i("#MyVolcengine", "onRemoteAbConfigGet: , " + changed + ", " + abConfig.toString());
            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {
                Log.i("#MyVolcengine", "onAbVidsChange: " + vids + ", " + extVids);
            }
        });
    }

    /**
     * The four duration methods pass the event name straight through, so a timed event is matched
     * by that name from start to stop.
     */
    public static void StartDurationEvent(String eventName) {
        AppLog.startDurationEvent(eventName);
    }

    public static void PauseDurationEvent(String eventName) {
        AppLog.pauseDurationEvent(eventName);
    }

    public static void ResumeDurationEvent(String eventName) {
        AppLog.resumeDurationEvent(eventName);
    }

    public static void StopDurationEvent(String eventName) {
        // Stops the timed event with no extra properties.
        AppLog.stopDurationEvent(eventName, null);
    }

    /**
     * Text that is not valid JSON is printed, and the stop is still sent with an empty object.
     */
    public static void StopDurationEvent(String eventName, String jsonValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.stopDurationEvent(eventName, jsonObject);
    }

    public static void SetDevToolsFloatingButtonVisible(boolean isVisible){
    }
}
