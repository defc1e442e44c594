/* Stand-in for the X3 bridge, which can't be had here: it registers the bridge's four remote services. */
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceConfig;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceHttpClient;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceMail;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServicePool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the remote config, pool, mail and HTTP services under their interface names, with the
 * settings of the properties file named by the system property x3.bridge.standin.settings.
 */
public class CBridgeActivator implements BundleActivator {

  public static final String SETTINGS_PROPERTY = "x3.bridge.standin.settings";

  private final List<ServiceRegistration> pRegistrations = new ArrayList<ServiceRegistration>();

  @Override
  public void start(BundleContext aContext) throws Exception {
    File wSettingsFile = new File(System.getProperty(SETTINGS_PROPERTY));
    Properties wSettings = new Properties();
    try (InputStream wIn = new FileInputStream(wSettingsFile)) {
      wSettings.load(wIn);
    }
    File wOutbox = wSettingsFile.getAbsoluteFile().toPath().resolveSibling(wSettings.getProperty("mail.outbox")).normalize().toFile();
    register(aContext, IX3RemoteServiceConfig.class, new CRemoteServiceConfig(wSettings));
    register(aContext, IX3RemoteServicePool.class, new CRemoteServicePool(wSettings));
    register(aContext, IX3RemoteServiceMail.class, new CRemoteServiceMail(wOutbox));
    register(aContext, IX3RemoteServiceHttpClient.class, new CRemoteServiceHttpClient());
  }

  @Override
  public void stop(BundleContext aContext) throws Exception {
    for (ServiceRegistration wRegistration : pRegistrations) {
      wRegistration.unregister();
    }
    pRegistrations.clear();
  }

  private void register(BundleContext aContext, Class<?> aInterface, Object aService) {
    pRegistrations.add(aContext.registerService(aInterface.getName(), aService, null));
  }
}
