/*
 * Builds a throwaway install under target/ and starts an in-process OSGi framework for the
 * integration tests. prepareInstall creates the dirs, writes a settings copy and sets the system
 * properties that point to them. Both test classes call it before newFramework.
 */
package com.zenvonor.x3.bridge.sdk;

import com.zenvonor.x3.bridge.standin.CBridgeActivator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Test helper: the install dirs and stand-in settings that the start prepares, and an Equinox
 * framework started in-process with its storage under target/.
 */
class CEquinox {

  /**
   * Resolved once, against the working directory, when the class loads; every path here hangs from
   * it.
   */
  static final Path TARGET = Path.of("target").toAbsolutePath();

  /** Install dirs as the bridge's installer makes them; the stand-in's settings with a test outbox. */
  static void prepareInstall() throws Exception {
    Path wRoot = TARGET.resolve("it-install");
    for (String wSub : new String[] {"data/extends/bundles_data", "data/extends/bundles_logs",
        "tools/sdk/bundles_data", "tools/sdk/bundles_logs"}) {
      Files.createDirectories(wRoot.resolve(wSub));
    }
    System.setProperty("all.host.installdatapath", wRoot.resolve("data").toString());
    System.setProperty("all.host.installtoolspath", wRoot.resolve("tools").toString());
    Properties wSettings = new Properties();
    // Relative to the working directory, so the tests must run from a directory that has ../stubs
    // beside it.
    try (InputStream wIn = new FileInputStream("../stubs/bridge/bridge.properties")) {
      wSettings.load(wIn);
    }
    // Only this setting is changed; the other settings are stored as read.
    wSettings.setProperty("mail.outbox", "outbox");
    Path wSettingsFile = wRoot.resolve("bridge.properties");
    try (OutputStream wOut = new FileOutputStream(wSettingsFile.toFile())) {
      wSettings.store(wOut, null);
    }
    System.setProperty(CBridgeActivator.SETTINGS_PROPERTY, wSettingsFile.toString());
  }

  static Framework newFramework(String aName) throws Exception {
    Map<String, String> wConfig = new HashMap<String, String>();
    // Each caller's name gives it its own storage dir, "bundles" or "services".
    wConfig.put("org.osgi.framework.storage", TARGET.resolve("equinox-" + aName).toString());
    // The storage is wiped at the first init, so bundles installed by an earlier run do not carry
    // over.
    wConfig.put("org.osgi.framework.storage.clean", "onFirstInit");
    wConfig.put("org.osgi.framework.startlevel.beginning", "6");
    // Uses the first FrameworkFactory that ServiceLoader finds; next() throws
    // NoSuchElementException if none is on the class path.
    Framework wFramework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(wConfig);
    wFramework.start();
    return wFramework;
  }
}
