/*
 * Holds one contribution item. Every field is a string except avatarUrl, which wraps its address
 * in an ImageData, and picsList, which holds several addresses. Counts and times such as comm_num
 * and update_time are kept as text and must be parsed before any arithmetic or comparison. Being
 * Serializable, an item can be passed whole as an extra as long as its list and ImageData are
 * serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 爆料(投稿)列表条目, 见 Contribute3Adapter
 */
public class ContributeBean implements Serializable {
    private String id;
    /**
     * The address is read through getAvatarUrl().url, so a missing avatar can show up as a null
     * ImageData or as a null url inside it.
     */
    private ImageData avatarUrl;
    private String nickName;
    private String userName;
    private String tel;
    private String client;
    private String update_time;
    private String opinion;
    private String title;
    private String comm_num;
    private String name;
    private String videolog;
    private String indexPic;
    /**
     * The setter stores the list object it is given rather than a copy, so later changes to that
     * list show up here.
     */
    private ArrayList<String> picsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }
}
