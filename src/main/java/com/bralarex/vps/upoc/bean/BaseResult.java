/*
 * Holds the status, data count and error text that replies share, as plain fields with getters and
 * setters. Nothing here checks the status or fills the error, which stays null until it is set.
 */
package com.bralarex.vps.upoc.bean;

/**
 * Common part of the UPOC replies: status (1 = success), the total count of the data and the error
 * text.
 */
public class BaseResult {

    private int status;
    private int dataCount;
    private String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
