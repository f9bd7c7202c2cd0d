/*
 * Keeps session_id and img together so both values from one response stay paired; both are plain
 * strings and read null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 图形验证码：会话 id 与图片地址
 */
public class GraphCodeBean {
    private String session_id;
    private String img;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
