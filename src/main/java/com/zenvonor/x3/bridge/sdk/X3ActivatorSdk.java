/*
 * Mirrors two remote services, a config and a pool, as local services: for each one, a service
 * found at start, or announced later by a listener filtered on its interface name, is wrapped in a
 * new X3ServiceConfig or X3ServicePool and registered as IX3ServiceConfig or IX3ServicePool. On
 * UNREGISTERING, the listener withdraws the local registration and releases the remote service.
 * The activator and its two inner listeners share the reference, service and registration fields,
 * and the listeners read and write them directly. start must store the BundleContext before either
 * doStart method runs, because the lookups, registrations and listeners all go through
 * pBundleContext.
 */
package com.zenvonor.x3.bridge.sdk;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.config.X3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.pool.X3ServicePool;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceConfig;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServicePool;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;

import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class X3ActivatorSdk extends X3ActivatorBase implements BundleActivator {

  // =========================================================
  // CRemoteServiceConfigListener
  // =========================================================

  /**
  * Purpose: intercept serviceConfig registration / unregistration
  */
  class CRemoteServiceConfigListener implements ServiceListener {
    CRemoteServiceConfigListener() {
      log("instanciate CServiceConfigListner");
    }

    @Override
    public void serviceChanged(ServiceEvent aEvent) {
      // A new REGISTERED event replaces whatever reference was held, and
      // registerLocalServiceConfig unregisters the previous local wrapper before registering the
      // new one. Failures are printed and not rethrown, so serviceChanged returns normally.
      if (aEvent.getType() == ServiceEvent.REGISTERED) {
        pRemoteConfigRef = aEvent.getServiceReference();
        pRemoteServiceConfig = (IX3RemoteServiceConfig) pBundleContext.getService(pRemoteConfigRef);
        log("serviceChanged : %s%s", "ON REGISTERED RemoteServiceConfig=",
            pRemoteServiceConfig.toString());
        try {
          registerLocalServiceConfig();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } else if (aEvent.getType() == ServiceEvent.UNREGISTERING && pRemoteConfigRef != null) {
        // The local service that wraps the departing remote one goes with it.
        unregisterLocalService(pServiceConfigReg);
        // Clearing the registration means a later registerLocalServiceConfig finds nothing left to
        // unregister.
        pServiceConfigReg = null;
        // Balances the getService taken either on the REGISTERED event or in doStartServiceConfig.
        pBundleContext.ungetService(pRemoteConfigRef);
        log("serviceChanged : %s%s", "ON UNREGISTERED RemoteServiceConfig=",
            pRemoteServiceConfig.toString());
        // The log line above still reads pRemoteServiceConfig, so these fields are nulled only
        // after it; a null reference makes any repeated UNREGISTERING event fail the
        // pRemoteConfigRef != null test.
        pRemoteConfigRef = null;
        pRemoteServiceConfig = null;
      }
    }
  }

  // =========================================================
  // CRemoteServicePoolListener
  // =========================================================

  class CRemoteServicePoolListener implements ServiceListener {

    CRemoteServicePoolListener() {
      log("instanciate CServicePoolListner");
    }

    @Override
    public void serviceChanged(ServiceEvent aEvent) {
      // Same sequence as the config listener, applied to the pool fields and to
      // registerLocalServicePool.
      if (aEvent.getType() == ServiceEvent.REGISTERED) {
        pRemotePoolRef = aEvent.getServiceReference();
        pRemoteServicePool = (IX3RemoteServicePool) pBundleContext.getService(pRemotePoolRef);
        log("serviceChanged : %s%s", "ON REGISTERED RemoteServicePool=",
            pRemoteServicePool.toString());
        try {
          registerLocalServicePool();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } else if (aEvent.getType() == ServiceEvent.UNREGISTERING && pRemotePoolRef != null) {
        unregisterLocalService(pServicePoolReg);
        pServicePoolReg = null;
        pBundleContext.ungetService(pRemotePoolRef);
        log("serviceChanged : %s%s", "ON UNREGISTERED RemoteServicePool=",
            pRemoteServicePool.toString());
        pRemotePoolRef = null;
        pRemoteServicePool = null;
      }
    }
  }

  /**
   * Starts with com.zenvonor.x3 and is not the SDK sample name, so the base constructor puts this
   * bundle's folders under the tools path, for example
   * sdk/bundles_data/com.zenvonor.x3.bridge.bundle.sdk.services.
   */
  private static String BUNDLE_NAME = "com.zenvonor.x3.bridge.bundle.sdk.services";

  // =======================================================
  // ServiceConfig
  // =======================================================

  private IX3RemoteServiceConfig pRemoteServiceConfig = null;

  /**
   * Non-null while a getService on the remote config is outstanding, which ungetService must
   * balance on UNREGISTERING.
   */
  private ServiceReference pRemoteConfigRef;
  private CRemoteServiceConfigListener pRemoteConfigListener = null;


  // =======================================================
  // ServicePool
  // =======================================================

  private IX3RemoteServicePool pRemoteServicePool = null;
  private ServiceReference pRemotePoolRef;
  private CRemoteServicePoolListener pRemotePoolListener = null;

  /**
   * Set in start and cleared in stop, so getDefault returns null outside the started period.
   */
  private static X3ActivatorSdk plugin;

  private X3ServiceConfig pServiceConfig;

  /**
   * Null when no local config is registered; unregisterLocalService accepts the null.
   */
  private ServiceRegistration pServiceConfigReg;

  private X3ServicePool pServicePool;

  private ServiceRegistration pServicePoolReg;

  /**
   * The base constructor creates the data and log folders here, when the activator object is
   * built, before start has a BundleContext.
   */
  public X3ActivatorSdk() throws Exception {
    super(BUNDLE_NAME);
  }

  @Override
  public void start(BundleContext aContext) throws Exception {
    plugin = this;
    logStart(aContext.getBundle().getBundleId(), BUNDLE_NAME);
    setBundleContext(aContext);
    doStartServiceConfig();
    doStartServicePool();
    logLineEndStart();
  }

  @Override
  public void stop(BundleContext aContext) throws Exception {
    // The doStop methods only drop the local wrapper objects; in OSGi the framework itself
    // unregisters the services and removes the listeners of a stopping bundle.
    plugin = null;
    logStop(aContext.getBundle().getBundleId(), BUNDLE_NAME);
    doStopServiceConfig();
    doStopServicePool();
    logLineEndStop();
  }

  /**
   * When the remote config service already exists it is used at once; in both cases a listener
   * filtered on its interface name follows its later registrations and unregistrations.
   */
  private void doStartServiceConfig() throws Exception {
    String wRSConfigId = IX3RemoteServiceConfig.class.getName();
    // getServiceReference returns null when no such service is registered, and then only the
    // listener below can pick one up.
    pRemoteConfigRef = pBundleContext.getServiceReference(IX3RemoteServiceConfig.class.getName());
    if (pRemoteConfigRef != null) {
      pRemoteServiceConfig = (IX3RemoteServiceConfig) pBundleContext.getService(pRemoteConfigRef);
      log("getService ServiceConfig=%s", pRemoteServiceConfig.toString());
      registerLocalServiceConfig();
    }
    // LDAP filter on objectclass, for example
    // "(objectclass=com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceConfig)".
    String wFilter = "(objectclass=" + wRSConfigId + ")";
    // The listener is added after the initial lookup, so only later events reach it.
    pRemoteConfigListener = new CRemoteServiceConfigListener();
    pBundleContext.addServiceListener(pRemoteConfigListener, wFilter);
    log("addServiceConfigListener=%s", wFilter);
  }

  private void doStartServicePool() throws Exception {
    String wRSPoolId = IX3RemoteServicePool.class.getName();
    // Same pattern as doStartServiceConfig, applied to the remote pool interface.
    pRemotePoolRef = pBundleContext.getServiceReference(IX3RemoteServicePool.class.getName());
    if (pRemotePoolRef != null) {
      pRemoteServicePool = (IX3RemoteServicePool) pBundleContext.getService(pRemotePoolRef);
      log("getService ServicePool=%s", pRemoteServicePool.toString());
      registerLocalServicePool();
    }
    String wFilter = "(objectclass=" + wRSPoolId + ")";
    pRemotePoolListener = new CRemoteServicePoolListener();
    pBundleContext.addServiceListener(pRemotePoolListener, wFilter);
    log("addServicePoolListener=%s", wFilter);
  }

  private void doStopServiceConfig() throws Exception {
    log("doStopServiceConfig");
    pServiceConfig = null;
  }

  private void doStopServicePool() throws Exception {
    log("doStopServicePool");
    pServicePool = null;
  }

  /**
   * Each call builds a new X3ServiceConfig and registers it in place of the previous local
   * registration.
   */
  private void registerLocalServiceConfig() throws Exception {
    log("begin doStartServiceConfig");
    pServiceConfig = new X3ServiceConfig();
    // Both callers set pRemoteServiceConfig just before calling, so the wrapper always receives
    // the current remote.
    pServiceConfig.setRemoteServiceConfig(pRemoteServiceConfig);
    log("Register IX3ServiceConfig id=[%s] info=[%s] ", IX3ServiceConfig.class.getName(),
        pServiceConfig.toString());
    // Dropping the previous registration first keeps at most one local IX3ServiceConfig registered
    // by this activator.
    unregisterLocalService(pServiceConfigReg);
    pServiceConfigReg = pBundleContext.registerService(IX3ServiceConfig.class.getName(), pServiceConfig,
        new Properties());
    log("end doStartServiceConfig");
  }

  /**
   * Each call builds a new X3ServicePool and registers it in place of the previous local
   * registration.
   */
  private void registerLocalServicePool() throws Exception {
    log("begin doStartServicePool");
    // Each call builds a fresh wrapper; wrappers already handed to consumers keep the remote they
    // were given.
    pServicePool = new X3ServicePool();
    pServicePool.setRemoteServicePool(pRemoteServicePool);
    log("Register IX3ServicePool id=[%s] info=[%s] ", IX3ServicePool.class.getName(),
        pServicePool.toString());
    // As for the config, the old pool registration is removed before the replacement is
    // registered.
    unregisterLocalService(pServicePoolReg);
    pServicePoolReg = pBundleContext.registerService(IX3ServicePool.class.getName(), pServicePool, new Properties());
    log("end doStartServicePool");
  }

  /**
   * Null-tolerant, so callers may pass a registration field that was never set or was already
   * cleared.
   */
  private void unregisterLocalService(ServiceRegistration aRegistration) {
    if (aRegistration != null) {
      aRegistration.unregister();
    }
  }

  public static X3ActivatorSdk getDefault() {
    return plugin;
  }

}
