// Stand-in for the EZVIZ SDK's error: the cloud refused a call.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
