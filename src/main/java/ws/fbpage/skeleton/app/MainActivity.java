/*
 * Signs Graph requests with a token built from resource strings and fetches the page and its posts
 * in one request. It parses the reply into FeedPost objects kept in posts. The list shows one row
 * per parsed post, and the row index doubles as the index into posts, so both lists are filled in
 * step. A tap stores the chosen post in AppApplication and starts the screen that matches the
 * post's type.
 */
package ws.fbpage.skeleton.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wind.studio.sdk.settings.SdkSettings;
import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.model.AppConfig;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.ImageAttachment;
import ws.hot.app.hotgirl.video2016.R;

/**
 * The launcher: loads the page and its posts from the Graph API, lists the posts by their message
 * and opens the screen for a tapped post's type.
 */
public class MainActivity extends AppCompatActivity {
    ListView postList;
    /**
     * Runs parallel to the rows: row i shows posts.get(i), because parsePage adds to this list and
     * to the row texts together.
     */
    ArrayList<FeedPost> posts = new ArrayList<>();
    /**
     * Parses Graph's created_time, which ends in a numeric zone offset. parsePage falls back to
     * the current time when a value does not parse.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    AccessToken accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Uses the page id from settings when it is non-empty, and the page_id string resource
        // otherwise.
        pageId = SdkSettings.getInstance(this).getPageId().length() > 0 ? SdkSettings.getInstance(this).getPageId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);
        // Built from resource strings, not from a login. Every Graph request in this class is
        // signed with it, and the null arguments are left unset.
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        postList = (ListView) findViewById(R.id.lvPost);
        postList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which is valid for posts because rows and posts are
                // added together.
                openPost(posts.get(position));
            }
        });
        // The request returns at once, and the list stays without an adapter until the reply's
        // callback fills it.
        loadPage();
    }

    void loadPage() {
        // Requesting the page path with the posts edge nested in fields gets both the page and its
        // posts in one round trip.
        GraphRequest request = new GraphRequest(accessToken, "/" + pageId, null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        parsePage(response);
                    }
                });
        Bundle parameters = new Bundle();
        // likes and comments use limit(0).summary(true), so the reply carries only their totals
        // and no rows. totalCount reads those totals.
        parameters.putString("fields", "name,picture,posts{id,message,created_time,type,link,picture,source,caption,description,"
                + "likes.limit(0).summary(true),comments.limit(0).summary(true),shares,attachments{media,subattachments}}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Stores the page in the application object and lists its posts. As in parseComments, a post
     * missing a required field (id, type, created_time) ends the parsing and the posts read so far
     * are kept.
     */
    void parsePage(GraphResponse response) {
        JSONObject object = response.getJSONObject();
        // When there is no JSON body, as on a failed request, the list is left without an adapter.
        if (object == null) return;
        ArrayList<String> messages = new ArrayList<>();
        try {
            AppConfig page = new AppConfig();
            // name and picture are required. A page without them ends parsing before any post, and
            // the list then shows no rows.
            page.setName(object.getString("name"));
            page.setPicture(object.getJSONObject("picture").getJSONObject("data").getString("url"));
            ((AppApplication) getApplicationContext()).setAppConfig(page);
            setTitle(page.getName());

            JSONArray data = object.getJSONObject("posts").getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                FeedPost post = new FeedPost();
                post.setId(item.getString("id"));
                post.setType(item.getString("type"));
                // The null default keeps an absent message null. Its row then shows "".
                post.setMessage(item.optString("message", null));
                try {
                    // A created_time that the pattern rejects gets the current time instead of
                    // ending the parse.
                    post.setCreatedDate(dateFormat.parse(item.getString("created_time")));
                } catch (ParseException e) {
                    post.setCreatedDate(new Date());
                }
                post.setLink(item.optString("link", null));
                post.setPictureUrl(item.optString("picture", null));
                post.setVideoUrl(item.optString("source", null));
                post.setCaption(item.optString("caption", null));
                post.setDescription(item.optString("description", null));
                post.setLikeCount(totalCount(item, "likes"));
                post.setCommentCount(totalCount(item, "comments"));
                // shares carries a plain count. A post that nobody shared has no shares object and
                // gets 0.
                post.setShareCount(item.has("shares") ? item.getJSONObject("shares").getInt("count") : 0);

                // A photo post's images are the subattachments of its attachment; a link's is the
                // attachment itself.
                if (item.has("attachments")) {
                    // Only the first attachment is read. An empty data array throws here and ends
                    // parsing at this post.
                    JSONObject attachment = item.getJSONObject("attachments").getJSONArray("data").getJSONObject(0);
                    // Wrapping a single attachment in a one-element array lets the loop treat both
                    // shapes the same way. A photo post with 3 subattachments gives 3 images, and
                    // a link gives 1.
                    JSONArray media = attachment.has("subattachments") ? attachment.getJSONObject("subattachments").getJSONArray("data") : new JSONArray().put(attachment);
                    for (int j = 0; j < media.length(); j++) {
                        // Each entry needs media.image with src, width and height. The size is
                        // kept, so an 800 by 400 image gives a ratio of 2.0.
                        JSONObject image = media.getJSONObject(j).getJSONObject("media").getJSONObject("image");
                        post.getImages().add(new ImageAttachment(image.getString("src"), image.getInt("width"), image.getInt("height")));
                    }
                }
                // Added only after every field is read, so a post that throws is never half-added
                // and the rows stay in step with posts.
                posts.add(post);
                // Every post gets a row, with "" for one without a message, which keeps row i
                // matched to posts.get(i).
                messages.add(post.getMessage() != null ? post.getMessage() : "");
            }
        } catch (Exception e) {
            // malformed data stops parsing; posts read so far are kept
        }
        // Runs even after a failure, so the posts read before it are shown.
        postList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
    }

    /**
     * Reads edge.summary.total_count. For example, {"likes":{"summary":{"total_count":3}}} gives
     * 3, and a post without the edge counts 0.
     */
    static int totalCount(JSONObject item, String edge) throws JSONException {
        return item.has(edge) ? item.getJSONObject(edge).getJSONObject("summary").getInt("total_count") : 0;
    }

    /**
     * The intent carries no extras, so the chosen post is handed over only through the application
     * object.
     */
    void openPost(FeedPost post) {
        ((AppApplication) getApplicationContext()).setFeedPost(post);
        Class<?> screen;
        // type is always set for a parsed post because parsePage requires it. Any value other than
        // link, photo or video opens FeedDetailStatusActivity.
        switch (post.getType()) {
            case "link":
                screen = FeedDetailLinkActivity.class;
                break;
            case "photo":
                screen = FeedImage.class;
                break;
            case "video":
                screen = FeedVideo.class;
                break;
            default:
                screen = FeedDetailStatusActivity.class;
        }
        startActivity(new Intent(this, screen));
    }
}
