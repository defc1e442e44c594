/*
 * Declares the configuration service contract: proxy and SMTP settings, keyed properties, a
 * language string, and four File locations for install data, install tools, extends data and
 * extends logs.
 */
package com.zenvonor.x3.bridge.sdk.services;

import com.zenvonor.x3.bridge.sdk.config.X3ProxyInfos;
import com.zenvonor.x3.bridge.sdk.config.X3SmtpServerInfos;

import java.io.File;

public interface IX3ServiceConfig {

    X3ProxyInfos getProxyInfos() throws Exception;
    X3SmtpServerInfos getSmtpServerInfos() throws Exception;

    File getInstallDataDir();
    File getInstallToolsDir();
    File getExtendsDataDir();
    File getExtendsLogsDir();

    String getProperty(String pKey);
    String getLang();
}
