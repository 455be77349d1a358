package com.zensavia.ui.bean.http.roleinfo;

/**
 * The type of a field in SdkConstants that nothing fills yet.
 */
public class CustomRoleInfoBean {
}
