/*
 * Shows one page post in detail: header, message, relative time, like, comment and share counts,
 * and a paged comment list fetched from the Graph API with an app-level token. onCreate reads the
 * post, page config and user held by the application object, binds the views, wires the post
 * button and then calls bindStatus, which ends by starting the first comment fetch. Further pages
 * are chained through nextRequest, which each response replaces. Posting a comment appends it
 * locally and updates the count; when no Facebook session exists, a login dialog runs first, then
 * a profile fetch, then the post.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ocpsoft.pretty.time.PrettyTime;

import me.drakeet.materialdialog.MaterialDialog;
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

public class FeedDetailStatusActivity extends AppCompatActivity {
    SimpleDraweeView imageOne;
    ImageView avatarImage, likeIcon, likedIcon;
    TextView messageText, likeText, noLikeText, commentText, shareText, timestampText, nameText, likeButton, postButton;
    LinearLayout likeLayout, commentLayout, shareLayout, moreCommentLayout;
    /**
     * Receives login results from the dialog's LoginButton; it only fires because onActivityResult
     * forwards every result to it.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();

    FeedPost status;
    AppConfig page;
    User user;
    MyRecyclerView commentList;

    CommentAdapter commentAdapter;
    ProgressBar progressBar;
    EditText commentInput;

    /**
     * Formats post times relative to now, using the Vietnamese locale for the wording.
     */
    PrettyTime prettyTime = new PrettyTime(new Locale("vi"));
    /**
     * Parses the Graph API created_time field and formats the creation time of local comments; the
     * Z pattern letters read a numeric offset such as +0000.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    /**
     * The request for the next comment page, or null when none is known yet or the last page was
     * reached; loadMoreComments checks it before each fetch.
     */
    GraphRequest nextRequest;
    AccessToken accessToken;
    String pageId = "";
    String appId = "";
    String appAccessToken = "";
    String userId = "";
    /**
     * Holds fetched comments in Graph order, followed by any comments the user added locally; the
     * adapter shows this same list.
     */
    ArrayList<Comment> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeddetail_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // The post, page and user come from the application object, so a screen that opens this
        // one must store the post there first; bindStatus reads status without a null check.
        status = ((AppApplication) getApplicationContext()).getFeedPost();
        page = ((AppApplication) getApplicationContext()).getAppConfig();
        user = ((AppApplication) getApplicationContext()).getUser();
        // A page id stored in SdkSettings wins when it is non-empty; otherwise the string resource
        // is used.
        pageId = SdkSettings.getInstance(FeedDetailStatusActivity.this).getPageId().length() > 0 ? SdkSettings.getInstance(FeedDetailStatusActivity.this).getPageId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appAccessToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // app-level token used to read the post's comments
        accessToken = new AccessToken(appAccessToken, appId, userId, null, null, null, null, null);

        // Views must be bound before any listener is attached or bindStatus runs, since both use
        // the fields it fills.
        bindViews();
        moreCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComments();
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored, because the text is trimmed before the empty
                // check.
                if(!commentInput.getText().toString().trim().equals("")) {
                    // With a current user token the comment is posted right away; without one, a
                    // login dialog is shown and the comment is posted only after login and the
                    // profile fetch finish.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        postComment(commentInput.getText().toString().trim());
                    }
                    else {
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_login, null);
                        final MaterialDialog dialog = new MaterialDialog(FeedDetailStatusActivity.this).setContentView(dialogView);
                        dialog.setCanceledOnTouchOutside(true);

                        LoginButton loginButton = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);
                        // Each outcome closes the dialog; only success goes on to load the
                        // profile, which then posts the pending text still held in the input
                        // field.
                        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                dialog.dismiss();
                                loadUserProfile();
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
        bindStatus();
    }

    /**
     * Fills the header and counters from status and page, attaches the like and share handlers,
     * then starts the first comment fetch. The page header is skipped when no config is stored.
     */
    void bindStatus() {
        if(page != null) {
            avatarImage.setImageURI(Uri.parse(page.getPicture()));
            nameText.setText(page.getName());
        }
        messageText.setText(status.getMessage());
        timestampText.setText(prettyTime.format(status.getCreatedDate()));

        // The placeholder appears only when all three counts are zero or below; for example likes
        // 0, comments 2, shares 0 hides it, shows "2 Comments" and hides the like and share
        // labels.
        if(status.getLikeCount() <= 0 && status.getCommentCount() <= 0 && status.getShareCount() <= 0) {
            noLikeText.setVisibility(View.VISIBLE);
        }
        else {
            noLikeText.setVisibility(View.GONE);
            if(status.getLikeCount() > 0) {
                String stringFormat = "";
                if(status.getLikeCount() == 1) stringFormat = "1 Like";
                else stringFormat = status.getLikeCount() + " Likes";
                likeText.setText(stringFormat);
                likeText.setVisibility(View.VISIBLE);
            }
            else {
                likeText.setVisibility(View.GONE);
            }

            if(status.getCommentCount() > 0) {
                String stringFormat = "";
                if(status.getCommentCount() == 1) stringFormat = "1 Comment";
                else stringFormat = status.getCommentCount() + " Comments";
                commentText.setText(stringFormat);
                commentText.setVisibility(View.VISIBLE);
            }
            else {
                commentText.setVisibility(View.GONE);
            }

            if(status.getShareCount() > 0) {
                String stringFormat = "";
                if(status.getShareCount() == 1) stringFormat = "1 Share";
                else stringFormat = status.getShareCount() + " Shares";
                shareText.setText(stringFormat);
                shareText.setVisibility(View.VISIBLE);
            }
            else {
                shareText.setVisibility(View.GONE);
            }
        }

        // The liked flag picks which of the two icons is visible and the button color, so exactly
        // one icon shows.
        if(status.isLiked()) {
            likedIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.GONE);
            likeButton.setTextColor(getResources().getColor(R.color.likedColor));
        }
        else {
            likedIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            likeButton.setTextColor(getResources().getColor(R.color.likeColor));
        }
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling changes only the local post object and the views; no request is sent
                // here.
                status.setLiked(!status.isLiked());
                if(status.isLiked()) {
                    likedIcon.setVisibility(View.VISIBLE);
                    likeIcon.setVisibility(View.GONE);
                    likeButton.setTextColor(getResources().getColor(R.color.likedColor));

                    // Liking moves the count up by one, for example from 0 to 1, which shows "1
                    // Like" and hides the placeholder.
                    status.setLikeCount(status.getLikeCount() + 1);
                    if(status.getLikeCount() > 0) {
                        String stringFormat = "";
                        if (status.getLikeCount() == 1) stringFormat = "1 Like";
                        else stringFormat = status.getLikeCount() + " Likes";
                        likeText.setText(stringFormat);
                        likeText.setVisibility(View.VISIBLE);
                        noLikeText.setVisibility(View.GONE);
                    }
                    else {
                        likeText.setVisibility(View.GONE);
                    }
                }
                else {
                    likedIcon.setVisibility(View.GONE);
                    likeIcon.setVisibility(View.VISIBLE);
                    likeButton.setTextColor(getResources().getColor(R.color.likeColor));

                    // Unliking moves the count down by one; from 1 to 0 the like label is hidden.
                    status.setLikeCount(status.getLikeCount() - 1);
                    if(status.getLikeCount() > 0) {
                        String stringFormat = "";
                        if (status.getLikeCount() == 1) stringFormat = "1 Like";
                        else stringFormat = status.getLikeCount() + " Likes";
                        likeText.setText(stringFormat);
                        likeText.setVisibility(View.VISIBLE);
                    }
                    else {
                        likeText.setVisibility(View.GONE);
                    }
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the post's link through the Facebook share dialog, so status must hold a
                // link that parses as a URI.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(status.getLink()))
                        .build();

                ShareDialog.show(FeedDetailStatusActivity.this, content);
            }
        });

        // The comment fetch runs after the counters are set because its callback compares the
        // loaded size with status's comment count.
        loadComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches id, name and picture for the logged-in user, stores the new User in the application
     * object, then posts the text still in the input. Nothing happens when there is no current
     * token, and a missing field ends the chain with no post.
     */
    void loadUserProfile() {
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            JSONObject json = response.getJSONObject();
                            if (json != null) {
                                try {
                                    String profilePhotoUrl = json.getJSONObject("picture").getJSONObject("data").getString("url");
                                    String userId = json.getString("id");
                                    String userName= json.getString("name");

                                    user = new User();
                                    user.setId(userId);
                                    user.setName(userName);
                                    user.setPicture(profilePhotoUrl);

                                    ((AppApplication) getApplicationContext()).setUser(user);
                                    postComment(commentInput.getText().toString().trim());

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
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
     * Updates only the screen: it raises the count, shows the new label and appends a local
     * comment. The text to show is read from the input field by addLocalComment.
     */
    public void postComment(String message) {
        status.setCommentCount(status.getCommentCount() + 1);

        updateCommentCount();
        // Must run before the input is cleared, since addLocalComment takes its message from the
        // input field.
        addLocalComment();

        commentInput.setText("");
        commentInput.clearFocus();
    }

    /**
     * Builds a comment from the current user and the input text, stamped with the current time,
     * and appends it to the shared list.
     */
    void addLocalComment() {
        Comment comment = new Comment();
        comment.setId("123");
        comment.setCommentCount(0);
        comment.setLikeCount(0);
        comment.setLiked(false);
        // The user's picture and name are read here, so user must be set, either from the
        // application object or after the login profile fetch.
        comment.setAvatarUrl(user.getPicture());
        comment.setCreatedTime(dateFormat.format(new Date()));
        comment.setCreatedDate(new Date());
        comment.setMessage(commentInput.getText().toString().trim());
        comment.setUserName(user.getName());
        comments.add(comment);

        if (commentAdapter == null) {
            // no comments were loaded yet, so the list has no adapter
            commentAdapter = new CommentAdapter(FeedDetailStatusActivity.this, comments);
            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(FeedDetailStatusActivity.this);
            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentList.setLayoutManager(commentLayoutManager);
            commentList.setAdapter(commentAdapter);
        } else {
            // Only the new last row is announced to the existing adapter; for example a list of 20
            // inserts at position 20.
            commentAdapter.notifyItemInserted(comments.size() - 1);
        }
        // Scrolls so the new comment, now the last row, is visible.
        commentList.scrollToPosition(comments.size() - 1);
    }

    /**
     * Sets the comment label with singular or plural wording, for example 1 gives "1 Comment" and
     * 3 gives "3 Comments", and hides it at zero.
     */
    void updateCommentCount() {
        if(status.getCommentCount() > 0) {
            String stringFormat = "";
            if (status.getCommentCount() == 1) stringFormat = "1 Comment";
            else stringFormat = status.getCommentCount() + " Comments";
            commentText.setText(stringFormat);
            commentText.setVisibility(View.VISIBLE);
        }
        else {
            commentText.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page of up to 20 comments for the post with the app token; the callback
     * saves the next-page request, parses the rows and builds the list only when at least one
     * comment exists.
     */
    void loadComments() {
        // Clearing this first means a stale next-page request is never reused if the fetch fails.
        nextRequest = null;

        GraphRequest request = new GraphRequest(
                accessToken,
                "/" + status.getId() + "/comments",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if(response != null) {
                            // The SDK returns null here when the response has no next page, which
                            // stops loadMoreComments from fetching further.
                            nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            parseComments(response);
                        }
                        // With no comments the adapter stays null, and addLocalComment then
                        // creates it on the first local post.
                        if(comments.size() > 0) {
                            commentAdapter = new CommentAdapter(FeedDetailStatusActivity.this, comments);
                            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(FeedDetailStatusActivity.this);
                            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            commentList.setLayoutManager(commentLayoutManager);
                            commentList.setHasFixedSize(true);
                            commentList.setAdapter(commentAdapter);

                            // The more link shows only when fewer comments are loaded than
                            // counted; with 45 counted, 20 loaded shows it.
                            if(comments.size() < status.getCommentCount()) {
                                moreCommentLayout.setVisibility(View.VISIBLE);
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

    /**
     * Continuing the 45-comment example, the second page brings 40 and keeps the link, and the
     * third brings 45 and hides it. The adapter exists here, because the link is only made visible
     * after loadComments has built it.
     */
    void loadMoreComments() {
        // Does nothing once all counted comments are loaded or no next page is left. The link is
        // hidden before the request goes out, so it cannot be tapped again while the fetch runs.
        if(comments.size() < status.getCommentCount() && nextRequest != null) {
            moreCommentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if(nextRequest != null) {
                nextRequest.setCallback(new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if(response != null) {
                            nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            parseComments(response);
                        }

                        if(comments.size() > 0) {
                            // Pages append to the same list the adapter already holds, so a full
                            // refresh is enough to show them.
                            commentAdapter.notifyDataSetChanged();

                            if(comments.size() < status.getCommentCount()) {
                                moreCommentLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                moreCommentLayout.setVisibility(View.GONE);
                            }
                        }

                        // The spinner is hidden whatever the response held.
                        progressBar.setVisibility(View.GONE);
                    }
                });
                nextRequest.executeAsync();
            }
        }
    }

    /**
     * Turns each item of the response's data array into a Comment and appends it to the shared
     * list; a null body adds nothing.
     */
    void parseComments(GraphResponse response) {
        JSONObject object = response.getJSONObject();
        if (object != null) {
            try {
                JSONArray data = object.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    Comment comment = new Comment();

                    JSONObject commentObject = data.getJSONObject(i);
                    comment.setId(commentObject.getString("id"));

                    // A row without a message throws here, which the outer catch handles, so that
                    // row and all after it on the page are skipped.
                    comment.setMessage(commentObject.getString("message"));

                    // The sender block is optional; without it the comment has no name, id or
                    // avatar.
                    if(commentObject.has("from")) {
                        comment.setUserName(commentObject.getJSONObject("from").getString("name"));

                        String senderId = commentObject.getJSONObject("from").getString("id");
                        comment.setUserId(senderId);
                        // The avatar URL is built by putting the sender id into the shared format.
                        comment.setAvatarUrl(String.format(UrlFormats.AVATAR_URL_FORMAT, senderId));
                    }

                    String createdTime = commentObject.getString("created_time");
                    comment.setCreatedTime(createdTime);
                    // A time the format cannot parse falls back to the current time, so every
                    // parsed comment has a date.
                    try {
                        comment.setCreatedDate(dateFormat.parse(createdTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        comment.setCreatedDate(new Date());
                    }

                    // Missing count fields also throw and end parsing at this row.
                    comment.setLikeCount(commentObject.getInt("like_count"));
                    comment.setCommentCount(commentObject.getInt("comment_count"));

                    comments.add(comment);
                }
            }
            catch (Exception e) {
                // malformed data stops parsing; comments read so far are kept
            }
        }
    }

    /**
     * Looks up every view the screen uses; the avatar and first image are Fresco views, which lets
     * avatarImage take a URI.
     */
    void bindViews() {
        avatarImage = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        nameText = (TextView) findViewById(R.id.tvName);
        timestampText = (TextView) findViewById(R.id.tvTimestamp);
        messageText = (TextView) findViewById(R.id.tvMessage);
        noLikeText = (TextView) findViewById(R.id.tvNoLike);
        likeText = (TextView) findViewById(R.id.tvLike);
        commentText = (TextView) findViewById(R.id.tvComment);
        shareText = (TextView) findViewById(R.id.tvShare);
        likeLayout = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeButton = (TextView) findViewById(R.id.btnLike);
        commentLayout = (LinearLayout) findViewById(R.id.lnComment);
        shareLayout = (LinearLayout) findViewById(R.id.lnShare);
        imageOne = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        commentList = (MyRecyclerView) findViewById(R.id.rvComment);
        moreCommentLayout = (LinearLayout) findViewById(R.id.lnMoreComment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
