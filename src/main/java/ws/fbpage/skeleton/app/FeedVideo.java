/*
 * Plays one video post and shows its like, comment and share counts, with the post's comments in a
 * sliding panel. The post, app config and user all come from the application object. onCreate
 * builds an app access token from string resources, binds the views and wires the listeners, then
 * bindVideoPost fills the screen and calls loadComments. Comments arrive in pages of 20;
 * parseComments appends them to the shared comments list, and nextPageRequest holds the request
 * that loadMoreComments runs for the following page. Writing a comment requires a logged-in user;
 * without one, a login dialog leads through fetchUserProfile to postComment.
 */
package ws.fbpage.skeleton.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ocpsoft.pretty.time.PrettyTime;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.greenrobot.event.EventBus;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import me.drakeet.materialdialog.MaterialDialog;
import wind.studio.sdk.ads.AdSettings;
import wind.studio.sdk.settings.SdkSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.adapter.CommentAdapter;
import ws.fbpage.skeleton.model.AppConfig;
import ws.fbpage.skeleton.model.Comment;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.User;
import ws.fbpage.skeleton.utils.CommentLayoutManager;
import ws.fbpage.skeleton.utils.MyRecyclerView;
import ws.fbpage.skeleton.utils.UrlFormats;
import ws.hot.app.hotgirl.video2016.R;

public class FeedVideo extends AppCompatActivity {

    TextView noLikeView, likeCountView,commentCountView,shareCountView, likeTextView;
    ImageView likeIcon, likedIcon;
    LinearLayout likeButtonLayout, commentButtonLayout, shareButtonLayout, loadMoreLayout;
    JCVideoPlayer videoPlayer;
    SlidingUpPanelLayout slidingPanel;
    MyRecyclerView commentList;
    TextView closeButton, postButton;
    EditText commentInput;
    ProgressBar loadMoreProgress;

    /**
     * Shared by the login button callback and onActivityResult; the login result reaches that
     * callback only because onActivityResult forwards to this manager.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();

    PrettyTime prettyTime = new PrettyTime(new Locale("vi"));
    /**
     * Pattern for Graph created_time strings with a numeric zone offset; also used to format the
     * creation time of locally added comments in the same shape.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    FeedPost videoPost;
    /**
     * Request for the next page of comments; it is null before the first response and when the
     * response has no next page.
     */
    GraphRequest nextPageRequest;

    String pageId = "";
    String appId = "";
    String accessTokenString = "";
    String userId = "";
    /**
     * App-level token built from resources, used by loadComments so comments can be read without a
     * user login; posting checks the separate current user token instead.
     */
    AccessToken accessToken;
    CommentAdapter commentAdapter;
    User userProfile;
    AppConfig appConfig;

    /**
     * Backing list handed to CommentAdapter; both fetched pages and locally added comments are
     * appended here, so its size is compared with the post's comment count.
     */
    ArrayList<Comment> comments = new ArrayList<>();


    /**
     * Audience Network banner, added to adViewContainer in code rather than declared in the
     * layout.
     */
    private com.facebook.ads.AdView adBanner;
    /**
     * Order matters: the shared objects are read first, bindViews must run before any listener
     * touches a view, and bindVideoPost runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        videoPost = ((AppApplication)getApplicationContext()).getFeedPost();
        appConfig = ((AppApplication)getApplicationContext()).getAppConfig();
        userProfile = ((AppApplication)getApplicationContext()).getUser();

        // Uses the page id from SdkSettings when it is non-empty, otherwise the page_id string
        // resource.
        this.pageId =  SdkSettings.getInstance(this).getPageId().length() > 0 ? SdkSettings.getInstance(this).getPageId() : getResources().getString(R.string.page_id);
        this.appId = getResources().getString(R.string.facebook_app_id);
        this.accessTokenString = getResources().getString(R.string.app_access_token);
        this.userId = getResources().getString(R.string.userId);
        accessToken = new AccessToken(accessTokenString, appId, userId,null,null,null,null,null);

        bindViews();

        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelCollapsed(View view) {
                // Collapsing hides the panel at once, so the close button (which requests
                // COLLAPSED) returns it to the HIDDEN, zero-height state set in bindViews.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

            @Override
            public void onPanelExpanded(View view) {

            }

            @Override
            public void onPanelAnchored(View view) {

            }

            @Override
            public void onPanelHidden(View view) {

            }

            @Override
            public void onPanelSlide(View view, float v) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding is the only way the hidden comment panel is shown.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreComments();
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored; the trimmed text is what gets posted.
                if (commentInput.getText().toString().trim().equals("")) return;

                // Posting requires a logged-in user token; the app token built in onCreate does
                // not count.
                if (AccessToken.getCurrentAccessToken() != null) {
                    postComment(commentInput.getText().toString().trim());
                }
                else
                {

                    // Login dialog: on success it fetches the profile, which then posts the text
                    // still in the input; cancel and error only dismiss it, and the typed text
                    // stays.
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_login, null);
                    final MaterialDialog dialog = new MaterialDialog(FeedVideo.this).setContentView(dialogView);
                    dialog.setCanceledOnTouchOutside(true);
                    LoginButton loginButtonFB = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);
                    loginButtonFB.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            dialog.dismiss();
                            fetchUserProfile();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        bindVideoPost();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The AdMob banner is always requested, even when the Audience Network banner replaces it
        // below.
        mAdView.loadAd(adRequest);

        adBanner = new com.facebook.ads.AdView(FeedVideo.this, AdSettings.getInstance(this).facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.adViewContainer)).addView(adBanner);
        adBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
        // Show the Facebook banner in place of the AdMob one
        if(AdSettings.getInstance(FeedVideo.this).facebookAdPercent == 100){
            // Only when facebookAdPercent is exactly 100 does the Audience Network banner load.
            // The AdMob view is made INVISIBLE rather than GONE, so it keeps its space. For any
            // other value the banner is added but never loaded.
            adBanner.loadAd();
            mAdView.setVisibility(View.INVISIBLE);
        }
    }

    void bindVideoPost()
    {
        // With no post, nothing is bound: the like and share buttons get no listeners and no
        // comments load.
        if (videoPost!=null) {
            videoPlayer.setUp(videoPost.getVideoUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, videoPost.getMessage());

            // If all three counts are zero, only the placeholder shows. Otherwise each label
            // appears only when its count is positive, singular at exactly 1: a like count of 1
            // gives "1 Like", 3 gives "3 Likes".
            if (videoPost.getLikeCount() <= 0 && videoPost.getCommentCount() <= 0 && videoPost.getShareCount() <= 0)
            {
                noLikeView.setVisibility(View.VISIBLE);
            }
            else {
                noLikeView.setVisibility(View.GONE);

                if (videoPost.getLikeCount() > 0) {

                    String likeLabel = (videoPost.getLikeCount() == 1) ? "1 Like" : videoPost.getLikeCount() + " Likes";
                    likeCountView.setText(likeLabel);
                    likeCountView.setVisibility(View.VISIBLE);
                } else {
                    likeCountView.setVisibility(View.GONE);
                }

                if (videoPost.getCommentCount() > 0) {
                    String commentLabel = (videoPost.getCommentCount() == 1) ? "1 Comment" : videoPost.getCommentCount() + " Comments";
                    commentCountView.setText(commentLabel);
                    commentCountView.setVisibility(View.VISIBLE);
                } else {
                    commentCountView.setVisibility(View.GONE);
                }

                if (videoPost.getShareCount() > 0) {
                    String shareLabel = (videoPost.getShareCount() == 1) ? "1 Share" : videoPost.getShareCount() + " Shares";
                    shareCountView.setText(shareLabel);
                    shareCountView.setVisibility(View.VISIBLE);
                } else {
                    shareCountView.setVisibility(View.GONE);
                }
            }

            // The liked state picks which of the two icons shows and the label colour.
            if (videoPost.isLiked()) {
                likedIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
                likeTextView.setTextColor(getResources().getColor(R.color.likedColor));
            }
            else
            {
                likedIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.VISIBLE);
                likeTextView.setTextColor(getResources().getColor(android.R.color.white));
            }

            likeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle changes only local state: it flips isLiked and moves the count by
                    // one. For example, 0 likes becomes 1 and shows "1 Like" with the placeholder
                    // hidden; a second tap returns it to 0 and hides the like label.
                    videoPost.setLiked(!videoPost.isLiked());

                    if (videoPost.isLiked())
                    {
                        likedIcon.setVisibility(View.VISIBLE);
                        likeIcon.setVisibility(View.GONE);
                        likeTextView.setTextColor(getResources().getColor(R.color.likedColor));
                        videoPost.setLikeCount(videoPost.getLikeCount()+1);
                        if (videoPost.getLikeCount() > 0) {
                            String likeLabel =  (videoPost.getLikeCount() == 1) ? "1 Like" : videoPost.getLikeCount() + " Likes";
                            likeCountView.setText(likeLabel);
                            likeCountView.setVisibility(View.VISIBLE);
                            noLikeView.setVisibility(View.GONE);
                        }
                        else
                        {
                            likeCountView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        likedIcon.setVisibility(View.GONE);
                        likeIcon.setVisibility(View.VISIBLE);
                        likeTextView.setTextColor(getResources().getColor(android.R.color.white));
                        videoPost.setLikeCount(videoPost.getLikeCount()-1);
                        if (videoPost.getLikeCount() > 0) {
                            String likeLabel = (videoPost.getLikeCount() == 1) ?  "1 Like" : videoPost.getLikeCount() + " Likes";

                            likeCountView.setText(likeLabel);
                            likeCountView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            likeCountView.setVisibility(View.GONE);
                        }
                    }

                }
            });

            shareButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the post's link through the Facebook share dialog.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(videoPost.getLink()))
                            .build();

                    ShareDialog.show(FeedVideo.this, linkContent);
                }
            });

            loadComments();
        }

    }

    /**
     * Forwarding to callbackManager is what delivers the LoginButton result to its
     * FacebookCallback; without this, login would never reach fetchUserProfile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when no user token exists. It requests id, name and picture, builds a User from
     * picture.data.url, id and name, and stores it in the application so it is shared. It then
     * posts the text still in the input. A JSON error prints the stack trace and nothing is
     * posted.
     */
    void fetchUserProfile()
    {
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {

                            // Reads the parsed body from the response; a null body skips profile
                            // creation and posting.
                            JSONObject json = response.getJSONObject();
                            if (json != null) {
                                try {
                                    String avatarUrl = json.getJSONObject("picture").getJSONObject("data").getString("url");
                                    String userId = json.getString("id");
                                    String userName = json.getString("name");
                                    userProfile = new User();
                                    userProfile.setId(userId);
                                    userProfile.setName(userName);
                                    userProfile.setPicture(avatarUrl);

                                    ((AppApplication)getApplicationContext()).setUser(userProfile);
                                    postComment(commentInput.getText().toString().trim());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Bumps the post's comment count, refreshes the label, appends the local comment, then clears
     * the input.
     */
    public void postComment(String comment)
    {
        videoPost.setCommentCount(videoPost.getCommentCount()+1);
        updateCommentCount();
        // Must run before the input is cleared at the next step, because addLocalComment reads the
        // message from commentInput, not from the comment argument; clearing first would add an
        // empty message.
        addLocalComment();

        commentInput.setText("");
        commentInput.clearFocus();
    }

    // Adds the typed comment to the list without sending it
    void addLocalComment()
    {
        // Builds the comment from the current user's name and picture with zero counts and the
        // current time, so userProfile must be non-null here.
        Comment newComment = new Comment();
        newComment.setId("123");
        newComment.setCommentCount(0);
        newComment.setLikeCount(0);
        newComment.setLiked(false);
        newComment.setAvatarUrl(userProfile.getPicture());
        newComment.setCreatedTime(dateFormat.format(new Date()));
        newComment.setCreatedDate(new Date());
        newComment.setMessage(commentInput.getText().toString().trim());
        newComment.setUserName(userProfile.getName());
        comments.add(newComment);
        // The adapter exists only if loadComments found comments. For a post with none, the first
        // local comment sets up the adapter and layout manager here; otherwise the new last index
        // is announced as inserted.
        if (commentAdapter == null)
        {
            commentAdapter = new CommentAdapter(FeedVideo.this, comments);
            CommentLayoutManager linearLayoutManager = new CommentLayoutManager(FeedVideo.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentList.setLayoutManager(linearLayoutManager);
            commentList.setHasFixedSize(true);
            commentList.setAdapter(commentAdapter);
        }
        else
        {
            commentAdapter.notifyItemInserted(comments.size() - 1);
        }
        // Scrolls so the newly added comment, always last, is visible.
        commentList.scrollToPosition(comments.size() - 1);
    }

    /**
     * Uses the same label rule as bindVideoPost: hidden at 0, "1 Comment" at 1, otherwise e.g. "7
     * Comments".
     */
    void updateCommentCount()
    {
        if (videoPost.getCommentCount() > 0) {
            String commentLabel = (videoPost.getCommentCount() == 1) ? "1 Comment" : videoPost.getCommentCount() + " Comments";
            commentCountView.setText(commentLabel);
            commentCountView.setVisibility(View.VISIBLE);
        }
        else
        {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any old cursor, then sends GET /{postId}/comments with the app token, 20 per page and
     * the fields parseComments reads. The callback keeps the next-page request, parses the page,
     * and only when comments exist creates a fresh adapter and layout manager.
     */
    void loadComments() {

        nextPageRequest = null;

        GraphRequest request = new GraphRequest(
                accessToken,
                "/" + videoPost.getId() + "/comments",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            parseComments(response);
                        }

                        if (comments.size() > 0)
                        {
                            commentAdapter = new CommentAdapter(FeedVideo.this, comments);
                            CommentLayoutManager linearLayoutManager = new CommentLayoutManager(FeedVideo.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            commentList.setLayoutManager(linearLayoutManager);

                            commentList.setHasFixedSize(true);

                            commentList.setAdapter(commentAdapter);

                            // The load-more row appears only when fewer comments are loaded than
                            // the post reports. For example, 20 loaded of 45 shows it; 12 of 12
                            // leaves it hidden.
                            if (comments.size() < videoPost.getCommentCount())
                            {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,message,created_time,from,like_count,comment_count");
        parameters.putString("limit", "20");
        request.setParameters(parameters);
        request.executeAsync();
    }

    void loadMoreComments()
    {
        // Stops when every counted comment is loaded or no next page exists. For example, 40 of 45
        // with a cursor proceeds, while 45 of 45 returns.
        if (comments.size() >= videoPost.getCommentCount() || nextPageRequest == null) return;

        // The row is hidden and the spinner shown while the request is in flight; the callback
        // always hides the spinner again.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.VISIBLE);

        if (nextPageRequest != null)
        {
            // Puts this callback on the SDK-built page request. Each completion replaces
            // nextPageRequest with the page after it, so each tap advances exactly one page.
            nextPageRequest.setCallback(new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response != null) {
                        nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                        parseComments(response);
                    }

                    if (comments.size() > 0)
                    {
                        // Reuses the adapter that loadComments created; the load-more row is only
                        // visible when comments, and so that adapter, already exist.
                        commentAdapter.notifyDataSetChanged();

                        if (comments.size() < videoPost.getCommentCount())
                        {
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                    }

                    loadMoreProgress.setVisibility(View.GONE);

                }
            });

            nextPageRequest.executeAsync();
        }
    }

    /**
     * Appends one Comment per element of the response's data array. The from object is optional,
     * and when present the avatar URL is built from the author's id through
     * UrlFormats.AVATAR_URL_FORMAT. The raw created_time string is kept and also parsed, falling
     * back to the current time if parsing fails. Any other JSON error, such as a missing message,
     * ends the loop, and comments appended before it stay in the list.
     */
    void parseComments(GraphResponse response)
    {
        JSONObject responseJSON = response.getJSONObject();

        if (responseJSON != null) {
            try {
                JSONArray commentsJSONArray = responseJSON.getJSONArray("data");

                for (int i = 0; i < commentsJSONArray.length(); i++) {
                    Comment cmt = new Comment();
                    JSONObject commentJSON = commentsJSONArray.getJSONObject(i);
                    cmt.setId(commentJSON.getString("id"));
                    cmt.setMessage(commentJSON.getString("message"));
                    if (commentJSON.has("from")) {
                        cmt.setUserName(commentJSON.getJSONObject("from").getString("name"));
                        String userId = commentJSON.getJSONObject("from").getString("id");
                        cmt.setUserId(userId);
                        cmt.setAvatarUrl(String.format(UrlFormats.AVATAR_URL_FORMAT,userId));
                    }

                    String postTime = commentJSON.getString("created_time");
                    cmt.setCreatedTime(postTime);

                    try {
                        cmt.setCreatedDate(dateFormat.parse(postTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        cmt.setCreatedDate(new Date());
                    }

                    cmt.setLikeCount(commentJSON.getInt("like_count"));
                    cmt.setCommentCount(commentJSON.getInt("comment_count"));

                    comments.add(cmt);
                }

            } catch (Exception e) {
            }
        }
    }


    /**
     * Besides looking up views, this starts the sliding panel hidden at zero height, so it appears
     * only when the comment button expands it.
     */
    void bindViews()
    {
        noLikeView = (TextView) findViewById(R.id.tvNoLike);
        likeCountView = (TextView) findViewById(R.id.tvLike);
        commentCountView = (TextView) findViewById(R.id.tvComment);
        shareCountView = (TextView) findViewById(R.id.tvShare);
        likeButtonLayout = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeTextView = (TextView) findViewById(R.id.btnLike);
        commentButtonLayout = (LinearLayout) findViewById(R.id.lnComment);
        shareButtonLayout = (LinearLayout) findViewById(R.id.lnShare);
        videoPlayer = (JCVideoPlayer) findViewById(R.id.videocontroller1);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingPanel.setPanelHeight(0);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        commentList = (MyRecyclerView) findViewById(R.id.rvComment);
        closeButton = (TextView) findViewById(R.id.tvClose);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
        loadMoreLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        loadMoreProgress = (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * The up button releases the player before finishing. Every item returns true, so all menu
     * selections are treated as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            videoPlayer.release();
            finish();
        }

        return true;
    }


    /**
     * Releases all players so playback stops whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
    /**
     * Releases every player again as the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }
}
