package ws.fbpage.skeleton.utils;

/**
 * URL patterns of the Graph API.
 */
public class UrlFormats {
    /** A Facebook user's picture, from the user's id. */
    public static final String AVATAR_URL_FORMAT = "https://graph.facebook.com/%s/picture";
}
