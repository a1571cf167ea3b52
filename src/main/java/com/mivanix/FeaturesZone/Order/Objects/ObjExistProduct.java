package com.mivanix.FeaturesZone.Order.Objects;

/**
 * A basket line that can't be bought as ordered: the product, why (fature) and, for a variation,
 * its attribute text (description).
 */
public class ObjExistProduct {
    private final int id;
    private final String name;
    private final String fature;
    private final String image;
    private final String description;

    public ObjExistProduct(int id, String name, String fature, String image, String description) {
        this.id = id;
        this.name = name;
        this.fature = fature;
        this.image = image;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFature() {
        return fature;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
