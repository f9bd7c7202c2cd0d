/*
 * One event of the in-process event bus: the module sign it is addressed to, the action name and
 * an optional payload.
 */
package com.zenbefen.android.library.bean;

public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean() {
    }

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }

    @Override
    public String toString() {
        return "EventBean{sign=" + sign + ", action=" + action + ", object=" + object + "}";
    }
}
