/*
 * Mutable holder for one comment's text, author, time and counters, filled field by field through
 * setters. CommentAdapter reads the author name, avatar URL, message and created date.
 */
package ws.fbpage.skeleton.model;

import java.util.Date;

/**
 * One comment on a post, read from Graph or typed on the screen.
 */
public class Comment {
    String id;
    String message;
    String userId;
    String userName;
    /**
     * Fresco loads this as given, so it must be a full URL. UrlFormats.AVATAR_URL_FORMAT with a
     * user's id gives one.
     */
    String avatarUrl;
    /**
     * Raw time text kept beside createdDate. It has no getter, so a row's age comes only from
     * createdDate.
     */
    String createdTime;
    Date createdDate;
    int likeCount;
    int commentCount;
    boolean liked;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
