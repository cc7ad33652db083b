/*
 * Immutable name and value strings, set once by the constructor and read through the getters.
 * Neither value is checked for null.
 */
package com.bellatia.libjee.utils;

/**
 * A name and value pair: a request parameter or a request property.
 */
public final class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
