/*
 * Mutable record of one page post as MainActivity.parsePage reads it from the Graph reply. The
 * post screens get the chosen instance through AppApplication. images is the one collection: it is
 * created with the post and filled in place through getImages, never replaced.
 */
package ws.fbpage.skeleton.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One post of the page: a status, link, photo or video, with its counters.
 */
public class FeedPost {
    String id;
    /**
     * openPost picks the screen from this type. link, photo and video each get their own screen,
     * and every other value gets the status screen.
     */
    String type;
    /**
     * Null when the post has no message.
     */
    String message;
    /**
     * Never null after parsing, because a time that fails to parse becomes the moment of parsing.
     */
    Date createdDate;
    /**
     * link, pictureUrl, videoUrl, caption and description are null when Graph omits them.
     */
    String link;
    String pictureUrl;
    String videoUrl;
    String caption;
    String description;
    /**
     * Totals taken from the reply's summaries and share count, or 0 when Graph omits the edge.
     */
    int likeCount;
    int commentCount;
    int shareCount;
    /**
     * Starts false, and parsePage never sets it.
     */
    boolean liked;
    /**
     * Starts empty rather than null, so callers can add and read without a check. It stays empty
     * for a post without attachments.
     */
    ArrayList<ImageAttachment> images = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Returns the post's own list: adding to it changes the post.
     */
    public ArrayList<ImageAttachment> getImages() {
        return images;
    }
}
