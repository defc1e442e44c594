package com.zenvonor.x3.bridge.sdk.pool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Pool reply wrapper.
 */
public interface IX3PoolReply {

	/**
	 * Add a message in the response. For a pool call only.
	 *
	 * @param aMessage
	 *            , a message
	 */
	public void addMessage(X3PoolMessage aMessage);

	/**
	 * Get the duration in second of the request.
	 *
	 * @return the duration in second of the request.
	 */
	public double getDuration();

	/**
	 * Gets the technical error message of the posted pool call for check in
	 * SDK.
	 *
	 * @return the technical message of the posted pool call.
	 */
	public String getErrorMessage();

	/**
	 * Gets the number distribution cycle member.
	 *
	 * @return the number distribution cycle member.
	 */
	public int getNbDistributionCycle();

	/**
	 * Gets the global order id set in the X3QUEUE.
	 *
	 * @return the global order id.
	 */
	public int getOrderId();

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @return the values of the serialized bytes attribute "pooldistribd".
	 */
	public double getPoolDistribDurationn();

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @return the values of the serialized bytes attribute "poolentrys".
	 */
	public double getPoolExecDuration();

	/**
	 * The SpgmResult of the request.
	 *
	 * @return the SpgmResult of the request.
	 */
	public X3PoolSpgmResult getSpgmResult();

	/**
	 * Check whether there is an error in the reply.
	 *
	 * @return true if ABORT or ERROR
	 */
	public boolean hasPoolError();

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @param aDuration
	 *            , the duration of the request
	 */
	public void setDuration(double aDuration);

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @param aNbDistributionCycle
	 *            , the number distribution cycle member
	 */
	public void setNbDistributionCycle(int aNbDistributionCycle);

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @param aOrderId
	 *            , a order id in the X3QUEUE
	 */
	public void setOrderId(int aOrderId);

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @param aPoolDistribDuration
	 *            , the serialized bytes attribute "pooldistribd".
	 */
	public void setPoolDistribDuration(double aPoolDistribDuration);

	/**
	 * A pool call was sent to X3Pool.
	 *
	 * @param aPoolExecDuration
	 *            , the serialized bytes attribute "poolentrys".
	 */
	public void setPoolExecDuration(double aPoolExecDuration);

	/**
	 * Set the result structure of the call.
	 *
	 * @param aSpgmResult
	 *            , result structure
	 */
	public void setSpgmResult(X3PoolSpgmResult aSpgmResult);

	/**
	 * Builds the Dom element for response serialization.
	 *
	 * @return the Dom element.
	 * @throws Exception
	 */
	Document toDocument() throws Exception;

	/**
	 * Builds the Dom element for response serialization.
	 *
	 * @param aDocument
	 *            .
	 * @return the Dom element.
	 */
	Element toDomElement(Document aDocument);
}
