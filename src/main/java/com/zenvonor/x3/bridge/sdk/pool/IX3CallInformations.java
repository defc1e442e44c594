package com.zenvonor.x3.bridge.sdk.pool;

/**
 * Techincal informations of a X3 call.
 */
public interface IX3CallInformations {

	/**
	 * Id of the call.
	 *
	 * @return .
	 */
	String getId();

	/**
	 * Pool alias of the call.
	 *
	 * @return .
	 */
	String getPoolAlias();

	/**
	 * Gets the program id.
	 *
	 * @return the program id.
	 */
	String getSpgmId();

	/**
	 * Gets the user code.
	 *
	 * @return the user code.
	 */
	String getCodeUser();

	/**
	 * Gets the password.
	 *
	 * @return the password.
	 */
	String getPass();

	/**
	 * Get the lang.
	 *
	 * @return the lang.
	 */
	String getLang();

	/**
	 * Sets the user code.
	 *
	 * @param aCodeUser
	 *            user code.
	 */
	void setCodeUser(String aCodeUser);

	/**
	 * Sets the lang.
	 *
	 * @param aLang
	 */
	void setLang(String aLang);

	/**
	 * Sets the password.
	 *
	 * @param aPassword
	 *            the password.
	 */
	void setPassword(String aPassword);

	/**
	 * Sets the pool alias.
	 *
	 * @param aPoolAlias
	 *            pool alias
	 */
	void setPoolAlias(String aPoolAlias);

	/**
	 * Set an id to the X3 call.
	 *
	 * @param aRequestId
	 *            , id of the hosting http request
	 */
	public void setRequestId(String aRequestId);

	/**
	 * Set an id to the X3 call, built from a prefix format and the id.
	 *
	 * @param aPrefixe
	 *            , a format whose %s takes the id
	 * @param aRequestId
	 *            , id of the hosting http request
	 */
	void setRequestId(String aPrefixe, String aRequestId);

	/**
	 * Sets the program id.
	 *
	 * @param aSpgmId
	 *            program id.
	 */
	void setSpgmId(String aSpgmId);
}
