// Stand-in for xUtils 2's HttpException, not the library: a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
