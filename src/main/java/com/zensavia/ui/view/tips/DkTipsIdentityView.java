/*
 * Shows a real-name verification prompt as one step of a stacked view flow. Confirm opens the
 * verification web page, reports step 5 and sets isClickSure. Cancel advances the stack.
 * queryUserInfo clears that flag and asks the server for the status. A verified user, or a minor
 * when the config allows it, advances to the next view after a short delay and reports step 6. A
 * minor who is not allowed gets an exit dialog, and an unverified user gets a toast.
 */
package com.zensavia.ui.view.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DialogSureCallback;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.FusionHelper;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.sdk.utils.ResourcesUtils;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.activity.DkWebCenterActivity;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.helper.CommonHelper;
import com.zensavia.ui.helper.DialogHelper;
import com.zensavia.ui.helper.LoadingDialogHelper;
import com.zensavia.ui.helper.ToastHelper;
import com.zensavia.ui.http.CustomHttpParams;
import com.zensavia.ui.http.HttpApi;
import com.zensavia.ui.http.HttpRequestApi;
import com.zensavia.ui.http.HttpRequestManager;
import com.zensavia.ui.impl.QueryUserInfoImpl;
import com.lookballs.request.OkHttpRequest;

/**
 * 实名认证View
 */
public class DkTipsIdentityView extends DkTipsBaseView implements View.OnClickListener{

    private final String TAG = DkTipsIdentityView.class.getSimpleName();

    private TextView tv_title, tv_content, tv_cancel, tv_confirm;
    private View v_divider;

    /**
     * Set to true by a confirm tap and cleared at the start of each queryUserInfo; callers read it
     * through isClickSure().
     */
    private boolean isClickSure = false;

    public DkTipsIdentityView(Context context) {
        super(context);
        setupUI();
    }

    public DkTipsIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public DkTipsIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUI();
    }

    private void setupUI() {
        // If the base config check fails, nothing is inflated and every view field stays null.
        if (!checkConfigParams()) {
            return;
        }

        // Layout and view ids are looked up by name at runtime, so the layout must define
        // tv_title, tv_content, tv_cancel, tv_confirm and v_divider.
        LayoutInflater.from(mActivity).inflate(ResourcesUtils.getIdByName(mActivity, "layout", "dk_sdk_include_identity"), this);
        tv_title = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_title"));
        tv_content = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_content"));
        tv_cancel = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_cancel"));
        tv_confirm = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "tv_confirm"));
        v_divider = findViewById(ResourcesUtils.getIdByName(mActivity, "id", "v_divider"));

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Calling equals on the literal also handles a null flag: any value other than "1" hides
        // cancel and its divider, so the user can only confirm.
        if ("1".equals(SdkConstants.isShowIdcardClose)) {
            tv_cancel.setVisibility(VISIBLE);
            v_divider.setVisibility(VISIBLE);
        } else {
            tv_cancel.setVisibility(GONE);
            v_divider.setVisibility(GONE);
        }
    }

    public boolean isClickSure() {
        return isClickSure;
    }

    /**
     * 查询实名认证状态
     */
    public void queryUserInfo() {
        // Reset so the flag reads false until the user taps confirm again.
        isClickSure = false;
        LoadingDialogHelper.showLoadingDialog(mActivity, false);
        HttpRequestApi.queryUserInfo(mActivity, new QueryUserInfoImpl() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                LoadingDialogHelper.dismissLoadingDialog();
                // The idcard value chooses the branch: "1" is verified, "-1" is a minor, and
                // anything else means not verified.
                if ("1".equals(userInfo.idcard)) {
                    showNextView(userInfo.userId);
                    reportIdentifySuc(mActivity, userInfo, "6");
                } else if ("-1".equals(userInfo.idcard)) {
                    // A minor may enter only when the config flag is "1". Otherwise the dialog's
                    // only action kills the app.
                    if ("1".equals(SdkConstants.isUnderAgeEnterGame)) {
                        showNextView(userInfo.userId);
                    } else {
                        DialogHelper.showCallbackTipsDialog(mActivity,"认证结果","您当前身份认证信息为未成年人，禁止进入游戏，如有疑问请联系客服。","退出游戏", 19, new DialogSureCallback() {
                            @Override
                            public void onSure(Dialog dialog) {
                                Sdk.getInstance().killApp();
                            }
                        });
                    }
                    // Step 6 is reported for a minor whether or not they were let in.
                    reportIdentifySuc(mActivity, userInfo, "6");
                } else {
                    ToastHelper.s("您还未进行实名认证");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LoadingDialogHelper.dismissLoadingDialog();
                ToastHelper.s(msg);
            }
        }, HttpRequestManager.getInstance());
    }

    public static void reportIdentifySuc(Activity activity, UserInfo userInfo, String type) {

        // The reason is the type plus "-step", so type "6" gives reason=6-step.
        String url = HttpApi.getReportGameUrl()+"?game_id="+ SdkConstants.DK_APPID+"&open_id="+userInfo.userId+"&platform_id=1&&channel id=1&sid=1&data=&reason="+type+"-step";

        // Sent asynchronously with no callback, so the report's result is never checked.
        OkHttpRequest.post(activity).url(url).async(null);
        SdkLogUtils.i("reportIdentifySuc","reportIdentifySuc"+userInfo);
    }

    public void showNextView(final String userId) {
        // After 200 ms the real-name state for userId is passed on and the view stack advances.
        SdkHandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                FusionHelper.getRealNameState(userId);
                viewStackManager.showNextView(mActivity);
            }
        }, 200);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the inflated views, so this relies on setupUI having inflated
        // the layout.
        if (v.getId() == tv_confirm.getId()) {
            //打开实名认证
            String url = HttpApi.getWebIdentify();
            // An empty WebRequestBean is serialized to JSON, turned into request params and then
            // flattened into a query string for the web page.
            CustomHttpParams customHttpParams = new CustomHttpParams(url, GsonUtils.getGson().toJson(new WebRequestBean()));
            String urlParams = CommonHelper.getUrlObjectParams(customHttpParams.getHttpParams().getParams());
            DkWebCenterActivity.openActivity(mActivity, url, "实名认证", urlParams);

            //查询用户信息
             HttpRequestApi.queryUserInfo(mActivity, new QueryUserInfoImpl() {

                @Override
                public void onSuccess(UserInfo userInfo) {
                    reportIdentifySuc(mActivity, userInfo, "5");
                }

                @Override
                public void onFailed(int code, String msg) {

                }
            }, HttpRequestManager.getInstance());

            isClickSure = true;
        } else if (v.getId() == tv_cancel.getId()) {
            // Cancel skips verification and advances the stack without any query or report.
            viewStackManager.showNextView(mActivity);
        }
    }
}
