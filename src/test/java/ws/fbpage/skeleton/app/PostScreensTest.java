/*
 * Runs every test once for each of the four post screens, so they must share layout ids, texts and
 * behaviour. Each test stores a made-up post through Screens, opens the screen, then taps views by
 * id and reads back text, visibility and the comment list. Comment paging and the /me lookup
 * depend on the Graph replacement's data for the stubpage_ and p1 posts. Signed-out posting also
 * relies on LoginStub to answer the login activity. The activity field always holds the screen
 * opened last, and tap, type and the row helpers all act on it.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginStub;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ws.fbpage.skeleton.model.Comment;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.User;
import ws.hot.app.hotgirl.video2016.R;

/** The jobs that each post screen writes for itself: like, share, comments, posting and Up. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PostScreensTest {
    /**
     * With name "{0}", each run is labelled with its screen class, so a failure names the screen
     * it came from.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{{FeedDetailStatusActivity.class}, {FeedDetailLinkActivity.class}, {FeedImage.class}, {FeedVideo.class}});
    }

    final Class<? extends Activity> screen;
    /**
     * Set by open and replaced on every call. A test that opens a second post moves all the
     * helpers to the new screen.
     */
    Activity activity;

    public PostScreensTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    Activity open(FeedPost post) {
        activity = Screens.open(screen, post);
        return activity;
    }

    RecyclerView commentList() {
        return (RecyclerView) activity.findViewById(R.id.rvComment);
    }

    /**
     * A list with no adapter yet counts as zero rows, as on a screen where nothing has been loaded
     * or posted.
     */
    int commentRows() {
        return commentList().getAdapter() == null ? 0 : commentList().getAdapter().getItemCount();
    }

    /** The author's name in one comment row, as the list shows it. */
    String authorAt(int position) {
        // Creates and binds a new row of view type 0 instead of reading a laid-out child. Rows
        // that are scrolled away or never drawn can still be read this way.
        RecyclerView.ViewHolder row = commentList().getAdapter().createViewHolder(commentList(), 0);
        commentList().getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        // Drains the main looper after the click, so work the click posted (Graph answers, list
        // updates) has finished before the asserts run.
        Screens.idle();
    }

    void type(String comment) {
        ((EditText) activity.findViewById(R.id.etComment)).setText(comment);
    }

    @Test
    public void likeMovesTheCountOneStepEachWay() {
        // The post starts with 4 likes. The first tap flips it to liked and gives 5, along with
        // the liked icon and colour. The second tap flips it back to 4.
        open(Screens.post("p1", 4, 0, 0));
        tap(R.id.lnLike);
        assertEquals("5 Likes", Screens.text(activity, R.id.tvLike));
        assertEquals(View.VISIBLE, Screens.visibility(activity, R.id.ivLiked));
        assertEquals(View.GONE, Screens.visibility(activity, R.id.ivLike));
        assertEquals(activity.getResources().getColor(R.color.likedColor), ((TextView) activity.findViewById(R.id.btnLike)).getCurrentTextColor());
        tap(R.id.lnLike);
        assertEquals("4 Likes", Screens.text(activity, R.id.tvLike));
        assertEquals(View.VISIBLE, Screens.visibility(activity, R.id.ivLike));

        // A post already liked with 1 like goes to 0 when tapped. At 0 the like count line is
        // hidden instead of reading "0 Likes".
        FeedPost likedOnce = Screens.post("p1", 1, 0, 0);
        likedOnce.setLiked(true);
        open(likedOnce);
        tap(R.id.lnLike);
        assertEquals(View.GONE, Screens.visibility(activity, R.id.tvLike));
    }

    @Test
    public void shareOpensTheFacebookShareDialogForThePostsLink() {
        open(Screens.post("p1", 0, 0, 0));
        tap(R.id.lnShare);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", share.intent.getComponent().getClassName());
        assertEquals(64207, share.requestCode);
        assertTrue(share.intent.getExtras().toString().contains("link=https://example.org/p1"));
    }

    @Test
    public void commentsArePagedFromGraph() {
        // The post counts 45 comments and they arrive 20 at a time: 20, then 40, then the last 5.
        // After that, the More row and the spinner are both hidden.
        open(Screens.post("stubpage_1001", 1, 45, 0));
        assertEquals(20, commentRows());
        assertEquals(View.VISIBLE, Screens.visibility(activity, R.id.lnMoreComment));
        tap(R.id.lnMoreComment);
        assertEquals(40, commentRows());
        assertEquals(View.VISIBLE, Screens.visibility(activity, R.id.lnMoreComment));
        tap(R.id.lnMoreComment);
        assertEquals(45, commentRows());
        assertEquals(View.GONE, Screens.visibility(activity, R.id.lnMoreComment));
        assertEquals(View.GONE, Screens.visibility(activity, R.id.progressBar1));
        // the seventh comment has no "from": listed without author
        assertEquals("Minh Tran", authorAt(0));
        // A comment with no "from" binds with an empty name and does not fail the row.
        assertEquals("", authorAt(6));
    }

    @Test
    public void moreWithNoPageLeftStartsNoSpinner() {
        // the count takes in a reply that the list doesn't hold: 3 counted, 2 listed, no next page
        open(Screens.post("stubpage_1002", 0, 3, 0));
        // Only 2 rows are listed against a count of 3. Tapping More when there is no next page
        // must still leave the spinner hidden.
        assertEquals(2, commentRows());
        tap(R.id.lnMoreComment);
        assertEquals(View.GONE, Screens.visibility(activity, R.id.progressBar1));
    }

    @Test
    public void commentTimesAreReadOnTheTwentyFourHourClock() throws ReflectiveOperationException {
        open(Screens.post("stubpage_1001", 1, 45, 0));
        // the fifth comment was made at 12:28, which a 12-hour pattern reads as 00:28
        Comment fifth = ((List<Comment>) screen.getDeclaredField("comments").get(activity)).get(4);
        assertEquals(Date.from(Instant.parse("2026-12-05T12:28:00Z")), fifth.getCreatedDate());
    }

    @Test
    public void aCommentMissingAFieldEndsItsPageAndTheEarlierOnesStay() {
        // the second of the photo post's three comments has no message
        open(Screens.post("stubpage_1004", 0, 3, 0));
        // Only the comment before the faulty one is listed (1 of 3), and More stays visible.
        assertEquals(1, commentRows());
        assertEquals(View.VISIBLE, Screens.visibility(activity, R.id.lnMoreComment));
    }

    @Test
    public void signedInPostingAppendsTheCommentUnderTheUsersName() {
        User user = new User();
        user.setName("Lan Nguyen");
        user.setPicture("https://graph.facebook.com/u1/picture");
        Screens.app().setUser(user);
        open(Screens.post("p1", 0, 7, 0));
        // The token is made current only after open, because Screens.open clears the current
        // token. Set earlier, it would be wiped.
        AccessToken.setCurrentAccessToken(new AccessToken("stub-user-token", "stubapp", "u1", null, null, null, null, null));

        // Text made only of spaces posts nothing: the count stays at 7 and no row appears.
        type("   ");
        tap(R.id.tvPost);
        assertEquals("7 Comments", Screens.text(activity, R.id.tvComment));
        assertEquals(0, commentRows());

        // Real text is posted: the count goes from 7 to 8, one row appears under the app user's
        // name, and the input is cleared.
        type("Nice one");
        tap(R.id.tvPost);
        assertEquals("8 Comments", Screens.text(activity, R.id.tvComment));
        assertEquals(1, commentRows());
        assertEquals("Lan Nguyen", authorAt(0));
        assertEquals("", Screens.text(activity, R.id.etComment));
    }

    /**
     * Shared start of the signed-out tests. open clears the token, so tapping Post shows the
     * sign-in dialog. Its Facebook button then starts the login activity that LoginStub answers.
     */
    Dialog startPostingSignedOut() {
        open(Screens.post("p1", 0, 0, 0));
        type("Hello");
        tap(R.id.tvPost);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lnFacebookLogin).performClick();
        return dialog;
    }

    @Test
    public void signedOutPostingSignsInReadsMeAndPosts() {
        Dialog dialog = startPostingSignedOut();
        // The Graph data knows this token, so /me returns the user. The screen stores that user on
        // the app and posts "Hello", giving the singular "1 Comment".
        LoginStub.succeed(activity, "stub-user-token", "u1");
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Lan Nguyen", Screens.app().getUser().getName());
        assertEquals("1 Comment", Screens.text(activity, R.id.tvComment));
        assertEquals("Lan Nguyen", authorAt(0));
    }

    @Test
    public void aSignInThatMeRefusesPostsNothing() {
        startPostingSignedOut();
        // The Graph replacement answers /me for this token with an OAuth error, so no user is
        // stored and no row is added.
        LoginStub.succeed(activity, "token-unknown-to-graph", "u9");
        Screens.idle();
        assertNull(Screens.app().getUser());
        assertEquals(0, commentRows());
    }

    @Test
    public void cancelledSignInOnlyClosesTheDialog() {
        Dialog dialog = startPostingSignedOut();
        // A cancelled sign-in only closes the dialog: no user is stored, nothing is posted, and
        // the typed text stays for another try.
        LoginStub.cancel(activity);
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertNull(Screens.app().getUser());
        assertEquals(0, commentRows());
        assertEquals("Hello", Screens.text(activity, R.id.etComment));
    }

    @Test
    public void upClosesTheScreen() {
        open(Screens.post("p1", 0, 0, 0));
        // Choosing the Up item (android.R.id.home) must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
