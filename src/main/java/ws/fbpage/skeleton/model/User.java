/*
 * Holder for a user's id, name and picture URL, set through setters. AppApplication keeps one
 * instance for the screens, and it is null until something sets it.
 */
package ws.fbpage.skeleton.model;

/**
 * The signed-in Facebook user, as read from /me.
 */
public class User {
    String id;
    String name;
    String picture;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
