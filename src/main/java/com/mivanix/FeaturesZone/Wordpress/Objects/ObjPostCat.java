/*
 * Immutable pairing of one post id with one category taxonomy id.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

public class ObjPostCat {

    private final int post_id;
    private final int term_taxonomy_id;

    public ObjPostCat(int post_id, int term_taxonomy_id) {
        this.post_id = post_id;
        this.term_taxonomy_id = term_taxonomy_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getTerm_taxonomy_id() {
        return term_taxonomy_id;
    }
}
