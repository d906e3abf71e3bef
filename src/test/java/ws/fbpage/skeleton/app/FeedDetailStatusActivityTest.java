package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.model.FeedPost;
import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailStatusActivityTest {
    @Test
    public void showsMessageAndCounters() {
        FeedPost post = new FeedPost();
        post.setId("p1");
        post.setMessage("Hello page");
        post.setCreatedDate(new Date());
        post.setLikeCount(1);
        post.setCommentCount(3);
        ((AppApplication) RuntimeEnvironment.getApplication()).setFeedPost(post);

        FeedDetailStatusActivity activity = Robolectric.setupActivity(FeedDetailStatusActivity.class);

        assertEquals("Hello page", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("1 Like", ((TextView) activity.findViewById(R.id.tvLike)).getText().toString());
        assertEquals("3 Comments", ((TextView) activity.findViewById(R.id.tvComment)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoLike).getVisibility());
    }
}
