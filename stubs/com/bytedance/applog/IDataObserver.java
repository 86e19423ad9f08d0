package com.bytedance.applog;

import org.json.JSONObject;

/** Stand-in for AppLog's data observer: the stand-in tells it onIdLoaded with the device ids. */
public interface IDataObserver {
    void onIdLoaded(String did, String ssid, String iid);

    void onRemoteIdGet(boolean changed, String did, String ssid, String installId, String userUniqueId, String bdDid, String clientUdid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String vids, String extVids);
}
