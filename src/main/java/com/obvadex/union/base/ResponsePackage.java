/*
 * Receives raw reply bytes, fills a response object from them, and is told of failures.
 */
package com.obvadex.union.base;

public interface ResponsePackage<T> {

	void getResponseData(T response);

	void setContext(byte[] data);

	void onError(RequestPackage request, String message);
}
