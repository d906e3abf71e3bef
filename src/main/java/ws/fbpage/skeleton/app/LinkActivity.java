/*
 * Opens the link of the post held by the application in a WebView with JavaScript enabled. A
 * loading view shows until the page is nearly loaded. onCreate sets up the toolbar, reads the
 * post, lets initViews configure the WebView and its progress listener, then calls loadUrl.
 */
package ws.fbpage.skeleton.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mingle.widget.LoadingView;

import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.model.FeedPost;
import ws.hot.app.hotgirl.video2016.R;

public class LinkActivity extends AppCompatActivity {

    WebView webView;
    FeedPost linkPost;
    LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // The post is shared through the application; if it is null, loadUrl loads nothing and the
        // loading view stays.
        linkPost = ((AppApplication)getApplicationContext()).getFeedPost();

        initViews();
        loadUrl();
    }

    void loadUrl()
    {
        if (linkPost!=null) {
            webView.loadUrl(linkPost.getLink());
        }
    }

    void initViews()
    {
        loadingView = (LoadingView) findViewById(R.id.loadView);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Show the page once it is almost loaded
                if (progress>=95)
                {
                    // At 95 percent or more, the loading view is swapped for the page; later
                    // progress callbacks only repeat the swap.
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for every loaded link.
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * The up button finishes the activity; every item returns true, so all selections are treated
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }
}
