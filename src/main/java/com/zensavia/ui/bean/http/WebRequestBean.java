package com.zensavia.ui.bean.http;

import com.zensavia.sdk.constant.SdkConstants;

/**
 * What an SDK web page needs to know the user.
 */
public class WebRequestBean {
    public String user_token = SdkConstants.userToken;
}
