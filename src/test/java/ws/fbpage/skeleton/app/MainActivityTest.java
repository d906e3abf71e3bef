package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsThePostsAndOpensTheScreenOfTheTappedOne() {
        FacebookSdk.setExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lvPost);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Our summer guide is out.", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailLinkActivity.class.getName(), started.getComponent().getClassName());
        FeedDetailLinkActivity link = Robolectric.buildActivity(FeedDetailLinkActivity.class, started).setup().get();
        assertEquals("example.org", ((TextView) link.findViewById(R.id.tvCaption)).getText().toString());
    }
}
