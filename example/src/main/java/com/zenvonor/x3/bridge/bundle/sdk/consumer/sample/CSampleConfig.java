/*
 * Reads the sample's settings: the base class gets the bundle name and the activator's data and
 * logs dirs, where the activator copies config.ini.
 */
package com.zenvonor.x3.bridge.bundle.sdk.consumer.sample;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.base.X3ConfigBase;

/**
 * The sample's config.ini, read in its data dir.
 */
public class CSampleConfig extends X3ConfigBase {

  private static final long serialVersionUID = 1L;

  CSampleConfig(X3ActivatorBase aActivator) throws Exception {
    super(aActivator, aActivator.getBundleName(), aActivator.getBundleDataDir(), aActivator.getBundleLogsDir());
  }
}
