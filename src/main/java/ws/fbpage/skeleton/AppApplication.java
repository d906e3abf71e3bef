/*
 * Sets up the Facebook SDK and Fresco once when the process starts. It keeps three shared
 * references that screens set and read through the getters and setters.
 */
package ws.fbpage.skeleton;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import ws.fbpage.skeleton.model.AppConfig;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.User;

/**
 * Holds what the screens share: the post being shown, the page and the signed-in user.
 */
public class AppApplication extends Application {
    /**
     * MainActivity.openPost sets this just before a post's screen starts. All three fields start
     * null until something sets them.
     */
    FeedPost feedPost;
    AppConfig appConfig;
    User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // GraphRequest and LoginButton need the Facebook SDK, SimpleDraweeView needs Fresco.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Fresco.initialize(this);
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }

    public void setFeedPost(FeedPost feedPost) {
        this.feedPost = feedPost;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
