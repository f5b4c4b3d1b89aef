package com.beldeto.core.util.reflect;

public class ReflectException extends Exception {

    public ReflectException() {
    }

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
