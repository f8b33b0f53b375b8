package com.androidnetworking.error;

/**
 * Stand-in for the networking library's error type, which no registry here serves: the failure of
 * a request made by stats.helper.
 */
public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
