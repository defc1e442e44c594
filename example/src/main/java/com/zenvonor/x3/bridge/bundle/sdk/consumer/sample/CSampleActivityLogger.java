package com.zenvonor.x3.bridge.bundle.sdk.consumer.sample;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.base.X3ActivityLoggerBase;

/**
 * The sample's activity log, in rotating files of its logs dir.
 */
public class CSampleActivityLogger extends X3ActivityLoggerBase {

  /**
   * Package-private: the activator builds it in start, after the config is set.
   */
  CSampleActivityLogger(X3ActivatorBase aActivator) throws Exception {
    super(aActivator);
  }
}
