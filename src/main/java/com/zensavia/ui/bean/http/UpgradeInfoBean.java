package com.zensavia.ui.bean.http;

/**
 * The type of a field in SdkConstants that nothing fills yet.
 */
public class UpgradeInfoBean {
}
