/*
 * Helpers that open screens the way the app does and read their views back. Every open first
 * resets the Facebook SDK's static state, then sets the activity up through Robolectric and drains
 * the main looper, so posted work has finished by the time it returns. The start-screen helpers
 * tap a row, then build the activity that tap started from the recorded intent, extras included.
 * post() makes a post whose link, picture and video URLs are all derived from its id.
 */
package ws.fbpage.skeleton.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.model.FeedPost;
import ws.hot.app.hotgirl.video2016.R;

/** Opens the screens as the app does, with the Graph replacement answering. */
class Screens {
    /** Starts the app, taps the post in the given row and opens the screen it asks for. */
    static Activity openFromStart(int row) {
        return startFromStart(row).get();
    }

    /** As openFromStart, giving the screen's controller (to recreate it, as a turn does). */
    static ActivityController<? extends Activity> startFromStart(int row) {
        MainActivity main = open(MainActivity.class);
        ((ListView) main.findViewById(R.id.lvPost)).performItemClick(null, row, row);
        return followed(main);
    }

    /** Opens the screen that the given one started last. */
    static Activity follow(Activity from) {
        return followed(from).get();
    }

    static ActivityController<? extends Activity> followed(Activity from) {
        // Takes the next intent the given activity started. If it started none, the result is null
        // and getComponent fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            // Builds the class named in the intent's component with that same intent, so the
            // extras reach it. setup() runs the lifecycle through to a visible screen.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Opens a screen with the given post stored in AppApplication, as the start stores it. */
    static <T extends Activity> T open(Class<T> screen, FeedPost post) {
        // The post is stored before the screen is built, so it is already there while the screen
        // starts.
        app().setFeedPost(post);
        return open(screen);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // the SDK's statics outlive a test: nobody is signed in, and requests run inline
        AccessToken.setCurrentAccessToken(null);
        FacebookSdk.setExecutor(Runnable::run);
        T activity = Robolectric.setupActivity(screen);
        idle();
        return activity;
    }

    static FeedPost post(String id, int likes, int comments, int shares) {
        FeedPost post = new FeedPost();
        post.setId(id);
        post.setMessage("A post");
        post.setCreatedDate(new Date());
        post.setLink("https://example.org/" + id);
        // The Graph replacement answers this URL with a 40 by 20 PNG.
        post.setPictureUrl("https://graph.facebook.com/" + id + "/picture?width=40&height=20");
        post.setVideoUrl("https://video.example.org/" + id + ".mp4");
        post.setLikeCount(likes);
        post.setCommentCount(comments);
        post.setShareCount(shares);
        return post;
    }

    static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }
}
