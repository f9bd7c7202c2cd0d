/*
 * Holds a comment's text, time, member name, item title, reply text and outlink, all as strings
 * that read null until set. Unlike CommentBean it is not Serializable, so it cannot be put whole
 * into a Bundle as a Serializable extra and has to be passed some other way.
 */
package com.zenbefen.android.factory.bean;

/**
 * 我的评论（我发出的 / 回复我的）
 */
public class MyCommentBean {
    private String content;
    private String create_time;
    private String member_name;
    private String title;
    private String reply_content;
    private String outlink;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
