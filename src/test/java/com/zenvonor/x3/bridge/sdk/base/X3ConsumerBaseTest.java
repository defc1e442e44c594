package com.zenvonor.x3.bridge.sdk.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A consumer bundle's dirs, its config.ini and its activity log.
 */
class X3ConsumerBaseTest {

  static final String SAMPLE = "com.zenvonor.x3.bridge.bundle.sdk.consumer.sample";

  @TempDir
  static Path pRoot;

  static class CActivator extends X3ActivatorBase {
    CActivator(String aName) throws Exception {
      super(aName);
    }

    public void start(org.osgi.framework.BundleContext aContext) {}

    public void stop(org.osgi.framework.BundleContext aContext) {}
  }

  @BeforeAll
  static void prepareInstallDirs() throws Exception {
    for (String wSub : new String[] {"data/extends/bundles_data", "data/extends/bundles_logs",
        "tools/sdk/bundles_data", "tools/sdk/bundles_logs"}) {
      Files.createDirectories(pRoot.resolve(wSub));
    }
    System.setProperty("all.host.installdatapath", pRoot.resolve("data").toString());
    System.setProperty("all.host.installtoolspath", pRoot.resolve("tools").toString());
  }

  private static X3ConfigBase newConfig(X3ActivatorBase aActivator, String aIni) throws Exception {
    Files.writeString(aActivator.getBundleDataDir().toPath().resolve("config.ini"), aIni, StandardCharsets.UTF_8);
    return new X3ConfigBase(aActivator, aActivator.getBundleName(), aActivator.getBundleDataDir(),
        aActivator.getBundleLogsDir()) {
      private static final long serialVersionUID = 1L;
    };
  }

  @Test
  void dirsGoUnderExtendsForTheSampleAndUnderSdkForOtherSdkBundles() throws Exception {
    assertEquals(pRoot.resolve("data/extends/bundles_data/" + SAMPLE).toFile(), new CActivator(SAMPLE).getBundleDataDir());
    assertEquals(pRoot.resolve("data/extends/bundles_logs/" + SAMPLE).toFile(), new CActivator(SAMPLE).getBundleLogsDir());
    CActivator wSdkBundle = new CActivator("com.zenvonor.x3.other");
    assertEquals(pRoot.resolve("tools/sdk/bundles_data/com.zenvonor.x3.other").toFile(), wSdkBundle.getBundleDataDir());
    assertTrue(wSdkBundle.getBundleLogsDir().isDirectory());
    assertTrue(new CActivator("org.acme.bundle").getBundleDataDir().getPath().contains("extends"));
  }

  @Test
  void configJoinsContinuationLinesKeepsUtf8AndFallsBackToDefaults() throws Exception {
    CActivator wActivator = new CActivator(SAMPLE);
    X3ConfigBase wConfig = newConfig(wActivator,
        "# comment\r\nquery=select *\n\"=from t\n\"=where a=1\ncompany=Société\nbundle.activity.logger.file.count=abc\n");
    assertEquals("select *from twhere a=1", wConfig.getParam("query"));
    assertEquals("Société", wConfig.getParam("company"));
    assertEquals(10, wConfig.getLoggerFileCount());
    assertEquals(1000000, wConfig.getLoggerFileSize());
    assertEquals("INFO", wConfig.getLogLevel());
    assertEquals(SAMPLE, wConfig.getLoggerName());
    assertEquals("none", wConfig.getParam("missing", "none"));
  }

  @Test
  void continuationLineWithoutEqualFailsTheLoad() throws Exception {
    Exception wE = assertThrows(Exception.class, () -> newConfig(new CActivator(SAMPLE), "a=1\n\"no equal\n"));
    assertTrue(wE.getMessage().contains("No equal character"));
  }

  @Test
  void activityLoggerWritesItsRotatingFile() throws Exception {
    CActivator wActivator = new CActivator(SAMPLE);
    wActivator.setBundleConfig(newConfig(wActivator,
        "bundle.activity.logger.name=sample\nbundle.activity.logger.level=WARNING\n"));
    X3ActivityLoggerBase wLogger = new X3ActivityLoggerBase(wActivator) {};
    assertTrue(wLogger.isWarnLoggable());
    assertTrue(!wLogger.isInfoLoggable());
    wLogger.logWarn(this, "run", "a warning line");
    wLogger.logInfo(this, "run", "an info line");
    wLogger.dispose();
    String wLog = Files.readString(new File(wActivator.getBundleLogsDir(), "sample.0.txt").toPath());
    assertTrue(wLog.contains("a warning line"));
    assertTrue(!wLog.contains("an info line"));
  }
}
