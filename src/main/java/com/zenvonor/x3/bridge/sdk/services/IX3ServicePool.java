/*
 * Declares the pool service contract that X3ServiceProvider obtains from the OSGi registry. It
 * covers pools identified by type and id: existence, started or stopped status, full and simple
 * state, solution, folder, entry counts and id lists. execPoolRequest takes a named pool, call
 * information and a DOM Element and returns an IX3PoolReply.
 */
package com.zenvonor.x3.bridge.sdk.services;

import com.zenvonor.x3.bridge.sdk.pool.EX3PoolEntriesState;
import com.zenvonor.x3.bridge.sdk.pool.IX3CallInformations;
import com.zenvonor.x3.bridge.sdk.pool.IX3PoolReply;

import java.util.List;

import org.w3c.dom.Element;

public interface IX3ServicePool {

    public boolean isPoolEntriesExists(String pPoolType, String pPoolId);

    public String getPoolEntriesFullState(String pPoolType, String pPoolId);

    public EX3PoolEntriesState getPoolEntriesSimpleState(String pPoolType, String pPoolId) throws Exception;

    public boolean isPoolEntriesStopped(String pPoolType, String pPoolId);

    public boolean isPoolEntriesStarted(String pPoolType, String pPoolId);

    public String getPoolSolution(String pPoolType, String pPoolId);

    public String getPoolFolder(String pPoolType, String pPoolId);

    /**
     * Counts entries for one pool type and id, whereas getNbPoolEntries takes only a type.
     */
    public int getPoolNbEntries(String pPoolType, String pPoolId);

    public List<String> getPoolEntriesIds(String pPoolType);

    public List<String> getPoolIds();

    public int getNbPoolEntries(String pPoolType);

    public String getPoolEntriesInfo(String pPoolType, String pPoolId);

    public IX3PoolReply execPoolRequest(String pPoolName, IX3CallInformations pInfo, Element pInputXmlElement) throws Exception;

    /**
     * Takes a schema string, returns an int, and may throw.
     */
    public int validX3Type(String pSchema) throws Exception;

    public String[] getX3Types();
}
