/*
 * Robolectric tests of the video post screen opened from the start list. The player must get the
 * post's video URL and title, and the banner choice must follow the facebook_ad_percent
 * preference.
 */
package ws.fbpage.skeleton.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.hot.app.hotgirl.video2016.R;

@RunWith(RobolectricTestRunner.class)
public class FeedVideoTest {
    @Test
    public void setsUpThePlayerWithThePostsVideo() {
        Activity video = Screens.openFromStart(4);
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) video.findViewById(R.id.videocontroller1);
        // The player's url is the post's source field as served.
        assertEquals("https://video.example.org/stubpage_1005.mp4", player.url);
        assertEquals("Watch the concert clip.", player.titleTextView.getText().toString());
    }

    @Test
    public void theAdMobBannerShowsUnlessFacebookTakesAllBanners() {
        Activity video = Screens.openFromStart(4);
        assertEquals(View.VISIBLE, Screens.visibility(video, R.id.adView));
        assertEquals("Ad (AdMob)", Screens.text(video, R.id.adView));
        // With no preference set, AdMob fills the banner and the Facebook container's first child
        // shows no text.
        assertEquals("", facebookBanner(video).getText().toString());

        // commit writes synchronously, so the screen opened next already reads 100.
        PreferenceManager.getDefaultSharedPreferences(video).edit().putInt("facebook_ad_percent", 100).commit();
        Activity full = Screens.openFromStart(4);
        // At 100 the AdMob view stays in the layout but is INVISIBLE, and the Facebook banner
        // shows its text.
        assertEquals(View.INVISIBLE, Screens.visibility(full, R.id.adView));
        assertEquals("Ad (Facebook)", facebookBanner(full).getText().toString());
    }

    static TextView facebookBanner(Activity video) {
        // Assumes the container's first child is a TextView.
        return (TextView) ((ViewGroup) video.findViewById(R.id.adViewContainer)).getChildAt(0);
    }
}
