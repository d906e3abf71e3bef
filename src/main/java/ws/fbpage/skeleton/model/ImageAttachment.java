/*
 * Immutable record of one image's URL and its pixel width and height. MainActivity.parsePage
 * creates one per media.image entry, and ImageFragment reads the URL.
 */
package ws.fbpage.skeleton.model;

/**
 * One image attached to a post, with its size in pixels.
 */
public class ImageAttachment {
    String url;
    int width;
    int height;

    public ImageAttachment(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
