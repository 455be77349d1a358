/*
 * Shows the splash layout and, instead of entering the game directly, waits postDelayedTime and
 * then opens the game's entry activity. startEnterGame posts the delayed task, and
 * startGameActivity loads the entry class by name, starts it and finishes the splash.
 */
package com.zensavia.onesevenwansdk;

import android.content.Intent;
import android.os.Bundle;

import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * SplashActivity：延时后启动游戏入口Activity
 */
public class SplashActivity extends com.zensavia.ui.activity.SplashActivity {
    public static final String TAG = "QuickSplashActivity";



    @Override
    public boolean isShowLayout() {
        return true;
    }

    /**
     * 不直接进入游戏，由{@link SplashActivity#startGameActivity()}启动游戏入口
     */
    @Override
    public boolean isDirectEnterGame() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the inherited setup runs before the delayed launch is
        // scheduled.
        startEnterGame();
    }


    /**
     * 启动游戏
     */
    private void startEnterGame() {

        SdkHandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                startGameActivity();
            }
        }, postDelayedTime);
    }


    /**
     * 启动游戏入口方法：游戏必须对该方法做适配修改
     */
    private void startGameActivity() {
        try {
            SdkLogUtils.i(TAG, "startGameActivity");
            //游戏入口
            String gameActivityPath = "com.telrorix.bpbzg.MainActivity";
            // If the entry class is not packaged, Class.forName throws; the catch below only logs
            // it, so finish is never reached and the splash stays open.
            Class<?> gameClazz = Class.forName(gameActivityPath);
            SdkLogUtils.i(TAG, "GAME_ACTIVITY：" + gameClazz);
            Intent intent = new Intent(mActivity, gameClazz);
            mActivity.startActivity(intent);
            // Finishing the splash removes it from the back stack, so pressing Back in the game
            // does not return here.
            mActivity.finish();
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }


}
