/*
 * Adds a boolean Data payload to BaseResult; it reads false until setData is called.
 */
package com.bralarex.vps.upoc.bean;

/***
 * 返回值data为boolean的返回结果
 */
public class BaseBooleanResult extends BaseResult {

    private boolean Data;

    public void setData(boolean Data) {
        this.Data = Data;
    }

    public boolean getData() {
        return this.Data;
    }
}
