/*
 * Shows one feed post full screen: its images in a swipeable pager, its message cut to two lines
 * with a tap-to-expand link, like/comment/share counts, and a comment list in a sliding panel. The
 * post, app config and user come from the AppApplication object. onCreate binds views and wires
 * listeners, then loadPost fills the views and starts loadComments. loadComments and
 * loadMoreComments page through Graph API comments, and parseComments appends them to the shared
 * comments list behind commentAdapter. Posting a comment needs a logged-in user: login goes
 * through loadProfile, and the comment is then added to the list in memory.
 */
package ws.fbpage.skeleton.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ocpsoft.pretty.time.PrettyTime;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.drakeet.materialdialog.MaterialDialog;
import wind.studio.sdk.settings.SdkSettings;
import ws.fbpage.skeleton.AppApplication;
import ws.fbpage.skeleton.adapter.CommentAdapter;
import ws.fbpage.skeleton.adapter.ImagePagerAdapter;
import ws.fbpage.skeleton.model.AppConfig;
import ws.fbpage.skeleton.model.Comment;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.User;
import ws.fbpage.skeleton.utils.CommentLayoutManager;
import ws.fbpage.skeleton.utils.ExpandableSpan;
import ws.fbpage.skeleton.utils.MyRecyclerView;
import ws.fbpage.skeleton.utils.UrlFormats;
import ws.hot.app.hotgirl.video2016.R;

public class FeedImage extends AppCompatActivity {

    TextView messageText;
    TextView likeText;
    TextView noLikesText;
    TextView likesText;
    TextView commentsText;
    TextView sharesText;
    ImageView likeIcon;
    ImageView likedIcon;
    ImageButton downloadButton;
    LinearLayout likeLayout;
    LinearLayout commentLayout;
    LinearLayout shareLayout;
    LinearLayout moreCommentLayout;
    SimpleDraweeView postImage;
    MyRecyclerView commentList;
    ViewPager imagePager;
    TextView closeButton;
    TextView postButton;
    EditText commentInput;
    ProgressBar progressBar;
    /**
     * Fetched on the first download click and reused for later ones.
     */
    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download; each click overwrites it.
     */
    private long downloadId;
    SlidingUpPanelLayout slidingPanel;
    FeedPost post;
    AppConfig page;
    User user;
    /**
     * Collects LoginButton results; it only sees them because onActivityResult forwards every
     * activity result to it.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();
    PrettyTime prettyTime = new PrettyTime(new Locale("vi"));
    /**
     * One pattern both formats the time of locally added comments and parses the created_time of
     * fetched ones, so both kinds carry the same textual form.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Built in onCreate from resource strings, not from a user login; loadComments reads comments
     * with it, so reading needs no login.
     */
    AccessToken accessToken;
    /**
     * Request for the next page of comments; null before the first response arrives and after the
     * last page, and loadMoreComments checks for that.
     */
    GraphRequest nextPageRequest;
    /**
     * Single list backing commentAdapter; parseComments appends fetched comments and
     * addLocalComment appends posted ones, so both kinds share one order.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Stays null until loadComments finds at least one comment or addLocalComment creates it for
     * the first posted comment.
     */
    CommentAdapter commentAdapter;

    /**
     * Cuts the text after the given number of lines and appends a clickable toggle text.
     */
    public static void truncateText(final TextView textView, final int maxLines, final String moreText, final boolean expanded) {

        // Stores the full text the first time only; later calls come from the toggle after the
        // view already shows truncated text, and they restore from this tag.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Waits for layout because getLayout() and getLineCount() have no lines to measure before
        // the view is laid out.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = textView.getViewTreeObserver();
                // Removed at once so the listener runs a single time; setText below triggers a new
                // layout pass, and a listener left in place would truncate again.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                // A maxLines of 0 is handled like 1: the cut falls at the end of the first line.
                if (maxLines == 0) {
                    lineEndIndex = textView.getLayout().getLineEnd(0);
                    text = textView.getText().subSequence(0, lineEndIndex - moreText.length() + 1) + " " + moreText;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(
                            makeReadMoreSpan(textView.getText().toString(), textView, maxLines, moreText, expanded), TextView.BufferType.SPANNABLE);
                } else {
                    if (maxLines > 0 && textView.getLineCount() >= maxLines) {
                        lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                        text = textView.getText().subSequence(0, lineEndIndex - moreText.length() + 1) + " " + moreText;
                        textView.setText(text);
                        // LinkMovementMethod is what routes touches to the ClickableSpan set by
                        // makeReadMoreSpan; without it the label would not respond.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(
                                makeReadMoreSpan(textView.getText().toString(), textView, maxLines, moreText, expanded), TextView.BufferType.SPANNABLE);
                    } else {
                        // Reached for negative maxLines (the -2 used for "Show Less") and for text
                        // with fewer lines than maxLines. The whole text is kept and moreText is
                        // appended after it.
                        int offset = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                        text = textView.getText().subSequence(0, offset) + " " + moreText;
                        textView.setText(text);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(
                                makeReadMoreSpan(textView.getText().toString(), textView, offset, moreText, expanded), TextView.BufferType.SPANNABLE);

                    }
                }
            }
        });

    }

    /**
     * Makes the first occurrence of moreText clickable. Clicking restores the full text stored in
     * the tag and truncates again with the opposite label, so the view alternates between a
     * collapsed and an expanded state.
     */
    private static SpannableStringBuilder makeReadMoreSpan(String strSpanned, final TextView textView, final int maxLines, final String moreText,
                                                           final boolean expanded) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strSpanned);
        // The span starts at indexOf(moreText), the first match. If the message itself contains
        // that label earlier, the span lands there instead of on the appended one.
        if (strSpanned.contains(moreText)) {
            builder.setSpan(new ExpandableSpan(false) {
                @Override
                public void onClick(View widget) {

                    // expanded true means the view is showing the short form, so a click shows the
                    // full text with "...Show Less" (-2 sends truncateText to its append-only
                    // branch) and passes false for the next click.
                    if (expanded) {
                        textView.setLayoutParams(textView.getLayoutParams());
                        textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        textView.invalidate();
                        truncateText(textView, -2, "...Show Less", false);
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setLayoutParams(textView.getLayoutParams());
                        textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        textView.invalidate();
                        // Collapses back to two lines with "...Show More" and expanded true,
                        // closing the toggle cycle.
                        FeedImage.truncateText(textView, 2, "...Show More", true);
                        textView.setTextColor(Color.WHITE);
                    }

                }
            }, strSpanned.indexOf(moreText), strSpanned.indexOf(moreText) + moreText.length(), 0);

        }
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // The download button lives inside the toolbar layout, so it is looked up there.
        downloadButton = (ImageButton) toolbar.findViewById(R.id.btnDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("image-url", post.getImages().get(imagePager.getCurrentItem()).getUrl());

                if (downloadManager == null) {
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                }
                // Downloads the image on the pager's current page. The saved file is named after
                // the URL's last path segment, in the public Downloads directory. Only Wi-Fi or
                // mobile networks are allowed, not roaming, and a notification shows on
                // completion.
                Uri uri = Uri.parse(post.getImages().get(imagePager.getCurrentItem()).getUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false).setTitle("downloaded_image")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment()).allowScanningByMediaScanner();
                downloadId = downloadManager.enqueue(request);
            }
        });

        // The post, config and user are read from the application object, where another screen
        // left them; post may be null, which loadPost checks.
        post = ((AppApplication) getApplicationContext()).getFeedPost();
        page = ((AppApplication) getApplicationContext()).getAppConfig();
        user = ((AppApplication) getApplicationContext()).getUser();

        // The page id from SdkSettings wins when it is non-empty, and otherwise the page_id resource
        // is used.
        pageId = SdkSettings.getInstance(this).getPageId().length() > 0 ? SdkSettings.getInstance(this).getPageId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);
        // The nulls leave permissions, expiry and the other optional fields unset; only the token
        // string, app id and user id are given.
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        // Has to run before the listeners below are attached, since it is what assigns the view
        // fields they use.
        bindViews();

        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelCollapsed(View panel) {
                // The panel's height is 0, so a collapsed panel would show nothing; collapsing
                // goes straight on to HIDDEN so the next expand starts from a hidden panel.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            }

            @Override
            public void onPanelExpanded(View panel) {

            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only collapses; the listener above then turns that into HIDDEN.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        moreCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComments();
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. With a current user token the comment
                // is posted at once; otherwise a login dialog is shown first.
                if (!commentInput.getText().toString().trim().equals("")) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        postComment(commentInput.getText().toString().trim());
                    } else {

                        View postDialogView = getLayoutInflater().inflate(R.layout.dialog_login, null);
                        final MaterialDialog dialog = new MaterialDialog(FeedImage.this).setView(postDialogView);

                        dialog.setCanceledOnTouchOutside(true);

                        LoginButton loginButton = (LoginButton) postDialogView.findViewById(R.id.lnFacebookLogin);
                        // Every outcome closes the dialog, but only a successful login goes on to
                        // loadProfile, which posts the comment still waiting in the input field.
                        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                dialog.dismiss();
                                loadProfile();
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
            }
        });

        loadPost();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login activity's result to callbackManager so the LoginButton callback above
        // can fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the Graph API for the logged-in user's id, name and picture. It stores them as the
     * app-wide user and then posts the pending comment. Nothing happens without a current token.
     */
    void loadProfile() {
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // A null body or a missing field ends the callback without saving the user or
                    // posting, and the typed comment stays in the input.
                    JSONObject data = response.getJSONObject();
                    if (data != null) {
                        try {
                            // The picture URL sits nested under picture.data.url in the response.
                            String imageUrl = data.getJSONObject("picture").getJSONObject("data").getString("url");
                            String userId = data.getString("id");
                            String fullname = data.getString("name");

                            user = new User();
                            user.setId(userId);
                            user.setName(fullname);
                            user.setPicture(imageUrl);
                            ((AppApplication) getApplicationContext()).setUser(user);

                            // The comment is read again from the input rather than passed in, so
                            // the text typed before login is what gets posted.
                            postComment(commentInput.getText().toString().trim());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            request.setParameters(params);
            request.executeAsync();
        }
    }

    /**
     * Fills the views from post and attaches the like and share listeners, then starts loading
     * comments. When post is null none of this happens and the screen stays empty.
     */
    void loadPost() {

        if (post != null) {

            // One ImageFragment per image. The pager gets an adapter only when the post has
            // images.
            ArrayList<ImageFragment> postImages = new ArrayList<>();
            if (post.getImages().size() > 0) {
                for (int i = 0; i < post.getImages().size(); i++) {
                    postImages.add(new ImageFragment(post.getImages().get(i)));
                }

                if (postImages.size() > 0) {
                    ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), postImages);
                    imagePager.setAdapter(adapter);
                }
            }

            messageText.setText(post.getMessage());
            // The first collapse uses "Show More" without the leading dots that the toggle's later
            // labels carry.
            truncateText(messageText, 2, "Show More", true);

            // The "no likes" text appears only when likes, comments and shares are all zero or
            // below. Otherwise each count shows only when positive, with a singular label for 1: 1
            // gives "1 Like", 5 gives "5 Likes".
            if (post.getLikeCount() <= 0 && post.getCommentCount() <= 0 && post.getShareCount() <= 0) {
                noLikesText.setVisibility(View.VISIBLE);
            } else {
                noLikesText.setVisibility(View.GONE);

                if (post.getLikeCount() > 0) {
                    String text = post.getLikeCount() == 1 ? "1 Like" : post.getLikeCount() + " Likes";
                    likesText.setText(text);
                    likesText.setVisibility(View.VISIBLE);
                } else {
                    likesText.setVisibility(View.GONE);
                }
                if (post.getCommentCount() > 0) {
                    String text = post.getCommentCount() == 1 ? "1 Comment" : post.getCommentCount() + " Comments";
                    commentsText.setText(text);
                    commentsText.setVisibility(View.VISIBLE);
                } else {
                    commentsText.setVisibility(View.GONE);
                }
                if (post.getShareCount() > 0) {
                    String text = post.getShareCount() == 1 ? "1 Share" : post.getShareCount() + " Shares";
                    sharesText.setText(text);
                    sharesText.setVisibility(View.VISIBLE);
                } else {
                    sharesText.setVisibility(View.GONE);
                }
            }

            if (post.isLiked()) {
                likedIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
                likeText.setTextColor(getResources().getColor(R.color.likedColor));
            } else {
                likedIcon.setVisibility(View.GONE);
                likeIcon.setVisibility(View.VISIBLE);
                likeText.setTextColor(getResources().getColor(android.R.color.white));
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking flips the flag and moves the count by one. It changes only the post
                    // object and the views; no request is made here.
                    post.setLiked(!post.isLiked());

                    if (post.isLiked()) {
                        likedIcon.setVisibility(View.VISIBLE);
                        likeIcon.setVisibility(View.GONE);
                        likeText.setTextColor(getResources().getColor(R.color.likedColor));
                        // Going from 0 to 1 like shows "1 Like" and hides the "no likes" text.
                        post.setLikeCount(post.getLikeCount() + 1);
                        if (post.getLikeCount() > 0) {
                            String text = post.getLikeCount() == 1 ? "1 Like" : post.getLikeCount() + " Likes";
                            likesText.setText(text);
                            likesText.setVisibility(View.VISIBLE);
                            noLikesText.setVisibility(View.GONE);
                        } else {
                            likesText.setVisibility(View.GONE);
                        }
                    } else {
                        likedIcon.setVisibility(View.GONE);
                        likeIcon.setVisibility(View.VISIBLE);
                        likeText.setTextColor(getResources().getColor(android.R.color.white));
                        // Unliking from 1 to 0 hides the likes label.
                        post.setLikeCount(post.getLikeCount() - 1);
                        if (post.getLikeCount() > 0) {
                            String text = post.getLikeCount() == 1 ? "1 Like" : post.getLikeCount() + " Likes";
                            likesText.setText(text);
                            likesText.setVisibility(View.VISIBLE);
                        } else {
                            likesText.setVisibility(View.GONE);
                        }
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the post's link through the SDK's share dialog, so post.getLink()
                    // must hold a parseable URL.
                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(post.getLink()))
                            .build();
                    ShareDialog.show(FeedImage.this, shareLinkContent);
                }
            });

            // Comments are loaded last, once the post views are filled.
            loadComments();
        }

    }

    /**
     * Updates only in-memory state and views: the count goes up by one, the label is refreshed and
     * a local comment is appended. The comment argument is not read, since addLocalComment takes
     * the text from the input field.
     */
    public void postComment(String comment) {

        post.setCommentCount(post.getCommentCount() + 1);

        updateCommentCount();

        addLocalComment();

        // The input is cleared only after addLocalComment, because that method reads the message
        // from it; clearing first would add an empty comment.
        commentInput.setText("");
        commentInput.clearFocus();
    }

    /**
     * Builds a Comment from the current user and the input text. It requires user to be non-null,
     * which a prior login or the application object must ensure.
     */
    void addLocalComment() {
        Comment newComment = new Comment();
        newComment.setId("123");
        newComment.setCommentCount(0);
        newComment.setLikeCount(0);
        newComment.setLiked(false);
        newComment.setAvatarUrl(user.getPicture());
        // The created time is written with the same pattern used to parse server times, so local
        // and fetched comments look alike.
        newComment.setCreatedTime(dateFormat.format(new Date()));
        newComment.setCreatedDate(new Date());
        newComment.setMessage(commentInput.getText().toString().trim());
        newComment.setUserName(user.getName());
        comments.add(newComment);
        // Shows the list and scrolls to the newest entry.
        if (commentAdapter == null) {
            // no comments were loaded yet, so the list has no adapter
            commentAdapter = new CommentAdapter(FeedImage.this, comments);
            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(FeedImage.this);
            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentList.setLayoutManager(commentLayoutManager);
            commentList.setHasFixedSize(true);
            commentList.setAdapter(commentAdapter);
        } else {
            // With an adapter in place, only the one appended row is announced.
            commentAdapter.notifyItemInserted(comments.size() - 1);
        }
        commentList.scrollToPosition(comments.size() - 1);
    }

    /**
     * Uses the same singular/plural rule as loadPost and hides the label at zero.
     */
    void updateCommentCount() {
        if (post.getCommentCount() > 0) {
            String text = post.getCommentCount() == 1 ? "1 Comment" : post.getCommentCount() + " Comments";
            commentsText.setText(text);
            commentsText.setVisibility(View.VISIBLE);
        } else {
            commentsText.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the first page of comments (up to 20, per the limit parameter) for the post with the
     * app token. The callback records the next-page request, parses the comments and builds a
     * fresh adapter.
     */
    void loadComments() {

        // Cleared before the request so a stale next-page request can't be used while this one is
        // in flight.
        nextPageRequest = null;

        GraphRequest request = new GraphRequest(accessToken, "/" + post.getId() + "/comments", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response != null) {

                            // Returns null when the response has no next page, which leaves
                            // loadMoreComments inactive.
                            nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            parseComments(response);

                        }

                        // With no comments the adapter stays null, so a later local comment builds
                        // it in addLocalComment.
                        if (comments.size() > 0) {

                            commentAdapter = new CommentAdapter(FeedImage.this, comments);
                            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(FeedImage.this);
                            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            commentList.setLayoutManager(commentLayoutManager);
                            commentList.setHasFixedSize(true);
                            commentList.setAdapter(commentAdapter);

                            // The "more" row appears when fewer comments are loaded than the
                            // post's count: with a count of 45 and 20 loaded, it shows.
                            if (comments.size() < post.getCommentCount()) {
                                moreCommentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        Bundle params = new Bundle();
        params.putString("fields", "id,message,created_time,from,like_count,comment_count");
        // Sets the page size for this request and the paged requests derived from it.
        params.putString("limit", "20");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Runs the saved next-page request and appends its comments to the same list. It does nothing
     * while nextPageRequest is null or when every counted comment is already loaded.
     */
    void loadMoreComments() {
        if (comments.size() < post.getCommentCount() && nextPageRequest != null) {

            // The "more" row is hidden and a spinner shown while the page loads, so the row can't
            // be clicked twice meanwhile.
            moreCommentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (nextPageRequest != null) {
                // The paged request is given a fresh callback each time, since it reports into
                // this activity's list.
                nextPageRequest.setCallback(
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                if (response != null) {
                                    nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                                    parseComments(response);
                                }

                                if (comments.size() > 0) {
                                    // Refreshes the existing adapter, which loadComments created
                                    // since this branch needs a next-page request. For a count of
                                    // 45: after the second page 40 are loaded and the row returns,
                                    // and after the third, 45 are loaded and it stays hidden.
                                    commentAdapter.notifyDataSetChanged();
                                    if (comments.size() < post.getCommentCount()) {
                                        moreCommentLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        moreCommentLayout.setVisibility(View.GONE);
                                    }

                                }
                                // The spinner is hidden on every response, including an empty or
                                // failed one.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                nextPageRequest.executeAsync();
            }
        }
    }

    /**
     * Turns the response's data array into Comment objects appended to comments, in response
     * order.
     */
    void parseComments(GraphResponse response) {
        JSONObject data = response.getJSONObject();

        if (data != null) {

            // id, message, created_time, like_count and comment_count are required. A missing one
            // throws, ends the loop, and keeps only the comments added before it.
            try {

                JSONArray jsonArray = data.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    Comment comment = new Comment();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    comment.setId(jsonObject.getString("id"));
                    comment.setMessage(jsonObject.getString("message"));

                    // The author block is optional; without it the comment has no name, user id or
                    // avatar URL.
                    if (jsonObject.has("from")) {
                        comment.setUserName(jsonObject.getJSONObject("from").getString("name"));
                        String userId = jsonObject.getJSONObject("from").getString("id");
                        comment.setUserId(userId);
                        // The avatar URL is built from the author's id with the
                        // AVATAR_URL_FORMAT pattern.
                        comment.setAvatarUrl(String.format(UrlFormats.AVATAR_URL_FORMAT, userId));
                    }

                    String commentDate = jsonObject.getString("created_time");
                    comment.setCreatedTime(commentDate);

                    // A created_time that doesn't match the pattern falls back to the current time
                    // rather than dropping the comment.
                    try {
                        comment.setCreatedDate(dateFormat.parse(commentDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        comment.setCreatedDate(new Date());
                    }

                    comment.setLikeCount(jsonObject.getInt("like_count"));
                    comment.setCommentCount(jsonObject.getInt("comment_count"));

                    comments.add(comment);

                }
            } catch (Exception e) {


            }
        }
    }

    /**
     * Looks up every view field from the layout. It has to run after setContentView and before any
     * listener or loadPost touches these fields.
     */
    void bindViews() {
        postImage = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        messageText = (TextView) findViewById(R.id.tvMessage);

        noLikesText = (TextView) findViewById(R.id.tvNoLike);
        likesText = (TextView) findViewById(R.id.tvLike);
        commentsText = (TextView) findViewById(R.id.tvComment);
        sharesText = (TextView) findViewById(R.id.tvShare);

        likeLayout = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeText = (TextView) findViewById(R.id.btnLike);

        commentLayout = (LinearLayout) findViewById(R.id.lnComment);
        shareLayout = (LinearLayout) findViewById(R.id.lnShare);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Height 0 plus HIDDEN keeps the comment panel fully off screen until the comment row
        // expands it.
        slidingPanel.setPanelHeight(0);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        commentList = (MyRecyclerView) findViewById(R.id.rvComment);
        closeButton = (TextView) findViewById(R.id.tvClose);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
        moreCommentLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        imagePager = (ViewPager) findViewById(R.id.vpImage);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {

            finish();

        }
        // Returns true for every item, so no item falls through to the default handling.
        return true;
    }
}
