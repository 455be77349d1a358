/*
 * Receives the game activity's lifecycle and result events, one method per Activity callback.
 * ZensaVia forwards each of its matching methods here through the instance held by Sdk, which must
 * be set before the first forwarded call.
 */
package com.zensavia.sdk.core.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The game activity's lifecycle, handed on by ZensaVia's onX calls.
 */
public interface DkActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
