/*
 * Serializable holder for member data: ids, names, access token, mobile and password, plus the
 * login-platform fields mark, name and is_register_verifycode and a list of bound platforms. Every
 * member is a plain getter or setter with no checks, so any field may be null until it is set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息，也用作登录平台条目（mark/name/is_register_verifycode）
 */
public class UserBean implements Serializable {
    private String member_id;
    private String member_name;
    private String nick_name;
    private String access_token;
    private String mobile;
    private String password;
    /** 登录平台标识：sina qq weixin shouji sfb ctdid */
    private String mark;
    /**
     * Display name of a login platform when the bean is used as a platform entry, separate from
     * member_name and nick_name.
     */
    private String name;
    /**
     * Kept as a string flag rather than a boolean; its values are not interpreted anywhere in this
     * bean.
     */
    private String is_register_verifycode;
    /**
     * The getter hands back the stored list itself, so changes a caller makes to it show up in
     * this bean; it stays null until set.
     */
    private ArrayList<BindPlatBean> bindPlats;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_register_verifycode() {
        return is_register_verifycode;
    }

    public void setIs_register_verifycode(String is_register_verifycode) {
        this.is_register_verifycode = is_register_verifycode;
    }

    public ArrayList<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    public void setBindPlats(ArrayList<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }
}
