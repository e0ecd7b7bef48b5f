/*
 * Holds a single string id with a plain getter and setter.
 */
package com.dravinor.wallpaperanime;

public class UserGeterSeter {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
