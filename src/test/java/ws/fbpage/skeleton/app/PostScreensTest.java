package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.model.FeedPost;
import ws.hot.app.hotgirl.video2016.R;

/** The jobs that each post screen writes for itself: like, share, comments, posting and Up. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PostScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{{FeedDetailStatusActivity.class}, {FeedDetailLinkActivity.class}, {FeedImage.class}, {FeedVideo.class}});
    }

    final Class<? extends Activity> screen;
    Activity activity;

    public PostScreensTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void runGraphRequestsInline() {
        FacebookSdk.setExecutor(Runnable::run);
    }

    Activity open(String postId, int likes, int comments) {
        FeedPost post = new FeedPost();
        post.setId(postId);
        post.setMessage("A post");
        post.setCreatedDate(new Date());
        post.setLink("https://example.org/post");
        post.setPictureUrl("https://graph.facebook.com/" + postId + "/picture?width=40&height=20");
        post.setLikeCount(likes);
        post.setCommentCount(comments);
        ((AppApplication) RuntimeEnvironment.getApplication()).setFeedPost(post);
        activity = Robolectric.setupActivity(screen);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int commentRows() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvComment);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void commentsArePagedFromGraph() {
        open("stubpage_1001", 1, 45);
        assertEquals(20, commentRows());
        assertEquals(View.VISIBLE, visibility(R.id.lnMoreComment));

        activity.findViewById(R.id.lnMoreComment).performClick();
        idle();
        assertEquals(40, commentRows());
        assertEquals(View.VISIBLE, visibility(R.id.lnMoreComment));

        activity.findViewById(R.id.lnMoreComment).performClick();
        idle();
        assertEquals(45, commentRows());
        assertEquals(View.GONE, visibility(R.id.lnMoreComment));
        assertEquals(View.GONE, visibility(R.id.progressBar1));

        // the seventh comment has no "from": listed without author
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvComment);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 6);
        assertEquals("Comment 7", ((TextView) row.itemView.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
