package com.beldeto.core.util;

public class SharedPreferenceException extends Exception {

    public SharedPreferenceException() {
    }

    public SharedPreferenceException(String message) {
        super(message);
    }

    public SharedPreferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
