/*
 * Robolectric tests of the photo post screen opened from the start list. They check that the pager
 * holds one page per image, the long message is cut with a toggle, and the comment panel slides in
 * and out. They also check that the pager survives a recreate on the same image and that the
 * download button queues the current image. tapToggle, settle and shownColour drive by hand what a
 * device does on its own.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedImageTest {
    /**
     * Clicks the first clickable span in the message, which is the toggle at its end, then idles
     * so the relaid text is read. The message must hold at least one span.
     */
    static void tapToggle(TextView message) {
        Spanned text = (Spanned) message.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Screens.idle();
    }

    /** Runs the panel's slide animation, which a device advances frame by frame. */
    static void settle(SlidingUpPanelLayout panel) {
        // Runs 100 frames of 16 ms, 1.6 seconds of looper time. computeScroll is called by hand
        // because no drawing drives the scroller here.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    @Test
    public void pagesTheImagesCutsTheMessageAndSlidesTheCommentPanel() {
        Activity photo = Screens.openFromStart(3);
        assertEquals(3, ((ViewPager) photo.findViewById(R.id.vpImage)).getAdapter().getCount());

        TextView message = (TextView) photo.findViewById(R.id.tvMessage);
        String whole = Screens.app().getFeedPost().getMessage();
        // The first cut ends in a space and "Show More" and is shorter than the whole message. A
        // re-cut after collapsing ends in " ...Show More", and each assert checks its own form.
        assertTrue(message.getText().toString().endsWith(" Show More"));
        assertTrue(message.getText().length() < whole.length());
        tapToggle(message);
        // Expanded means the whole message followed by " ...Show Less".
        assertEquals(whole + " ...Show Less", message.getText().toString());
        tapToggle(message);
        assertTrue(message.getText().toString().endsWith(" ...Show More"));
        assertTrue(message.getText().length() < whole.length());

        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) photo.findViewById(R.id.sliding_layout);
        // Hidden on open. A tap on lnComment expands it, so its child 1 sits at top 0, and tvClose
        // then moves it back out of view.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
        photo.findViewById(R.id.lnComment).performClick();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(0, panel.getChildAt(1).getTop());
        photo.findViewById(R.id.tvClose).performClick();
        settle(panel);
        // with a panel height of 0, collapsed is out of view as well
        assertEquals(panel.getHeight(), panel.getChildAt(1).getTop());
    }

    /** The colour in the middle of the pager's current page, once Fresco has shown its image. */
    static int shownColour(FeedImage photo) throws InterruptedException {
        ViewPager pager = (ViewPager) photo.findViewById(R.id.vpImage);
        Bitmap bitmap = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        // 0 is fully transparent and is read as nothing drawn yet. The loop goes on until a page
        // gives a non-zero pixel or 100 tries pass.
        int colour = 0;
        for (int tries = 0; tries < 100 && colour == 0; tries++) {
            Thread.sleep(50);
            // The sleep lets Fresco's own threads decode, and idling 500 ms of looper time
            // delivers their results to the view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Fragment page : photo.getSupportFragmentManager().getFragments()) {
                View view = page.getView();
                // The current page is the one whose left edge equals the pager's scroll. For
                // example, page 1 sits at left equal to one page width when scrolled one page.
                if (view != null && view.getLeft() == pager.getScrollX()) {
                    // Cleared before each draw, so a pixel from an earlier page cannot be read as
                    // this one's.
                    bitmap.eraseColor(0);
                    view.draw(new Canvas(bitmap));
                    colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
            }
        }
        return colour;
    }

    @Test
    public void aTurnedPhotoScreenStillPagesThePostsImages() throws InterruptedException {
        ActivityController<? extends Activity> controller = Screens.startFromStart(3);
        ((ViewPager) controller.get().findViewById(R.id.vpImage)).setCurrentItem(1, false);
        int second = shownColour((FeedImage) controller.get());
        // The activity is destroyed and rebuilt with its saved state, so the pages come back from
        // their saved arguments.
        controller.recreate();
        Screens.idle();

        FeedImage turned = (FeedImage) controller.get();
        ViewPager pager = (ViewPager) turned.findViewById(R.id.vpImage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The same colour after recreation shows the restored page still shows the second image.
        // Page 0 must then differ, which keeps a blank or shared colour from passing.
        assertEquals(second, shownColour(turned));
        pager.setCurrentItem(0, false);
        assertTrue(shownColour(turned) != second);
    }

    @Test
    public void downloadsTheCurrentImageToDownloads() {
        Activity photo = Screens.openFromStart(3);
        ((ViewPager) photo.findViewById(R.id.vpImage)).setCurrentItem(1);
        photo.findViewById(R.id.btnDownload).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) photo.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The request uses the second image's src exactly as served. The file name keeps only the
        // last path segment, photo2.png, without the query.
        assertEquals("https://graph.facebook.com/stubpage_1004/photo2.png?width=640&height=480", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/photo2.png"));
    }
}
