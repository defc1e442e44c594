/*
 * Supplies install directories from the JVM system properties all.host.installdatapath and
 * all.host.installtoolspath. Language, proxy, SMTP and property lookups are forwarded to a remote
 * configuration. setRemoteServiceConfig must be called before any of those forwarding methods,
 * which otherwise throw NullPointerException.
 */
package com.zenvonor.x3.bridge.sdk.config;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.rs.IX3RemoteServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;

import java.io.File;

public class X3ServiceConfig implements IX3ServiceConfig {

	private IX3RemoteServiceConfig pRemoteServiceConfig = null;
	/**
	 * Read once at construction; if the system property is unset, new File(null) throws
	 * NullPointerException and the constructor fails.
	 */
	private final File pInstallDataDir = new File(getInstallDataPath());
	private final File pInstallToolsDir = new File(getInstallToolsPath());

	public X3ServiceConfig() throws Exception {}

	@Override
	public File getInstallDataDir() {
		return pInstallDataDir;
	}

	@Override
	public File getInstallToolsDir() {
		return pInstallToolsDir;
	}

	@Override
	public File getExtendsDataDir() {
		// Unlike the install directories, these read the property on every call, so later changes
		// to it show up here.
		return new File(getInstallDataPath() + File.separatorChar + X3ActivatorBase.BNDL_DATA_PATH);
	}

	@Override
	public File getExtendsLogsDir() {
		return new File(getInstallDataPath() + File.separatorChar + X3ActivatorBase.BNDL_LOGS_PATH);
	}

	public String getInstallToolConfigPath() {		
		// Example: a tools path of /opt/x3 on Unix gives /opt/x3/TOOLS/ADXADMIN/CONFIG.
		return getInstallToolsPath() + File.separatorChar + "TOOLS" + File.separatorChar + "ADXADMIN" + File.separatorChar + "CONFIG";
	}

	private String getInstallDataPath() {
		return System.getProperty("all.host.installdatapath");
	}

	private String getInstallToolsPath() {
		return System.getProperty("all.host.installtoolspath");
	}

	@Override
	public String getLang() {
		return pRemoteServiceConfig.getLang();
	}

	@Override
	public X3ProxyInfos getProxyInfos() throws Exception {
		return pRemoteServiceConfig.getProxyInfos();
	}

	@Override
	public X3SmtpServerInfos getSmtpServerInfos() throws Exception {
		return pRemoteServiceConfig.getSmtpServerInfos();
	}

	@Override
	public String getProperty(String aKey) {
		return pRemoteServiceConfig.getProperty(aKey);
	}

	public void setRemoteServiceConfig(IX3RemoteServiceConfig aRemoteServiceConfig) {
		this.pRemoteServiceConfig = aRemoteServiceConfig;
	}

}
