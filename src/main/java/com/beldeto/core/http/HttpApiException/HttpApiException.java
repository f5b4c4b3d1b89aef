package com.beldeto.core.http.HttpApiException;

public class HttpApiException extends Exception {

    public HttpApiException(String message) {
        super(message);
    }
}
