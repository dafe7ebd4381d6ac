/*
 * Describes one HTTP call for MyHttpClient: its URL, query text, optional POST body, headers,
 * timeout settings, and whether it is a GET or a POST.
 */
package com.obvadex.union.base;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public interface RequestPackage {

	public static final int TYPE_GET = 1;
	public static final int TYPE_POST = 2;

	Hashtable<String, Object> getSettings();

	String getUrl();

	String getGetRequestParams();

	HttpEntity getPostRequestEntity();

	Hashtable<String, String> getRequestHeaders();

	int getRequestType();
}
