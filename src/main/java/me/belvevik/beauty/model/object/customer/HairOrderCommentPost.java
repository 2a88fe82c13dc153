/*
 * Body for posting a comment: question ids, text, nickname, photo strings and a star rating.
 */
package me.belvevik.beauty.model.object.customer;

public class HairOrderCommentPost {
    public long[] questions;
    public String content;
    public String nickname;
    public String[] photos;
    public int star;
}
