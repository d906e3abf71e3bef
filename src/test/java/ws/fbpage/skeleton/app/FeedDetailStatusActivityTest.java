/*
 * Robolectric tests of the status post screen. One opens it from the start list and checks the
 * page name, message and counter texts. The other opens it on built posts to check singular and
 * plural wording and the all-zero case.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailStatusActivityTest {
    @Test
    public void showsThePagePostAndCounters() {
        Activity status = Screens.openFromStart(0);
        assertEquals("Stub Page", Screens.text(status, R.id.tvName));
        assertEquals("Welcome to the page! Tell us what you would like to see next.", Screens.text(status, R.id.tvMessage));
        // The time text depends on when the test runs, so only its presence is checked.
        assertNotEquals("", Screens.text(status, R.id.tvTimestamp));
        assertEquals("1 Like", Screens.text(status, R.id.tvLike));
        assertEquals("45 Comments", Screens.text(status, R.id.tvComment));
        // A share count of zero hides the share counter rather than showing a zero.
        assertEquals(View.GONE, Screens.visibility(status, R.id.tvShare));
        assertEquals(View.GONE, Screens.visibility(status, R.id.tvNoLike));
    }

    @Test
    public void countersUsePluralsAndTheNoLikesTextStandsAlone() {
        // The three numbers stand for likes, comments and shares in that order, matching the texts
        // asserted below.
        Activity counted = Screens.open(FeedDetailStatusActivity.class, Screens.post("p1", 3, 1, 2));
        assertEquals("3 Likes", Screens.text(counted, R.id.tvLike));
        assertEquals("1 Comment", Screens.text(counted, R.id.tvComment));
        assertEquals("2 Shares", Screens.text(counted, R.id.tvShare));

        Activity none = Screens.open(FeedDetailStatusActivity.class, Screens.post("p1", 0, 0, 0));
        // With every count at 0, only the no-likes text shows and all three counters are gone.
        assertEquals(View.VISIBLE, Screens.visibility(none, R.id.tvNoLike));
        for (int counter : new int[]{R.id.tvLike, R.id.tvComment, R.id.tvShare}) {
            assertEquals(View.GONE, Screens.visibility(none, counter));
        }
    }
}
