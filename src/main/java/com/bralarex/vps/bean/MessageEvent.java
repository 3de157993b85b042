/*
 * Carries a message string, fixed by the constructor and with no getter, and an optional SSBean
 * that stays null until setSsBean is called.
 */
package com.bralarex.vps.bean;

/**
 * EventBus event posted when a student is removed from the homework scope.
 */
public class MessageEvent {

    private String message;
    private SSBean ssBean;

    public MessageEvent(String message) {
        this.message = message;
    }

    public SSBean getSsBean() {
        return ssBean;
    }

    public void setSsBean(SSBean ssBean) {
        this.ssBean = ssBean;
    }
}
