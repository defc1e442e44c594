/*
 * Looks up the IX3ServicePool and IX3ServiceConfig OSGi services through the SDK activator's
 * bundle context and caches each one in a static field. Later calls then return the cached object
 * without another lookup. When no reference is registered under the interface name, the getter
 * throws instead.
 */
package com.zenvonor.x3.bridge.sdk.services;

import com.zenvonor.x3.bridge.sdk.X3ActivatorSdk;

import org.osgi.framework.ServiceReference;

public class X3ServiceProvider {

    private static ServiceReference pPoolRef = null;
    private static IX3ServicePool pServicePool = null;

    private static ServiceReference pConfigRef = null;
    private static IX3ServiceConfig pServiceConfig = null;

    public static IX3ServicePool getServicePool() throws Exception {
        // The first non-null result is kept in the static field, which every caller of this class
        // shares, and is returned directly from then on.
        if (pServicePool != null) return pServicePool;
        pPoolRef = X3ActivatorSdk.getDefault().getBundleContext().getServiceReference(IX3ServicePool.class.getName());
        // getServiceReference returns null when no service is registered under that interface
        // name, which leads to the exception below.
        if (pPoolRef != null) {
            // OSGi getService can return null if the service has been unregistered. In that case
            // null is stored and returned, and the next call repeats the lookup because the field
            // is still null.
            pServicePool = (IX3ServicePool)X3ActivatorSdk.getDefault().getBundleContext().getService(pPoolRef);
            return pServicePool;
        }
        throw new Exception("OSGI Service IX3ServicePool is unavailable.");
    }

    public static IX3ServiceConfig getServiceConfig() throws Exception {
        if (pServiceConfig != null) return pServiceConfig;
        pConfigRef = X3ActivatorSdk.getDefault().getBundleContext().getServiceReference(IX3ServiceConfig.class.getName());
        if (pConfigRef != null) {
            // This follows the same caching and null behaviour as getServicePool, using its own
            // reference and service fields.
            pServiceConfig = (IX3ServiceConfig)X3ActivatorSdk.getDefault().getBundleContext().getService(pConfigRef);
            return pServiceConfig;
        }
        throw new Exception("OSGI Service IX3ServiceConfig is unavailable.");
    }
}
