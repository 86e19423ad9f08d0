/*
 * The setters only store their values; of all these settings, AppLog reads just appId and channel.
 */
package com.bytedance.applog;

/** Stand-in for AppLog's start configuration: every setting is kept as given. */
public class InitConfig {
    final String appId;
    final String channel;
    UriConfig uriConfig;
    boolean autoTrackEnabled;
    boolean logEnable;
    String language;
    String region;
    int trackCrashType;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTrackCrashType(int trackCrashType) {
        this.trackCrashType = trackCrashType;
    }
}
