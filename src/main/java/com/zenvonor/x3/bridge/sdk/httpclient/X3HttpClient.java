package com.zenvonor.x3.bridge.sdk.httpclient;

import com.zenvonor.x3.bridge.sdk.X3ActivatorSdk;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceHttpClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The class X3HttpClient allows the Bundles to HTTP-communicate
 * with another part.<br/>
 * It tracks the OSGI service which wraps an implementation of
 * {@link IX3RemoteServiceHttpClient} and delegates every request to it,
 * identified by the id of this client.
 */
public class X3HttpClient {

    private IX3RemoteServiceHttpClient pServiceHttpClient;
    /**
     * Last client key given, shared by all instances.
     */
    private static final AtomicInteger pLastHttpClientId = new AtomicInteger();
    /**
     * Key passed with every call so the shared service keeps one client state per instance; each
     * instance takes the next key, so no two share one.
     */
    private int pHttpClientId = pLastHttpClientId.incrementAndGet();




    public X3HttpClient() throws Exception {
        BundleContext wBundleContext = X3ActivatorSdk.getDefault().getBundleContext();
        String wHttpClientId = IX3RemoteServiceHttpClient.class.getName();
        ServiceTracker wServiceHttpClientTracker = new ServiceTracker(wBundleContext, wHttpClientId, null);
        wServiceHttpClientTracker.open();
        // Blocks up to 10 seconds for the service to appear; if it does not, getService returns
        // null and every request method below throws NullPointerException.
        wServiceHttpClientTracker.waitForService(10000L);
        setServiceHttpClient((IX3RemoteServiceHttpClient) wServiceHttpClientTracker.getService());
        // The service is kept; the tracker and its service listener are no longer needed.
        wServiceHttpClientTracker.close();
       
        // The per-id client is only registered when the service was found within the wait.
        if (pServiceHttpClient != null) {
            pServiceHttpClient.newHttpClient(pHttpClientId);
        }
    }

    /**
     * Protected so a subclass can inject a different service; it does not register a new client id
     * with that service.
     */
    protected void setServiceHttpClient(IX3RemoteServiceHttpClient aServiceHttpClient) {
        pServiceHttpClient = aServiceHttpClient;
    }
    
    public X3HttpResponse delete(String aUrlString) throws Exception {
        return pServiceHttpClient.delete(pHttpClientId, aUrlString);
    }
    
    public X3HttpResponse get(String aUrlString) throws Exception {
        return pServiceHttpClient.get(pHttpClientId, aUrlString);
    }

    public Object getHeaderParam(String aName) throws Exception {
        return pServiceHttpClient.getHeaderParam(pHttpClientId, aName);
    }

    public boolean isChunkedMode() throws Exception {
        return pServiceHttpClient.isChunkedMode(pHttpClientId);
    }
 
    
    public X3HttpResponse post(String aUrlString, byte[] aData) throws Exception {
        return pServiceHttpClient.post(pHttpClientId, aUrlString, aData);
    }

    public X3HttpResponse post(String aUrlString, byte[] aData, String aContentType) throws Exception {
        return pServiceHttpClient.post(pHttpClientId, aUrlString, aData, aContentType);
    }

    public X3HttpResponse post(String aUrlString, String aData) throws Exception {
        return pServiceHttpClient.post(pHttpClientId, aUrlString, aData);
    }

    public X3HttpResponse post(String aUrlString, String aData, String aContentType, String aContentEncoding)
            throws Exception {
        return pServiceHttpClient.post(pHttpClientId, aUrlString, aData, aContentType, aContentEncoding);
    }
    
    public X3HttpResponse put(String aUrlString, byte[] aData, String aContentType) throws Exception {
        return pServiceHttpClient.put(pHttpClientId, aUrlString, aData, aContentType);
    }

    public X3HttpResponse put(String aUrlString, String aData) throws Exception {
        return pServiceHttpClient.put(pHttpClientId, aUrlString, aData);
    }

    public X3HttpResponse put(String aUrlString, String aData, String aContentType) throws Exception {
        return pServiceHttpClient.put(pHttpClientId, aUrlString, aData, aContentType);
    }

    public X3HttpResponse put(String aUrlString, String aData, String aContentType, String aContentEncoding)
            throws Exception {
        // Forwards the URL first, like the four-argument post.
        return pServiceHttpClient.put(pHttpClientId, aUrlString, aData, aContentType, aContentEncoding);
    }

}
