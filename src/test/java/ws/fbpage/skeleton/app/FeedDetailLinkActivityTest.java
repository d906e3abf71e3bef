/*
 * Robolectric tests of the link post screen opened from the start list. They check the image
 * ratio, caption and description, that a tap opens LinkActivity on the link, the loading cover and
 * the up button. A second test covers a link post without an attachment, whose ratio comes from
 * the decoded picture.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedDetailLinkActivityTest {
    @Test
    public void theAttachmentGivesTheRatioAndTheLinkOpensInTheWebView() {
        Activity link = Screens.openFromStart(1);
        // 2.0 is the attachment's width over its height, for example 800 by 400.
        assertEquals(2.0f, ((SimpleDraweeView) link.findViewById(R.id.ivImageOne)).getAspectRatio(), 0.001f);
        assertEquals("example.org", Screens.text(link, R.id.tvCaption));
        assertEquals("Ten places to visit this summer.", Screens.text(link, R.id.tvDesc));

        link.findViewById(R.id.lnLinkContainer).performClick();
        Activity web = Screens.follow(link);
        assertEquals(LinkActivity.class, web.getClass());
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertEquals("https://example.org/guides/summer", shadowOf(webView).getLastLoadedUrl());

        // the page shows once it is almost loaded
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 94);
        // At 94 the loading view covers the page. 95 is the first value that swaps them, so the
        // threshold lies between the two.
        assertEquals(View.VISIBLE, Screens.visibility(web, R.id.loadView));
        assertEquals(View.INVISIBLE, webView.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 95);
        assertEquals(View.GONE, Screens.visibility(web, R.id.loadView));
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The toolbar's up button must finish the screen.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void withoutAttachmentTheDecodedPictureGivesTheRatio() throws InterruptedException {
        SimpleDraweeView picture = (SimpleDraweeView) Screens.openFromStart(2).findViewById(R.id.ivImageOne);
        // the replacement serves a 400x300 picture; Fresco decodes it on its own threads
        for (int tries = 0; tries < 100 && picture.getAspectRatio() == 0; tries++) {
            // A ratio of 0 means not known yet. The loop makes up to 100 tries of 50 ms, about 5
            // seconds, before the assert runs.
            Thread.sleep(50);
            Screens.idle();
        }
        // 400 over 300, about 1.333, taken from the picture's own pixels.
        assertEquals(400f / 300f, picture.getAspectRatio(), 0.001f);
    }
}
