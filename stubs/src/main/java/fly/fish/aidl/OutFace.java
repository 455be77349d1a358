// Stand-in for the 17wan channel SDK (a sign-in and billing service that no registry serves).
// Login asks for an account name in a small dialog; pay always answers unpaid; the lifecycle
// calls are logged. Every callback arrives on the main thread after the call returns.
package fly.fish.aidl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One shared instance keeps the FlyFishSDK listener that callBack registers, and init, login,
 * outLogout and pay all answer through that listener, so callBack must run before any of them.
 * Login reports status "0" with the typed name and a random UUID session, "1" for an empty name or
 * a cancel, and "2" on logout, which then reopens the login dialog. outGetChannel returns a fixed
 * name, outInGame only logs fields of the role JSON, and outQuit finishes the activity.
 */
public class OutFace {
    private static final String TAG = "OutFace";
    private static OutFace instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlyFishSDK listener;

    public interface FlyFishSDK {
        void queryback(String status, String sum, String chargetype, String customstring);

        void payback(String msg, String status, String sum, String chargetype, String customorderid, String customstring);

        void loginback(String sessionid, String accountid, String status, String customstring);

        void initback(String status);
    }

    public static OutFace getInstance(Context context) {
        if (instance == null) {
            instance = new OutFace();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    /** Launch check: code 0, and the channel has no exit box of its own. */
    public void outInitLaunch(Activity activity, boolean landscape, final CallBackListener callBackListener) {
        handler.post(() -> callBackListener.callback(0, false));
    }

    public void init(String cpid, String gameid, String gamekey, String gamename) {
        Log.i(TAG, "init cpid=" + cpid + " gameid=" + gameid + " gamename=" + gamename);
        handler.post(() -> listener.initback("0"));
    }

    public void callBack(FlyFishSDK flyFishSDK, String gamekey) {
        listener = flyFishSDK;
    }

    public String outGetChannel() {
        return "17wan";
    }

    /** Asks for an account name: 登录 with a name logs it in with a new session, else status "1". */
    public void login(final Activity activity, String key, String value) {
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("17wan登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            handler.post(() -> listener.loginback("", "", "1", ""));
                        } else {
                            final String session = UUID.randomUUID().toString();
                            handler.post(() -> listener.loginback(session, name, "0", ""));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.post(() -> listener.loginback("", "", "1", ""));
                    }
                })
                .show();
    }

    /** Logs out: status "2", then the login dialog again. */
    public void outLogout(final Activity activity) {
        handler.post(() -> {
            listener.loginback("", "", "2", "");
            login(activity, "gkid", "");
        });
    }

    public void outInGame(String userinfo) {
        try {
            JSONObject role = new JSONObject(userinfo);
            Log.i(TAG, "outInGame role " + role.optString("playerName") + " (" + role.optString("playerId")
                    + ") level " + role.optString("playerLevel") + " on " + role.optString("serverName"));
        } catch (Exception e) {
            Log.e(TAG, "outInGame: not a JSON object: " + userinfo);
        }
    }

    /** Billing is not reachable here: every payment answers unpaid (status "1"). */
    public void pay(Activity activity, final String orderid, String callbackurl, final String amount, String goodsid,
                    String goodsname, final String customstring, String gamekey) {
        Log.i(TAG, "pay order=" + orderid + " amount=" + amount + " goods=" + goodsname + " callbackUrl=" + callbackurl);
        handler.post(() -> listener.payback("未支付", "1", amount, "", orderid, customstring));
    }

    public void outQuit(Activity activity) {
        Log.i(TAG, "outQuit");
        activity.finish();
    }

    public void outOnCreate(Activity activity) {
        Log.i(TAG, "outOnCreate");
    }

    public void outOnStart(Activity activity) {
        Log.i(TAG, "outOnStart");
    }

    public void outOnResume(Activity activity) {
        Log.i(TAG, "outOnResume");
    }

    public void outOnPause(Activity activity) {
        Log.i(TAG, "outOnPause");
    }

    public void outOnStop(Activity activity) {
        Log.i(TAG, "outOnStop");
    }

    public void outRestart(Activity activity) {
        Log.i(TAG, "outRestart");
    }

    public void outDestroy(Activity activity) {
        Log.i(TAG, "outDestroy");
    }

    public void outNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "outNewIntent");
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "outActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
