package com.beldeto.core.http.HttpApiException;

public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
