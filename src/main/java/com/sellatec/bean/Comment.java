package com.sellatec.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One comment on a course, possibly quoting an earlier one. fastjson fills it using the
 * no-argument constructor and the setters.
 */
public class Comment {
    private int id;
    private String content;
    private User author;

    /**
     * The comment this one replies to, or null for a top-level comment.
     */
    private Comment quoted;

    /**
     * Floor number of the comment within the course.
     */
    private int order;

    /**
     * Creation time in seconds, read from "created_at".
     */
    @JSONField(name = "created_at")
    private long createAt;

    public Comment() {

    }

    public User getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public Comment getQuoted() {
        return quoted;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setQuoted(Comment quoted) {
        this.quoted = quoted;
    }
}
