/*
 * Game plugin, slot 3; ZensaVia.exitGame reaches exitGame by name.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IGamePlugin extends IPlugin {
    void exitGame(CustomData customData);
}
