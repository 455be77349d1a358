/*
 * Base for splash activities. onCreate keeps the activity in mActivity and shows the splash
 * layout, found by name, only when the subclass's isShowLayout allows it. Subclasses decide the
 * rest, and postDelayedTime starts at the SDK's splash delay.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.utils.ResourcesUtils;

/**
 * 闪屏基类：shows the splash layout; the game's splash decides how the game is entered.
 */
public abstract class SplashActivity extends Activity {
    protected Activity mActivity;
    protected long postDelayedTime = SdkConstants.SDK_SPLASH_DELAYED_TIME;

    /**
     * 是否显示闪屏布局
     */
    public abstract boolean isShowLayout();

    /**
     * 是否由闪屏直接进入游戏
     */
    public abstract boolean isDirectEnterGame();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (isShowLayout()) {
            setContentView(ResourcesUtils.getIdByName(this, "layout", "dk_sdk_activity_splash"));
        }
    }
}
