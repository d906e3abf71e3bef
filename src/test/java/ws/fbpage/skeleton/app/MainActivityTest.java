/*
 * Checks the start screen against the data the Graph replacement serves: how many posts it lists,
 * the text of one row and the page name stored in the app config. Then, through Screens, it taps
 * single rows and checks which post screen each tap opens.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsThePostsAndOpensTheScreenOfTheTappedOne() {
        MainActivity main = Screens.open(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.lvPost);
        // Five posts are listed. assertEquals compares with String.equals, so item 1 must itself
        // be the message string and not a post object.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Our summer guide is out.", list.getAdapter().getItem(1));
        assertEquals("Stub Page", Screens.app().getAppConfig().getName());

        // Each openFromStart builds a new start screen, taps the given row and builds whatever
        // activity that tap started. Row 1 gives the link screen, whose caption shows example.org.
        Activity link = Screens.openFromStart(1);
        assertEquals(FeedDetailLinkActivity.class, link.getClass());
        assertEquals("example.org", Screens.text(link, R.id.tvCaption));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // Rows 0, 3 and 4 each start from a fresh start screen, so no tap depends on an earlier
        // one.
        assertEquals(FeedDetailStatusActivity.class, Screens.openFromStart(0).getClass());
        assertEquals(FeedImage.class, Screens.openFromStart(3).getClass());
        assertEquals(FeedVideo.class, Screens.openFromStart(4).getClass());
    }
}
