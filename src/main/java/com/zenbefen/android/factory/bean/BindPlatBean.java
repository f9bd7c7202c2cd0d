/*
 * Carries only the type string, and being Serializable it can be passed whole as a Bundle or
 * Intent extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 用户已绑定的第三方平台，type 为平台标识（shouji/sina/qq/weixin/email ...）
 */
public class BindPlatBean implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
