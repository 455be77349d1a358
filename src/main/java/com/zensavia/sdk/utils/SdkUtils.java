package com.zensavia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkUtils {

    /**
     * Reads an application meta-data value as text: a numeric value such as 7199 comes back as
     * "7199". A missing key gives null.
     */
    public static String getMetaDataValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogUtils.printStackTrace(e);
            return null;
        }
    }
}
