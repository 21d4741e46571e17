/*
 * Callback interface that receives a message's text as a plain string.
 */
package com.syvevel.vasantham.common;

public interface SmsListener {
  public void messageReceived(String messageText);
}
