/*
 * Declares a configuration contract that exposes proxy and SMTP server settings, string properties
 * looked up by key, and a language string.
 */
package com.zenvonor.x3.bridge.sdk.rs;

import com.zenvonor.x3.bridge.sdk.config.X3ProxyInfos;
import com.zenvonor.x3.bridge.sdk.config.X3SmtpServerInfos;

public interface IX3RemoteServiceConfig {

    X3ProxyInfos getProxyInfos() throws Exception;
    X3SmtpServerInfos getSmtpServerInfos() throws Exception;
    
    String getProperty(String pKey);
    String getLang();
}
