/*
 * Small string helpers that clamp indices, default bad numbers to 0 and join tokens or path
 * segments; AppStorage builds its paths with joinPath.
 */
package com.bellatia.libjee.utils;

public final class StringUtils {


	/**
	 * Any parse failure, null or text like "12a" included, yields 0, indistinguishable from a real
	 * "0".
	 */
	public static int parseIntSafe(String str) {
		int n = 0;
		try {
			n = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return n;
	}


	public static String truncate(String s, int length) {
		String str;

		if (length < 0) {
			str = "";
		} else if (length < s.length()) {
			str = s.substring(0, length);
		} else {
			str = s;
		}

		return str;
	}


	/**
	 * Clamps the count to the end, e.g. ("hello", 3, 10) gives "lo"; a start outside the string or
	 * a non-positive count gives "".
	 */
	public static String safeSubstring(String s, int nStartIndex, int nCount) {
		String str;
		if (nStartIndex < 0 || nStartIndex >= s.length()) {
			str = "";
		} else {
			if (nStartIndex + nCount >= s.length())
				nCount = s.length() - nStartIndex;
			str = nCount <= 0 ? "" : s.substring(nStartIndex, nStartIndex + nCount);
		}

		return str;
	}


	/**
	 * The delimiter is a regular expression, so "." or "|" must be escaped, and split drops
	 * trailing empty parts.
	 */
	public static String getSplitPart(String s, String delimiter, int nIndex) {
		String[] parts = s.split(delimiter);
		if (nIndex >= parts.length)
			return "";
		return parts[nIndex];
	}


	/**
	 * e.g. {"a", null, ""} with default "x" gives "a;x;x".
	 */
	public static String joinWithDefault(String[] tokens, String defaultToken) {
		if (tokens == null) {
			return "";
		}

		String joined = "";
		for (int i = 0, nLen = tokens.length; i < nLen; i++) {
			if (i > 0)
				joined += ";";
			String token = tokens[i];
			if (token == null || token.length() == 0)
				token = defaultToken;
			joined += token;
		}

		return joined;
	}


	/**
	 * Leaves one '/' between the parts, e.g. ("/data", "img") and ("/data/", "/img") both give
	 * "/data/img"; a null base gives null and a null suffix returns the base.
	 */
	public static String joinPath(String basePath, String more) {
		String out;
		if (basePath == null) {
			out = null;
		} else {
			if (more == null) {
				out = basePath;
			} else {
				if (basePath.endsWith("/")) {
					if (more.startsWith("/"))
						more = 1 >= more.length() ? "" : more.substring(1);
					out = basePath + more;
				} else if (more.startsWith("/")) {
					out = basePath + more;
				} else {
					out = basePath + "/" + more;
				}
			}
		}
		return out;
	}

	/**
	 * Check a string if it starts with an English alphabet.
	 *
	 * @param s
	 * @return Return true when the first character of string is a English
	 *         alphabet.
	 */
	public static boolean startsWithLetter(String s) {
		char c = s.charAt(0);
		if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')
			return true;
		else
			return false;
	}

	/**
	 * Resumes one char after each match start, so overlaps count: "aaa" holds "aa" twice.
	 */
	public static int countOccurrences(String source, String subStr) {
		int count = 0;
		for (int nPos = 0; (nPos = source.indexOf(subStr, nPos)) != -1; nPos++) {
			count++;
		}
		return count;
	}
}
