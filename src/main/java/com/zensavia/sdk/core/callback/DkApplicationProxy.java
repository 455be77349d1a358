package com.zensavia.sdk.core.callback;

import android.app.Application;
import android.content.Context;

/**
 * Application hooks for a host that names a proxy instead of configuring the plugin's
 * Application.
 */
public interface DkApplicationProxy {
    void onAppAttachBaseContext(Context context);

    void onAppCreate(Application application);
}
