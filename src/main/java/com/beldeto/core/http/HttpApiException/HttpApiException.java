package com.beldeto.core.http.HttpApiException;

public class HttpApiException extends Exception {

    public HttpApiException(String message) {
        super(message);
    }

    public HttpApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
