/*
 * A checked exception with one description, which is both the Exception message and the value of
 * getErrorDescription.
 */
package com.velvovik.library.exception;

/**
 * A local file could not be handled; the description is shown to the user.
 */
public class FileOperationException extends Exception {
    private final String errorDescription;

    public FileOperationException(String errorDescription) {
        super(errorDescription);
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
