/*
 * Gives bundle activators a name, a data folder and a log folder, all fixed when the activator is
 * constructed, plus slots for the BundleContext, logger, activity logger and config that
 * subclasses fill in. Folder roots come from the system properties all.host.installdatapath and
 * all.host.installtoolspath, and the bundle name picks which root and which sub-path are used.
 * Console commands can be registered only after setBundleContext. Logging goes through the
 * inherited X3Logger.log.
 */
package com.zenvonor.x3.bridge.sdk.base;

import com.zenvonor.x3.bridge.sdk.logging.IX3Logger;
import com.zenvonor.x3.bridge.sdk.logging.X3Logger;

import java.io.File;
import java.util.Properties;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base for bundle activators: works out each bundle's data and log directories when it is built
 * and holds its BundleContext.
 */
public abstract class X3ActivatorBase extends X3Logger implements BundleActivator {

  /**
   * Sub-paths under the install data path, used for bundles outside the com.zenvonor.x3 prefix and
   * for the SDK sample.
   */
  public static String BNDL_DATA_PATH = "extends/bundles_data/";
  public static String BNDL_LOGS_PATH = "extends/bundles_logs/";

  /**
   * Matched with startsWith and no trailing dot, so any name beginning with these characters
   * counts.
   */
  private static String SAGE_PREFIX = "com.zenvonor.x3";

  private static String BNDL_SAGE_DATA_PATH = "sdk/bundles_data/";

  private static String BNDL_SAGE_LOGS_PATH = "sdk/bundles_logs/";

  /**
   * The one name under the prefix that still uses the data path and the extends/ sub-paths.
   */
  private static String BNDL_SDK_SAMPLE = "com.zenvonor.x3.bridge.bundle.sdk.consumer.sample";

  private String BUNDLE_NAME;

  private File pBundleDataDir = null;

  private File pBundleLogDir = null;

  /**
   * Activator's logger, see {@link X3Logger} for more information.
   */
  private IX3Logger pBundleLogger;

  private X3ActivityLoggerBase pBundleActivityLogger;

  private X3ConfigBase pBundleConfig;

  /**
   * Constructor for X3ActivatorBase.
   *
   * @throws Exception
   */
  protected X3ActivatorBase(String bundleName) throws Exception {
    // The directory setup below takes bundleName directly rather than the stored field.
    setBundelName(bundleName);

    // If the system property is unset, getDataPath or getToolPath returns null and new File(null)
    // throws NullPointerException, so the constructor fails.
    initBundleDataDir(bundleName);

    initBundleLogsDir(bundleName);


  }

  /**
   * Each activator holds its own bundle's context.
   */
  protected BundleContext pBundleContext = null;

  /**
   * Without a context the command is only logged as not registered; with one, the registration
   * object is not kept.
   */
  protected void consoleCommandRegister(CommandProvider aCommandProvider) {
    if (!hasBundleContext()) {
      log("consoleCommandRegister : %s", "CAN'T REGISTER COMMAND : no BundleContext available !");
    } else {
      getBundleContext().registerService(CommandProvider.class.getName(), aCommandProvider,
          new Properties());
      log("consoleCommandRegister : %s %s", "Command(s) :\n", aCommandProvider.getHelp());
    }
  }

  /**
   * Returns the dataDir.
   *
   * @return File
   */
  protected File getDataDir() {
    return new File(getDataPath());
  }

  /**
   * Returns the dataPath.
   *
   * @return String
   */
  protected String getDataPath() {
    // Null when the property is not set.
    return System.getProperty("all.host.installdatapath");

  }

  protected File getToolDir() {
    return new File(getToolPath());
  }

  protected String getToolPath() {
    return System.getProperty("all.host.installtoolspath");

  }

  /**
   * Answers whether a BundleContext is available.
   *
   * @return boolean
   */
  protected boolean hasBundleContext() {
    return getBundleContext() != null;
  }

  /**
   * Names under the com.zenvonor.x3 prefix, except the SDK sample, go under the tools path at
   * sdk/bundles_data/<name>; all others go under the data path at extends/bundles_data/<name>.
   */
  protected File initBundleDataDir(String aBundleName) throws Exception {
    if (aBundleName.startsWith(SAGE_PREFIX) && !aBundleName.equals(BNDL_SDK_SAMPLE)) {
      pBundleDataDir = initOneSubToolDir("DataDir", BNDL_SAGE_DATA_PATH + aBundleName);
    }

    else {
      pBundleDataDir = initOneSubDataDir("DataDir", BNDL_DATA_PATH + aBundleName);
    }

    return pBundleDataDir;
  }

  public File getBundleDataDir() {
    return pBundleDataDir;
  }

  protected File initBundleLogsDir(String aBundleName) throws Exception {
    // For com.zenvonor.x3.bridge.bundle.sdk.services this gives
    // <tools>/sdk/bundles_logs/com.zenvonor.x3.bridge.bundle.sdk.services; for the sample name it
    // gives <data>/extends/bundles_logs/com.zenvonor.x3.bridge.bundle.sdk.consumer.sample.
    if (aBundleName.startsWith(SAGE_PREFIX) && !aBundleName.equals(BNDL_SDK_SAMPLE)) {
      pBundleLogDir = initOneSubToolDir("LogsDir", BNDL_SAGE_LOGS_PATH + aBundleName);
    }

    else {
      pBundleLogDir = initOneSubDataDir("LogsDir", BNDL_LOGS_PATH + aBundleName);
    }

    return pBundleLogDir;
  }

  public File getBundleLogsDir() {
    return pBundleLogDir;
  }

  /**
   * Uses mkdirs, so missing parent folders are created too; the File is returned whether or not
   * it exists, and created=false also covers a folder that already existed.
   */
  private File initOneDir(File aDataDir, String aWhatDir, String aSubPath) throws Exception {
    // aSubPath holds several levels, such as sdk/bundles_data/<name>, resolved relative to
    // aDataDir.
    File wDir = new File(aDataDir, aSubPath);
    boolean wCreated = false;
    if (!wDir.exists()) {
      wCreated = wDir.mkdirs();
    }

    log("initOneDir : %s = %s created=%s", aWhatDir, wDir.getAbsolutePath(), wCreated);
    return wDir;
  }

  private File initOneSubDataDir(String aWhatDir, String aSubPath) throws Exception {
    return initOneDir(getDataDir(), aWhatDir, aSubPath);
  }

  private File initOneSubToolDir(String aWhatDir, String aSubPath) throws Exception {
    return initOneDir(getToolDir(), aWhatDir, aSubPath);
  }


  protected void logLineEndStart() {
    log("# START end ------------------------------------");
  }

  protected void logLineEndStop() {
    log("# STOP end ------------------------------------");
  }


  protected void logStart(long aId, String aName) {
    // For id 12 and name X, this logs "# START begin ---- Bundle=[12,X]
    // ------------------------------------".
    log("# START begin "
        + String.format("---- Bundle=[%d,%s] %s", aId, aName, "------------------------------------"));
  }

  protected void logStop(long aId, String aName) {
    log("# STOP begin "
        + String.format("---- Bundle=[%d,%s] %s", aId, aName, "------------------------------------"));
  }

  /**
   * Null until setBundleContext, which subclasses call from start.
   */
  public BundleContext getBundleContext() {
    return pBundleContext;
  }

  public void setBundleContext(BundleContext aBundleContext) {
    pBundleContext = aBundleContext;
  }

  public IX3Logger getBundleLogger() {
    return pBundleLogger;
  }

  public void setBundleLogger(IX3Logger aBundleLogger) {
    pBundleLogger = aBundleLogger;
  }

  public X3ConfigBase getBundleConfig() {
    return pBundleConfig;
  }

  protected void setBundleConfig(X3ConfigBase aBundleConfig) {
    pBundleConfig = aBundleConfig;
  }

  public X3ActivityLoggerBase getBundleActivityLogger() {
    return pBundleActivityLogger;
  }

  public void setBundleActivityLogger(X3ActivityLoggerBase aBundleActivityLogger) {
    pBundleActivityLogger = aBundleActivityLogger;
  }


  protected void setBundelName(String bundleName) {
    this.BUNDLE_NAME = bundleName;
  }

  public String getBundleName() {
    return BUNDLE_NAME;
  }
}
