/*
 * Update plugin, slot 4; DkDefault.startup calls checkUpgrade by name after success.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IUpdatePlugin extends IPlugin {
    void checkUpgrade(CustomData customData);
}
