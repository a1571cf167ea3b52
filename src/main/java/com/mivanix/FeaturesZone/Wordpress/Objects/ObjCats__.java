/*
 * Immutable record of one category row: its taxonomy id, display name, parent id, post count and
 * description, all fixed at construction.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

public class ObjCats__ {

    private final int term_taxonomy_id;
    private final String name;
    /**
     * Taxonomy id of the parent category; 0 marks a top-level category, which ActBlog's drawer
     * uses to decide whether to show its back and "all" controls.
     */
    private final int parent;
    private final int count;
    private final String description;

    public ObjCats__(int term_taxonomy_id, String name, int parent, int count, String description) {
        this.term_taxonomy_id = term_taxonomy_id;
        this.name = name;
        this.parent = parent;
        this.count = count;
        this.description = description;

    }


    public int getTerm_taxonomy_id() {
        return term_taxonomy_id;
    }


    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }
}
