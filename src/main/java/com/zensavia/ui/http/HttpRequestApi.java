/*
 * Builds SDK requests and hands them to HttpRequestManager. A bean is turned into JSON with the
 * shared Gson, read back as form fields, and the user's token is added last.
 */
package com.zensavia.ui.http;

import android.app.Activity;

import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.ui.impl.QueryUserInfoImpl;

import org.json.JSONObject;

public class HttpRequestApi {

    /**
     * Posts path's fields: bean's fields as CustomHttpParams reads them, and the user's token.
     */
    public static void post(String path, Object bean, HttpRequestManager.Callback callback) {
        HttpRequestManager.getInstance().post(params(path, bean), callback);
    }

    private static CustomHttpParams params(String path, Object bean) {
        CustomHttpParams params = new CustomHttpParams(HttpApi.getUrl(path), GsonUtils.getGson().toJson(bean));
        // The token is put after the bean's fields, so it replaces any user_token the bean
        // carries. For a null bean it is the only field.
        params.getHttpParams().getParams().put("user_token", SdkConstants.userToken);
        return params;
    }

    /**
     * 查询用户信息（实名认证状态）
     */
    public static void queryUserInfo(Activity activity, final QueryUserInfoImpl impl, HttpRequestManager manager) {
        manager.post(params("userInfo", null), new HttpRequestManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The data object is read into UserInfo by field name through Gson.
                impl.onSuccess(GsonUtils.getGson().fromJson(data.toString(), UserInfo.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                impl.onFailed(code, msg);
            }
        });
    }
}
