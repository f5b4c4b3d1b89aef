/*
 * A checked exception that carries a message and the cause it wraps.
 */
package com.beldeto.core.util;

public class SharedPreferenceException extends Exception {

    public SharedPreferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
