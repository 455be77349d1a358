/*
 * Finds a resource id by type and name in the app's own package; a name that is not found gives 0.
 */
package com.zensavia.sdk.utils;

import android.content.Context;

public class ResourcesUtils {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
