package com.zenvonor.x3.bridge.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * The SDK bundle, as built, started by Equinox before and after the bridge stand-in, and stopped;
 * and the sample consumer bundle setting the base classes going there.
 */
class X3ActivatorSdkTest {

  /**
   * Jar names as "symbolic name-version". The map key drops everything from the last '-':
   * "org.apache.servicemix.bundles.xerces-2.12.2_1" gives "org.apache.servicemix.bundles.xerces".
   */
  static final String[] BUNDLES = {"org.apache.servicemix.bundles.xmlresolver-1.2_5", "org.apache.servicemix.bundles.xerces-2.12.2_1",
      "com.adonix.util-1.0.0", "com.zenvonor.x3.bridge.bundle.sdk.services-1.0.0", "com.zenvonor.x3.bridge.standin-1.0.0",
      "com.zenvonor.x3.bridge.bundle.sdk.consumer.sample-1.0.0"};

  static Framework pFramework;

  static Map<String, Bundle> pBundles = new HashMap<String, Bundle>();

  @BeforeAll
  static void installBundles() throws Exception {
    CEquinox.prepareInstall();
    pFramework = CEquinox.newFramework("bundles");
    for (String wName : BUNDLES) {
      String wLocation = CEquinox.TARGET.resolve("bundles/" + wName + ".jar").toUri().toString();
      // Only installed here; each test starts and stops the bundles it needs.
      pBundles.put(wName.substring(0, wName.lastIndexOf('-')), pFramework.getBundleContext().installBundle(wLocation));
    }
  }

  @AfterAll
  static void stopFramework() throws Exception {
    pFramework.stop();
    // Waits up to 10 s for the framework to finish stopping.
    pFramework.waitForStop(10000);
  }

  static Bundle bundle(String aName) {
    return pBundles.get(aName);
  }

  /** The bundle that registered the local service, or null when none is registered. */
  static Bundle localServiceOwner(String aInterface) throws Exception {
    BundleContext wContext = pFramework.getBundleContext();
    // OSGi returns null rather than an empty array when nothing matches, hence the null checks.
    ServiceReference[] wRefs = wContext.getServiceReferences("com.zenvonor.x3.bridge.sdk.services." + aInterface, null);
    assertTrue(wRefs == null || wRefs.length == 1, "one local " + aInterface + " at most");
    return (wRefs == null) ? null : wRefs[0].getBundle();
  }

  @Test
  void localServicesAreRegisteredWhicheverStartsFirstAndGoAtStop() throws Exception {
    Bundle wSdk = bundle("com.zenvonor.x3.bridge.bundle.sdk.services");
    Bundle wStandIn = bundle("com.zenvonor.x3.bridge.standin");
    // listener path: the SDK waits for the remote services
    wSdk.start();
    assertEquals(Bundle.ACTIVE, wSdk.getState());
    assertNull(localServiceOwner("IX3ServiceConfig"));
    wStandIn.start();
    assertEquals(wSdk, localServiceOwner("IX3ServiceConfig"));
    assertEquals(wSdk, localServiceOwner("IX3ServicePool"));
    wSdk.stop();
    assertEquals(Bundle.RESOLVED, wSdk.getState());
    assertNull(localServiceOwner("IX3ServicePool"));
    // direct path: the remote services are there first
    wSdk.start();
    assertEquals(wSdk, localServiceOwner("IX3ServiceConfig"));
    assertNotNull(localServiceOwner("IX3ServicePool"));
    // the remote services go and come back: the local ones go and come back with them
    wStandIn.stop();
    assertNull(localServiceOwner("IX3ServiceConfig"));
    assertNull(localServiceOwner("IX3ServicePool"));
    wStandIn.start();
    assertEquals(wSdk, localServiceOwner("IX3ServicePool"));
    // a consumer that starts after the SDK and stops leaves the SDK its own context
    Bundle wSample = bundle("com.zenvonor.x3.bridge.bundle.sdk.consumer.sample");
    wSample.start();
    wSample.stop();
    wStandIn.stop();
    wStandIn.start();
    assertEquals(wSdk, localServiceOwner("IX3ServiceConfig"));
    assertEquals(wSdk, localServiceOwner("IX3ServicePool"));
    // Leaves both bundles stopped, so the other test starts from the same state.
    wSdk.stop();
    wStandIn.stop();
  }

  @Test
  void theSampleConsumerStartsWithItsConfigLogAndCommands() throws Exception {
    Bundle wSample = bundle("com.zenvonor.x3.bridge.bundle.sdk.consumer.sample");
    wSample.start();
    ServiceReference wCommands = pFramework.getBundleContext().getServiceReference(
        "org.eclipse.osgi.framework.console.CommandProvider");
    assertEquals(wSample, wCommands.getBundle());
    Path wExtends = CEquinox.TARGET.resolve("it-install/data/extends");
    // The file name comes from the logger name in the copied config.ini.
    assertTrue(Files.exists(wExtends.resolve("bundles_logs/" + wSample.getSymbolicName() + "/sample.0.txt")));
    assertTrue(Files.readString(wExtends.resolve("bundles_data/" + wSample.getSymbolicName() + "/config.ini"))
        .contains("bundle.activity.logger.name=sample"));
    wSample.stop();
    assertEquals(Bundle.RESOLVED, wSample.getState());
  }
}
