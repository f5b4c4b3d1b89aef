package com.beldeto.core.http.HttpApiException;

public class HttpParseException extends Exception {

    public HttpParseException(String message) {
        super(message);
    }

    public HttpParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
