/*
 * Holds a comment's text, user name, avatar and creation time, all as strings. create_time is
 * stored exactly as set, with no parsing, so turning it into a display time is left to the reader.
 */
package com.zenbefen.android.factory.bean;

/**
 * 一条评论 (comment/comment_url 列表)
 */
public class CommentBean implements java.io.Serializable {
    private String content;
    private String username;
    private String avatar;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
