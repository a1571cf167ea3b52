package com.mivanix.FeaturesZone.PageBuilder;

/**
 * One slide of a page-builder slider: its picture, title, and what a tap does: an action name
 * (LINK, POST, POST_CAT, PRD or PRD_CAT, as the inbox knows them; see PBE_Action) and its value,
 * e.g. a product id or a link.
 */
public class Obj_Slider {
    private final String title;
    private final String pic;
    private final String action;
    private final String value;

    public Obj_Slider(String title, String pic, String action, String value) {
        this.title = title;
        this.pic = pic;
        this.action = action;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
