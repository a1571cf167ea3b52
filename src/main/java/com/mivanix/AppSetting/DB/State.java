package com.mivanix.AppSetting.DB;

/**
 * One row of the bundled states.db: a province of Iran. The id is the WooCommerce state code
 * (e.g. "THR"), the name is Persian.
 */
public class State {
    private final String id;
    private final String name;

    public State(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String Get_Id() {
        return id;
    }

    public String Get_Name() {
        return name;
    }
}
