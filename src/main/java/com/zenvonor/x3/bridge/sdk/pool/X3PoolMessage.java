package com.zenvonor.x3.bridge.sdk.pool;

import java.io.Serializable;

/**
 * Enveloppe each {@link IX3PoolReply} message
 */
public class X3PoolMessage implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /** The message content */
  private String pMessage;
  
  /** the message nature */
  private EX3PoolMessageType pType;

  /**
   * Get the message
   * @return the message string 
   */
  public String getMessage() {
    // May return null when no message has been set; X3PoolReply reads this value without a null
    // check.
    return pMessage;
  }

  /**
   * Get the message type
   * @return {@link EX3PoolMessageType}
   */
  public EX3PoolMessageType getType() {
    // X3PoolReply calls isError() and name() on this value without a null check, so a message
    // added to a reply needs a type.
    return pType;
  }
  
  /**
   * Set the message string
   * @param aMessage the message string
   */
  public void setMessage(final String aMessage) {
    pMessage = aMessage;
  }

  /**
   * Set the message type
   * @param aType the message type
   */
  public void setType(final EX3PoolMessageType aType) {
    pType = aType;
  }
  
}
