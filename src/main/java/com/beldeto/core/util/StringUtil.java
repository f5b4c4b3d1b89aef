/*
 * A null-safe emptiness check: null and "" count as empty, but a string of only spaces does not.
 */
package com.beldeto.core.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
