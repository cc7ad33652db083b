/*
 * Turns name/value pairs from HttpHeader objects into a query string such as "a=1&b=x+y",
 * form-encoding both sides as ISO-8859-1.
 */
package com.bellatia.libjee.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class QueryStringBuilder {

	/**
	 * Build query string with a list of HttpHeader objects using ISO-8859-1.
	 */

	public static String buildQuery(List<HttpHeader> data) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (HttpHeader header : data) {
			String key = urlEncode(header.getName(), "ISO-8859-1");
			String value = header.getValue();
			// A null value still emits its key with an empty value, e.g. "k=".
			if (value != null)
				value = urlEncode(value, "ISO-8859-1");
			else
				value = "";
			if (query.length() > 0)
				query.append("&");
			query.append(key).append("=").append(value);
		}
		return query.toString();
	}


	private static String urlEncode(String value, String encoding) {
		try {
			return URLEncoder.encode(value, encoding);
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked so callers need no handler; ISO-8859-1 is a charset every Java
			// platform must support.
			throw new IllegalArgumentException(e);
		}
	}

}
