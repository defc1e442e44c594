/* Stand-in for the X3 bridge, which can't be had here: its configuration service, from the settings. */
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.config.X3ProxyInfos;
import com.zenvonor.x3.bridge.sdk.config.X3SmtpServerInfos;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceConfig;

import java.util.Properties;

public class CRemoteServiceConfig implements IX3RemoteServiceConfig {

  private final Properties pSettings;

  public CRemoteServiceConfig(Properties aSettings) {
    pSettings = aSettings;
  }

  @Override
  public String getLang() {
    return pSettings.getProperty("lang");
  }

  @Override
  public String getProperty(String aKey) {
    return pSettings.getProperty(aKey);
  }

  @Override
  public X3ProxyInfos getProxyInfos() throws Exception {
    X3ProxyInfos wInfos = new X3ProxyInfos();
    wInfos.setProxyDefined(Boolean.parseBoolean(pSettings.getProperty("proxy.defined")));
    wInfos.setProxyHost(pSettings.getProperty("proxy.host"));
    wInfos.setProxyPort(pSettings.getProperty("proxy.port"));
    wInfos.setProxLogin(pSettings.getProperty("proxy.login"));
    wInfos.setProxyPassword(pSettings.getProperty("proxy.password"));
    wInfos.setProxyExcludes(pSettings.getProperty("proxy.excludes"));
    return wInfos;
  }

  @Override
  public X3SmtpServerInfos getSmtpServerInfos() throws Exception {
    X3SmtpServerInfos wInfos = new X3SmtpServerInfos();
    wInfos.setSmtpServerHost(pSettings.getProperty("smtp.host"));
    wInfos.setSmtpServerPort(Integer.valueOf(pSettings.getProperty("smtp.port", "25")));
    wInfos.setSmtpServerLogin(pSettings.getProperty("smtp.login"));
    wInfos.setSmtpServerPassword(pSettings.getProperty("smtp.password"));
    return wInfos;
  }
}
