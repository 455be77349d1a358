package com.zensavia.ui.bean.base;

/**
 * The type of a field in SdkConstants that nothing fills yet.
 */
public class DeviceBean {
}
