/* Stand-in for the X3 bridge, which can't be had here: its pool service, with pools from the settings,
 * and execPoolRequest playing the X3 engine by sending each value of the request back. */
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.pool.EX3PoolEntriesState;
import com.zenvonor.x3.bridge.sdk.pool.EX3PoolMessageType;
import com.zenvonor.x3.bridge.sdk.pool.IX3CallInformations;
import com.zenvonor.x3.bridge.sdk.pool.IX3PoolReply;
import com.zenvonor.x3.bridge.sdk.pool.X3PoolMessage;
import com.zenvonor.x3.bridge.sdk.pool.X3PoolReply;
import com.zenvonor.x3.bridge.sdk.pool.X3PoolSpgmResult;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServicePool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A pool is a solution (pPoolType) with its pool entries (pPoolId, the alias); the settings list them
 * as "solution/alias" and give each "pool.solution.alias.folder", ".entries" and ".state".
 */
public class CRemoteServicePool implements IX3RemoteServicePool {

  private final Properties pSettings;

  private final List<String> pPools;

  private final String[] pX3Types;

  private final AtomicInteger pOrderIds = new AtomicInteger();

  public CRemoteServicePool(Properties aSettings) {
    pSettings = aSettings;
    pPools = Arrays.asList(aSettings.getProperty("pools", "").split(","));
    pX3Types = aSettings.getProperty("x3.types", "").split(",");
  }

  private String setting(String aSolution, String aAlias, String aName) {
    return pSettings.getProperty("pool." + aSolution + "." + aAlias + "." + aName);
  }

  @Override
  public boolean isPoolEntriesExists(String aSolution, String aAlias) {
    return pPools.contains(aSolution + "/" + aAlias);
  }

  @Override
  public EX3PoolEntriesState getPoolEntriesSimpleState(String aSolution, String aAlias) throws Exception {
    if (!isPoolEntriesExists(aSolution, aAlias)) {
      throw new Exception(String.format("Unknown pool [%s/%s]", aSolution, aAlias));
    }
    return EX3PoolEntriesState.valueOf(setting(aSolution, aAlias, "state"));
  }

  @Override
  public String getPoolEntriesFullState(String aSolution, String aAlias) {
    if (!isPoolEntriesExists(aSolution, aAlias)) {
      return EX3PoolEntriesState.UNKNOWN.name();
    }
    return String.format("%s entries=[%d] folder=[%s]", setting(aSolution, aAlias, "state"),
        getPoolNbEntries(aSolution, aAlias), getPoolFolder(aSolution, aAlias));
  }

  @Override
  public boolean isPoolEntriesStopped(String aSolution, String aAlias) {
    return EX3PoolEntriesState.STOPPED.name().equals(setting(aSolution, aAlias, "state"));
  }

  @Override
  public boolean isPoolEntriesStarted(String aSolution, String aAlias) {
    return EX3PoolEntriesState.STARTED.name().equals(setting(aSolution, aAlias, "state"));
  }

  @Override
  public String getPoolSolution(String aSolution, String aAlias) {
    return isPoolEntriesExists(aSolution, aAlias) ? aSolution : null;
  }

  @Override
  public String getPoolFolder(String aSolution, String aAlias) {
    return setting(aSolution, aAlias, "folder");
  }

  @Override
  public int getPoolNbEntries(String aSolution, String aAlias) {
    String wEntries = setting(aSolution, aAlias, "entries");
    return (wEntries == null) ? 0 : Integer.parseInt(wEntries);
  }

  @Override
  public List<String> getPoolEntriesIds(String aSolution) {
    List<String> wAliases = new ArrayList<String>();
    for (String wPool : pPools) {
      if (wPool.startsWith(aSolution + "/")) {
        wAliases.add(wPool.substring(aSolution.length() + 1));
      }
    }
    return wAliases;
  }

  @Override
  public List<String> getPoolIds() {
    LinkedHashSet<String> wSolutions = new LinkedHashSet<String>();
    for (String wPool : pPools) {
      wSolutions.add(wPool.substring(0, wPool.indexOf('/')));
    }
    return new ArrayList<String>(wSolutions);
  }

  @Override
  public int getNbPoolEntries(String aSolution) {
    return getPoolEntriesIds(aSolution).size();
  }

  @Override
  public String getPoolEntriesInfo(String aSolution, String aAlias) {
    return String.format("pool=[%s/%s] exists=[%s] state=[%s]", aSolution, aAlias,
        isPoolEntriesExists(aSolution, aAlias), getPoolEntriesFullState(aSolution, aAlias));
  }

  /**
   * For a known pool, the result holds each value of each request param as
   * <param num=".." (the request's dim, nb, size, typ)><resu poste="..">value</resu>...</param> under a
   * root with errn="0".
   */
  @Override
  public IX3PoolReply execPoolRequest(String aSolution, IX3CallInformations aInfo, Element aRequest) throws Exception {
    long wStart = System.nanoTime();
    X3PoolReply wReply = new X3PoolReply();
    String wPool = aSolution + "/" + aInfo.getPoolAlias();
    if (!isPoolEntriesExists(aSolution, aInfo.getPoolAlias())) {
      wReply.addMessage(newMessage(EX3PoolMessageType.ERROR, String.format("Unknown pool [%s]", wPool)));
    } else {
      wReply.setOrderId(pOrderIds.incrementAndGet());
      wReply.setNbDistributionCycle(1);
      wReply.setPoolDistribDuration(seconds(wStart));
      long wExecStart = System.nanoTime();
      X3PoolSpgmResult wResult = new X3PoolSpgmResult();
      wResult.setDomResult(execSpgm(aRequest));
      wReply.setSpgmResult(wResult);
      wReply.setPoolExecDuration(seconds(wExecStart));
      wReply.addMessage(newMessage(EX3PoolMessageType.INFO,
          String.format("spgm [%s] run on pool [%s] for request [%s]", aRequest.getAttribute("id"), wPool, aInfo.getId())));
    }
    wReply.setDuration(seconds(wStart));
    return wReply;
  }

  private Document execSpgm(Element aRequest) throws Exception {
    Document wDom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element wRoot = wDom.createElement(aRequest.getNodeName());
    wRoot.setAttribute("id", aRequest.getAttribute("id"));
    wRoot.setAttribute("errn", "0");
    wDom.appendChild(wRoot);
    int wNum = 0;
    for (Node wParam = aRequest.getFirstChild(); wParam != null; wParam = wParam.getNextSibling()) {
      if (!"param".equals(wParam.getNodeName())) {
        continue;
      }
      Element wParamResult = (Element) wRoot.appendChild(wDom.importNode(wParam, false));
      wParamResult.setAttribute("num", String.valueOf(wNum++));
      int wPoste = 0;
      for (Node wResu = wParam.getFirstChild(); wResu != null; wResu = wResu.getNextSibling()) {
        if ("resu".equals(wResu.getNodeName())) {
          Element wResuResult = (Element) wParamResult.appendChild(wDom.createElement("resu"));
          wResuResult.setAttribute("poste", String.valueOf(wPoste++));
          wResuResult.setTextContent(wResu.getTextContent());
        }
      }
    }
    return wDom;
  }

  private static X3PoolMessage newMessage(EX3PoolMessageType aType, String aText) {
    X3PoolMessage wMessage = new X3PoolMessage();
    wMessage.setType(aType);
    wMessage.setMessage(aText);
    return wMessage;
  }

  private static double seconds(long aStartNanos) {
    return (System.nanoTime() - aStartNanos) / 1e9;
  }

  /**
   * The index of the type in the settings' x3.types list.
   */
  @Override
  public int validX3Type(String aType) throws Exception {
    int wIdx = Arrays.asList(pX3Types).indexOf(aType);
    if (wIdx < 0) {
      throw new Exception(String.format("Unknown X3 type [%s], expected one of %s", aType, Arrays.toString(pX3Types)));
    }
    return wIdx;
  }

  @Override
  public String[] getX3Types() {
    return pX3Types.clone();
  }
}
