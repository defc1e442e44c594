/*
 * Serializable holder of proxy and NTLM settings, filled through setters that store values without
 * checks; strings start null and both flags start false. The proxy flag is stored apart from the
 * host, and hasProxyAuthorization combines it with a non-null authorization.
 */
package com.zenvonor.x3.bridge.sdk.config;

import java.io.Serializable;

public class X3ProxyInfos implements Serializable {

	private static final long serialVersionUID = -8478635603150451430L;

	private String pNtlmDomain;
	private boolean pNtlmOn;
	private String pNtlmWorkstation;
	/**
	 * Set only by setProxyDefined; setting a host does not change it, yet hasProxyAuthorization
	 * depends on it.
	 */
	private boolean pProxyDefined = false;
	private String pProxyLogin = null;
	private String pProxyAuthorization = null;
	private String pProxyHost = null;
	private String pProxyPassword = null;
	/**
	 * The port is kept as text, so no numeric check happens here.
	 */
	private String pProxyPort = null;
	private String pProxyExcludes = null;

	public String getNtlmDomain() {
		return pNtlmDomain;
	}

	public void setNtlmDomain(String pNtlmDomain) {
		this.pNtlmDomain = pNtlmDomain;
	}

	public boolean isNtlmOn() {
		return pNtlmOn;
	}

	public void setNtlmOn(boolean pNtlmOn) {
		this.pNtlmOn = pNtlmOn;
	}

	public String getNtlmWorkstation() {
		return pNtlmWorkstation;
	}

	public void setNtlmWorkstation(String pNtlmWorkstation) {
		this.pNtlmWorkstation = pNtlmWorkstation;
	}

	/**
	 * Returns the same flag as hasProxyDefined.
	 */
	public boolean isProxiDefined() {
		return pProxyDefined;
	}

	public void setProxyDefined(boolean pProxyDefined) {
		this.pProxyDefined = pProxyDefined;
	}

	public String getProxyLogin() {
		return pProxyLogin;
	}

	/**
	 * Writes pProxyLogin, the field getProxyLogin reads.
	 */
	public void setProxLogin(String pProxLogin) {
		this.pProxyLogin = pProxLogin;
	}

	public String getProxyAuthorization() {
		return pProxyAuthorization;
	}

	public void setProxyAuthorization(String pProxyAuthorization) {
		this.pProxyAuthorization = pProxyAuthorization;
	}

	public String getProxyHost() {
		return pProxyHost;
	}

	public void setProxyHost(String pProxyHost) {
		this.pProxyHost = pProxyHost;
	}

	public String getProxyPassword() {
		return pProxyPassword;
	}

	public void setProxyPassword(String pProxyPassword) {
		this.pProxyPassword = pProxyPassword;
	}

	public String getProxyPort() {
		return pProxyPort;
	}

	public void setProxyPort(String pProxyPort) {
		this.pProxyPort = pProxyPort;
	}

	public String getProxyExcludes() {
		return pProxyExcludes;
	}

	public void setProxyExcludes(String pProxyExcludes) {
		this.pProxyExcludes = pProxyExcludes;
	}

	public boolean hasProxyAuthorization() {
		// An authorization stored while the flag is false still reports false here.
		return hasProxyDefined() && getProxyAuthorization() != null;
	}

	public boolean hasProxyDefined() {
		return pProxyDefined;
	}

	public boolean hasProxyExcludes() {
		// Any non-null value counts, including an empty string.
		return pProxyExcludes != null;
	}

}
