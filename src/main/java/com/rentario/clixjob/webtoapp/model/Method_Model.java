/*
 * Holds one payout method as read from the server: its display name, image address and type, fixed
 * at construction and exposed read-only.
 */
package com.rentario.clixjob.webtoapp.model;

public class Method_Model {
    String name;
    String imageUrl;
    String type;

    public Method_Model(String name, String imageUrl, String type) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }
}
