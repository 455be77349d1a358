/*
 * Holds the SDK's process-wide settings and session state as public static fields with built-in
 * defaults. None is final, so any code can overwrite them, and readers see whatever was last
 * assigned. There are no methods, so no order is enforced, and a field read before assignment
 * still holds its default. The role, device and notice objects have no initializer and stay null
 * until set. None is volatile, so a write on one thread needs outside synchronization to be
 * reliably seen on another.
 */
package com.zensavia.sdk.constant;

import com.zensavia.ui.bean.base.DeviceBean;
import com.zensavia.ui.bean.http.UpgradeInfoBean;
import com.zensavia.ui.bean.http.roleinfo.CustomRoleInfoBean;

public class SdkConstants {

    /**
     * SDK请求地址
     */
    public static String SDK_BASE_URL = "";
    /**
     * 域名后缀
     */
    public static String SDK_BASE_SUFFIX_URL = "";

    /**
     * SDK来源
     */
    public static String FROM = "3";
    /**
     * 请求数据加密使用
     */
    public static String RSA_PUBLIC_KEY = "";
    /**
     * 上报地址
     */
    public static String SDK_REPORT_GAME_URL = "https://report.example/service/";
    /**
     * 游戏appId
     */
    public static String DK_APPID = "";
    /**
     * 游戏客户端id
     */
    public static String DK_CLIENTID = "";
    /**
     * 游戏客户端秘钥
     */
    public static String DK_CLIENTKEY = "";
    /**
     * 游戏appKey
     */
    public static String DK_APPKEY = "";
    /**
     * sdk 封包agent存储
     */
    public static String DK_AGENT = "";
    /**
     * 第三方渠道Agent
     */
    public static String THIRD_AGENT = "";
    /**
     * sdk登录Token
     */
    public static String userToken = "";
    public static String packageName = "";
    /**
     * The version code is a String, unlike the numeric fields nearby, so a numeric comparison has
     * to parse it first.
     */
    public static String versionCode = "1";
    public static String versionName = "1.0.0";
    public static String eid = "";
    public static String edid = "";
    public static long startTimestamp = 0;
    public static boolean isDeviceShake = false;
    public static String oaidInfo = "";
    public static int SDK_REQUEST_TIMEOUT = 15000;
    public static long SERVER_TIME_INTERVAL = 0;
    /**
     * 用户来源
     */
    public static String userfrom = "default";
    public static int online = 1;
    /**
     * Stays null until assigned, so readers must null-check it.
     */
    public static UpgradeInfoBean upgradeInfo = null;
    /**
     * These switches are Strings holding "1" rather than booleans, so checks against them have to
     * compare strings.
     */
    public static String isShowIdcardClose = "1";
    public static String isUnderAgeEnterGame = "1";
    public static String isOpenEventReport = "";
    public static boolean isDelayReport = false;

    /**
     * 渠道相关
     */
    public static String SDK_CHANNEL_ID = "0";
    public static String SDK_HELP_CONTACT = "";
    public static String SDK_PERMISSION = "";
    public static String SDK_PERMISSION_NAME = "";
    public static boolean SDK_PERMISSION_IGNORE = false;
    public static boolean SDK_PAY_SWITCH = false;
    public static boolean SDK_DIRECT_LOGIN = false;
    public static boolean SDK_QUICK_LOGIN = true;
    public static int SDK_QUICK_LOGIN_DELAY_MILLIS = 3000;
    public static boolean SDK_TEST = false;
    /**
     * 测试支付 开关
     */
    public static boolean SDK_TEST_PAY = false;
    public static String SDK_NEW_DBPATH_CHILD_NAME = "database";

    /**
     * 测试支付 价格
     */
    public static float SDK_TEST_PAY_PRICE = 1;
    /**
     * 测试支付 汇率
     */
    public static int SDK_TEST_PAY_EXCHANGE_RATE = 10;

    public static boolean SDK_INIT_STARTUP_FAIL_NO_SKIP = false;

    public static boolean SDK_SHOW_REGISTER_FIRST = true;
    public static boolean SDK_LOGIN_ALLOW_BACKUP = true;
    public static boolean SDK_OPEN_REGISTER_MOBILE = true;
    public static boolean SDK_REPACK = false;
    /**
     * isShowFloat below is a second, independent flag that also defaults to true; changing one
     * does not change the other.
     */
    public static boolean SDK_SHOW_FLOAT = true;
    public static boolean SDK_SHOW_INDENTIFY = false;
    public static boolean SDK_USE_NEW_DBPATH = false;
    public static String SDK_EXTRA_EXTEND = "";

    /**
     * sdk保存的角色信息
     */
    public static CustomRoleInfoBean roleInfoBean;
    /**
     * 设备信息
     */
    public static DeviceBean deviceBean;
    /**
     * 公告
     */
    public static String noticeInfo;

    public static boolean SDK_DIRECT_STARTUP = true;
    /**
     * Separate from the String isOpenEventReport above; setting one leaves the other unchanged.
     */
    public static boolean SDK_OPEN_EVENT_REPORT = false;
    public static boolean SDK_OPEN_BUG_REPORT = false;
    /**
     * 闪屏时长
     */
    public static int SDK_SPLASH_DELAYED_TIME = 2000;
    public static boolean SDK_INIT_IS_LOADING_DIALOG = false;
    /**
     * 闪屏处理请求权限
     */
    public static boolean SDK_SPLASH_OPEN_PERMISSION = false;
    public static boolean SDK_SPLASH_SHOW_LAYOUT = true;

    /**
     * 是否显示debug dialog
     */
    public static boolean SDK_SHOW_DEBUG_DIALOG = true;

    public static boolean SDK_SHOW_AGREE_AGREEMENT = true;

    /**
     * sdk 悬浮窗按钮是否显示
     */
    public static boolean isShowFloat = true;
    /**
     * 悬浮窗初始位置
     */
    public static int floatInitX = 0;
    /**
     * Together with floatInitX, the start position defaults to (0, 200).
     */
    public static int floatInitY = 200;
}
