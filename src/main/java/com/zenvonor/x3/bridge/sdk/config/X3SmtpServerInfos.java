/*
 * Serializable holder of SMTP server host, login, password and port, stored by setters without
 * checks; the strings start null.
 */
package com.zenvonor.x3.bridge.sdk.config;

import java.io.Serializable;

public class X3SmtpServerInfos implements Serializable {

	private static final long serialVersionUID = 1507067974097334622L;

	private String pSmtpServerHost = null;
	private String pSmtpServerLogin = null;
	private String pSmtpServerPassword = null;
	/**
	 * Defaults to 25; as an Integer it can be set to null, and the getter then returns null, which
	 * fails if a caller unboxes it to int.
	 */
	private Integer pSmtpServerPort = 25;


	public String getSmtpServerHost() {
		return pSmtpServerHost;
	}

	public String getSmtpServerLogin() {
		return pSmtpServerLogin;
	}

	public String getSmtpServerPassword() {
		return pSmtpServerPassword;
	}

	public Integer getSmtpServerPort() {
		return pSmtpServerPort;
	}

	public void setSmtpServerHost(String aSmtpServerHost) {
		this.pSmtpServerHost = aSmtpServerHost;
	}

	public void setSmtpServerLogin(String aSmtpServerLogin) {
		this.pSmtpServerLogin = aSmtpServerLogin;
	}

	public void setSmtpServerPassword(String aSmtpServerPassword) {
		this.pSmtpServerPassword = aSmtpServerPassword;
	}

	public void setSmtpServerPort(Integer aSmtpServerPort) {
		this.pSmtpServerPort = aSmtpServerPort;
	}

}
