package com.zenvonor.x3.bridge.bundle.sdk.consumer.sample;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.osgi.framework.BundleContext;

/**
 * Activator of the sample consumer bundle: its dirs go under the data path's extends/ folders, its
 * config.ini drives its activity log, and its console commands are registered.
 */
public class CSampleActivator extends X3ActivatorBase {

  static final String BUNDLE_NAME = "com.zenvonor.x3.bridge.bundle.sdk.consumer.sample";

  public CSampleActivator() throws Exception {
    super(BUNDLE_NAME);
  }

  @Override
  public void start(BundleContext aContext) throws Exception {
    logStart(aContext.getBundle().getBundleId(), BUNDLE_NAME);
    // The context is set before anything below asks this activator for its data dir or logs dir.
    setBundleContext(aContext);
    File wConfigFile = new File(getBundleDataDir(), "config.ini");
    // config.ini is copied from the bundle's resources only when the data dir has none, so an
    // edited copy survives restarts.
    if (!wConfigFile.exists()) {
      try (InputStream wIn = getClass().getResourceAsStream("/config.ini")) {
        Files.copy(wIn, wConfigFile.toPath());
      }
    }
    // The config is set before the activity logger: the integration test expects the log file
    // named from config.ini's bundle.activity.logger.name, sample.0.txt.
    setBundleConfig(new CSampleConfig(this));
    setBundleActivityLogger(new CSampleActivityLogger(this));
    consoleCommandRegister(new CSampleCommands(this));
    logLineEndStart();
  }

  @Override
  public void stop(BundleContext aContext) throws Exception {
    logStop(aContext.getBundle().getBundleId(), BUNDLE_NAME);
    // Disposes the logger set in start; stop sets no new one.
    getBundleActivityLogger().dispose();
    logLineEndStop();
  }
}
