/*
 * Plain holder for the page's name and picture URL. MainActivity.parsePage fills it, and
 * AppApplication keeps it for other screens.
 */
package ws.fbpage.skeleton.model;

/**
 * The Facebook page whose posts the app shows.
 */
public class AppConfig {
    String name;
    String picture;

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
