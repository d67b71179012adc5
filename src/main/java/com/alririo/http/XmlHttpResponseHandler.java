/*
 * An empty subclass of AsyncHttpResponseHandler that inherits all of its behavior.
 */
package com.alririo.http;

public class XmlHttpResponseHandler  extends AsyncHttpResponseHandler {
	
}
