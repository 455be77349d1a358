/*
 * Pay plugin, slot 2; ZensaVia.pay reaches pay by name.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IPayPlugin extends IPlugin {
    void pay(CustomData customData);
}
