// Stand-in for the AppLog analytics SDK (an analytics service that no registry serves): init and
// every event are written to the log instead of being sent.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " imeiEnable=" + config.imeiEnable + " autoTrack=" + config.autoTrackEnabled + " log=" + config.logEnable
                + " enablePlay=" + config.enablePlay);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
