/*
 * Four int codes from 0 to 3, compared by value. The class has no other members.
 */
package com.bellatia.libjee.utils;

/**
 * Request methods: the GET kinds go out as GET, the others as POST.
 */
public final class HttpMethod {
    public static final int GET = 0;
    public static final int GET_ALT = 1;
    public static final int POST = 2;
    public static final int POST_ALT = 3;
}
