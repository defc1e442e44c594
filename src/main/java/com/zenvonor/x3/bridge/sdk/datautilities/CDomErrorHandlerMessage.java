/*
 * Package-private pair of an error type and message text, filled by the two-argument constructor
 * or by setters with no checks; the no-argument constructor leaves both null.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

class CDomErrorHandlerMessage  {

	private String message;
	private String type;


	CDomErrorHandlerMessage(){}


	CDomErrorHandlerMessage(String type, String message){
		this();
		setType(type);
		setMessage(message);
	}


	String getMessage() {
		return message;
	}


	String getType() {
		return type;
	}

	void setMessage(String message)  {
		this.message = message;
	}


	void setType(String type) {
		this.type = type;
	}

}
