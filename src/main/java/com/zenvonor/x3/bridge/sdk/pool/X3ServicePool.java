/*
 * Implements the pool service by forwarding every call to an IX3RemoteServicePool, passing
 * arguments and results through unchanged. The remote service is injected with
 * setRemoteServicePool after construction. The constructor leaves it null, so any service method
 * called before that throws a NullPointerException. Exceptions raised by the remote service reach
 * the caller as they are, since no method here catches them.
 */
package com.zenvonor.x3.bridge.sdk.pool;

import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServicePool;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Service implementation of the interface.
 */
public class X3ServicePool implements IX3ServicePool {

    /**
     * Every call to setRemoteServicePool replaces this target, and later calls go to the new one.
     */
    private IX3RemoteServicePool pRemoteServicePool = null;

    public X3ServicePool() throws Exception {
    }

    @Override
    public IX3PoolReply execPoolRequest(final String aSolutionName, final IX3CallInformations aCallInformations, final Element aElemt) throws Exception {
        // The reply object is produced entirely by the remote service; this class neither checks
        // nor wraps it.
        return pRemoteServicePool.execPoolRequest(aSolutionName, aCallInformations, aElemt);
    }

    @Override
    public int getNbPoolEntries(String aSolutionName) {
        return pRemoteServicePool.getNbPoolEntries(aSolutionName);
    }

    @Override
    public String getPoolFolder(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.getPoolFolder(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public String getPoolEntriesInfo(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.getPoolEntriesInfo(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public int getPoolNbEntries(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.getPoolNbEntries(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public String getPoolSolution(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.getPoolSolution(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public String getPoolEntriesFullState(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.getPoolEntriesFullState(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public List<String> getPoolIds() {
        return pRemoteServicePool.getPoolIds();
    }

    @Override
    public List<String> getPoolEntriesIds(String aSolutionName) {
        return pRemoteServicePool.getPoolEntriesIds(aSolutionName);
    }

    @Override
    public EX3PoolEntriesState getPoolEntriesSimpleState(String aSolutionName, String aPoolEntriesAlias) throws Exception {
        return pRemoteServicePool.getPoolEntriesSimpleState(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public boolean isPoolEntriesExists(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.isPoolEntriesExists(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public boolean isPoolEntriesStarted(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.isPoolEntriesStarted(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public boolean isPoolEntriesStopped(String aSolutionName, String aPoolEntriesAlias) {
        return pRemoteServicePool.isPoolEntriesStopped(aSolutionName, aPoolEntriesAlias);
    }

    @Override
    public int validX3Type(String type) throws Exception {
        // Validation of the type string, and any exception it raises, come from the remote
        // service.
        return pRemoteServicePool.validX3Type(type);
    }

    /**
     * @param aRemoteServicePool the aRemoteServicePool to set
     */
    public void setRemoteServicePool(IX3RemoteServicePool aRemoteServicePool) {
        // Accepts null, which returns the service to its unusable initial state.
        pRemoteServicePool = aRemoteServicePool;
    }

    @Override
    public String[] getX3Types() {
        // The array is the remote service's own result, returned without a copy made here.
        return pRemoteServicePool.getX3Types();
    }

}
