package com.zensavia.onesevenwansdk;

import android.app.Application;
import android.content.Context;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

/**
 * Both Application hooks below run in a fixed order: Android attaches the base context before
 * onCreate, so initAppAttachBaseContext precedes initAppCreate.
 */
public interface ISdkApiManager {

    //SDK功能初始化
    void init();

    //主动调用登录
    void login();

    //登出账号
    void logout();

    //Activity 调用登录校验接口结果回调：
    void channelLoginVerifyResult(String loginVerifyResult);

    //主动调用角色信息上报
    //当角色进入游戏（必须） 或者 角色升级级时（必须） 调用，用于角色信息上报
    void submitRoleInfo(RoleInfoParams roleInfoParams);

    //支付
    void pay(CustomData customData);

    //主动调用退出SDK
    void exitGame();

    //用于初始化第三方SDK
    void initAppAttachBaseContext(Context context);
    //用于初始化第三方SDK
    void initAppCreate(Application application);
}
