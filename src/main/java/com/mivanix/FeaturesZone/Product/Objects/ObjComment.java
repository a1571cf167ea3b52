/*
 * Holds one comment's fields as given to the constructor. All fields except email and replay are
 * final and read through getters; email and replay are public, have no getters and can be changed
 * after construction.
 */
package com.mivanix.FeaturesZone.Product.Objects;

/**
 * A product review or a reply to one. comment_parent 0 marks a top-level review.
 */
public class ObjComment {
    private final int comment_id;
    private final int comment_post_id;
    private final String comment_author;
    public String email;
    private final String comment_date;
    private final String comment_content;
    private final int comment_parent;
    private final float rate;
    public String replay;

    public ObjComment(int comment_id, int comment_post_id, String comment_author, String email,
                      String comment_date, String comment_content, int comment_parent, float rate) {
        this.comment_id = comment_id;
        this.comment_post_id = comment_post_id;
        // Author and email become "" when null so display code can use them without null checks;
        // date and content are kept as given and may be null.
        this.comment_author = comment_author == null ? "" : comment_author;
        this.email = email == null ? "" : email;
        this.comment_date = comment_date;
        this.comment_content = comment_content;
        this.comment_parent = comment_parent;
        this.rate = rate;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getComment_post_id() {
        return comment_post_id;
    }

    public String getComment_author() {
        return comment_author;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_parent() {
        return comment_parent;
    }

    public float getRate() {
        return rate;
    }
}
