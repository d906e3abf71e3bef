/*
 * Shows one link post in detail: the page header, message, relative timestamp, like, comment and
 * share counters, the link preview with caption and description, and a paged list of the post's
 * comments with a box to add one. The post, the page config and the signed-in user come from
 * shared state on AppApplication and are read once in onCreate. onCreate must call initViews
 * before it wires listeners and before bindFeed, which fills the views and ends by starting
 * loadComments. loadComments stores a next-page request that loadMoreComments later runs, and both
 * fill the same comments list through appendComments. Adding a comment needs a current Facebook
 * login; without one, a login dialog leads through loadUserProfile back to postComment.
 */
package ws.fbpage.skeleton.app;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ocpsoft.pretty.time.PrettyTime;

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
import ws.fbpage.skeleton.model.AppConfig;
import ws.fbpage.skeleton.model.Comment;
import ws.fbpage.skeleton.model.FeedPost;
import ws.fbpage.skeleton.model.ImageAttachment;
import ws.fbpage.skeleton.model.User;
import ws.fbpage.skeleton.utils.CommentLayoutManager;
import ws.fbpage.skeleton.utils.MyRecyclerView;
import ws.fbpage.skeleton.utils.UrlFormats;
import ws.hot.app.hotgirl.video2016.R;

public class FeedDetailLinkActivity extends AppCompatActivity {

    ImageView avatarView;
    TextView nameText;
    TextView timestampText;
    TextView messageText;
    TextView noLikeLabel;
    TextView likeCountText;
    TextView commentCountText;
    TextView shareCountText;
    LinearLayout likeButton;
    ImageView likeIcon;
    ImageView likedIcon;
    TextView likeLabel;
    LinearLayout commentButton;
    LinearLayout shareButton;
    SimpleDraweeView linkImage;
    LinearLayout linkContainer;
    TextView descriptionText;
    TextView captionText;

    MyRecyclerView commentList;
    LinearLayout moreCommentsButton;
    ProgressBar progressBar;

    TextView postButton;
    EditText commentInput;

    /**
     * Post shown on this screen, taken from AppApplication in onCreate; bindFeed and the comment
     * methods use it without null checks.
     */
    FeedPost feedPost;
    /**
     * Supplies the header's page name and picture; bindFeed skips the header when this is null.
     */
    AppConfig pageInfo;
    /**
     * Author of locally added comments; loadUserProfile replaces it after a login, and it must be
     * set before addLocalComment runs.
     */
    User user;


    /**
     * Receives login results forwarded by onActivityResult, so the LoginButton callback registered
     * in the post handler gets called.
     */
    final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Formats the post's creation date as a relative time in Vietnamese.
     */
    PrettyTime prettyTime = new PrettyTime(new Locale("vi"));
    /**
     * Parses created_time strings from the Graph API in appendComments and formats the creation
     * time of locally added comments.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    String pageId = "";
    String appId = "";
    String appToken = "";
    String userId = "";
    /**
     * App-level token built from resources in onCreate and used to read comments; the post button
     * checks the separate current user token instead.
     */
    AccessToken accessToken;
    /**
     * Request for the next page of comments, taken from each page's response; null before the
     * first page arrives or when a response gave none.
     */
    GraphRequest nextRequest;

    /**
     * Backing list shared by the adapter, appendComments and addLocalComment; the adapter holds
     * this same list, so new items show after a notify call.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeddetail_link);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // The three objects live on the application so that screens can hand them to each other;
        // this activity reads them once here.
        feedPost = ((AppApplication) getApplicationContext()).getFeedPost();
        pageInfo = ((AppApplication) getApplicationContext()).getAppConfig();
        user = ((AppApplication) getApplicationContext()).getUser();

        // Uses the page id stored in SdkSettings and falls back to the bundled resource when the
        // stored one is empty.
        pageId = SdkSettings.getInstance(this).getPageId().length() > 0 ? SdkSettings.getInstance(FeedDetailLinkActivity.this).getPageId() : getResources().getString(R.string.page_id);
        appId = getResources().getString(R.string.facebook_app_id);
        appToken = getResources().getString(R.string.app_access_token);
        userId = getResources().getString(R.string.userId);

        // Token built only from resource strings; the null arguments leave the remaining token
        // fields unset.
        accessToken = new AccessToken(appToken, appId, userId, null, null, null, null, null);

        // Must run before the listeners below and before bindFeed, because all of them use the
        // view fields it assigns.
        initViews();

        moreCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComments();
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored.
                if(!commentInput.getText().toString().trim().equals("")){
                    // With a logged-in user the comment is added at once; otherwise the text stays
                    // in the box so loadUserProfile can post it after login.
                    if(AccessToken.getCurrentAccessToken() != null)
                        postComment(commentInput.getText().toString().trim());
                    else {
                        // A new dialog view is inflated on each tap, so each attempt registers a
                        // new LoginButton on the same callbackManager.
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_login, null);
                        final MaterialDialog dialog = new MaterialDialog(FeedDetailLinkActivity.this)
                                .setContentView(dialogView);
                        dialog.setCanceledOnTouchOutside(true);

                        LoginButton loginButton = (LoginButton) dialogView.findViewById(R.id.lnFacebookLogin);

                        // Every outcome closes the dialog; only a successful login goes on to the
                        // profile fetch and the pending comment.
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
                            public void onError(FacebookException error) {
                                dialog.dismiss();
                            }

                        });



                        dialog.show();
                    }

                }
            }
        });

        // Runs after initViews so every view field is bound; it also starts the first comment
        // load.
        bindFeed();
    }

    /**
     * Fills all views from feedPost, sets the like, share and link click handlers, loads the
     * preview image and then requests the first comment page; onCreate calls it once.
     */
    void bindFeed() {
        if(pageInfo != null) {
            avatarView.setImageURI(Uri.parse(pageInfo.getPicture()));
            nameText.setText(pageInfo.getName());
        }

        messageText.setText(feedPost.getMessage());
        timestampText.setText(prettyTime.format(feedPost.getCreatedDate()));

        // The placeholder label shows only when likes, comments and shares are all zero or less;
        // otherwise each positive counter gets its own label and the others are hidden.
        if (feedPost.getLikeCount() <= 0 && feedPost.getCommentCount() <= 0 && feedPost.getShareCount() <= 0) {
            noLikeLabel.setVisibility(View.VISIBLE);
        } else {
            noLikeLabel.setVisibility(View.GONE);

            if (feedPost.getLikeCount() > 0) {
                String likeString;
                // Singular for exactly one, plural otherwise: a count of 1 gives "1 Like" and 5
                // gives "5 Likes".
                if (feedPost.getLikeCount() == 1)
                    likeString = "1 Like";
                else
                    likeString = feedPost.getLikeCount() + " Likes";
                likeCountText.setText(likeString);
                likeCountText.setVisibility(View.VISIBLE);
            } else {
                likeCountText.setVisibility(View.GONE);
            }

            if (feedPost.getCommentCount() > 0) {
                String commentString;
                if (feedPost.getCommentCount() == 1)
                    commentString = "1 Comment";
                else
                    commentString = feedPost.getCommentCount() + " Comments";
                commentCountText.setText(commentString);
                commentCountText.setVisibility(View.VISIBLE);
            } else {
                commentCountText.setVisibility(View.GONE);
            }

            if (feedPost.getShareCount() > 0) {
                String shareString;
                if (feedPost.getShareCount() == 1)
                    shareString = "1 Share";
                else
                    shareString = feedPost.getShareCount() + " Shares";
                shareCountText.setText(shareString);
                shareCountText.setVisibility(View.VISIBLE);
            } else {
                shareCountText.setVisibility(View.GONE);
            }
        }

        // The icon pair and label colour show the post's starting liked state; the like handler
        // below repeats the same switch.
        if(feedPost.isLiked()) {
            likedIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.GONE);
            likeLabel.setTextColor(getResources().getColor(R.color.likedColor));
        } else {
            likedIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.VISIBLE);
            likeLabel.setTextColor(getResources().getColor(R.color.likeColor));
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like toggle changes only feedPost and the views; no Graph request is made
                // here.
                feedPost.setLiked(!feedPost.isLiked());

                if (feedPost.isLiked()) {
                    likedIcon.setVisibility(View.VISIBLE);
                    likeIcon.setVisibility(View.GONE);
                    likeLabel.setTextColor(getResources().getColor(R.color.likedColor));

                    // Liking adds one, so from any non-negative count the counter is shown and the
                    // no-like placeholder hidden; for example 0 becomes 1 and shows "1 Like".
                    feedPost.setLikeCount(feedPost.getLikeCount() + 1);
                    if (feedPost.getLikeCount() > 0) {
                        String likeString;
                        if (feedPost.getLikeCount() == 1)
                            likeString = "1 Like";
                        else
                            likeString = feedPost.getLikeCount() + " Likes";
                        likeCountText.setText(likeString);
                        likeCountText.setVisibility(View.VISIBLE);
                        noLikeLabel.setVisibility(View.GONE);
                    } else {
                        likeCountText.setVisibility(View.GONE);
                    }
                } else {
                    likedIcon.setVisibility(View.GONE);
                    likeIcon.setVisibility(View.VISIBLE);
                    likeLabel.setTextColor(getResources().getColor(R.color.likeColor));

                    // Unliking subtracts one; when the count drops to 0, as in 1 becoming 0, the
                    // counter is hidden.
                    feedPost.setLikeCount(feedPost.getLikeCount() - 1);
                    if (feedPost.getLikeCount() > 0) {
                        String likeString;
                        if (feedPost.getLikeCount() == 1)
                            likeString = "1 Like";
                        else
                            likeString = feedPost.getLikeCount() + " Likes";
                        likeCountText.setText(likeString);
                        likeCountText.setVisibility(View.VISIBLE);
                    } else {
                        likeCountText.setVisibility(View.GONE);
                    }
                }
            }
        });

        // sự kiện share click
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the post's link URL through the Facebook share dialog, not the post
                // itself.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(feedPost.getLink()))
                        .build();

                ShareDialog.show(FeedDetailLinkActivity.this, content);
            }
        });

        // With an image attachment, the view's aspect ratio is set before the image loads, from
        // the first attachment's stored size; 1200 by 630 gives about 1.905.
        if (feedPost.getImages().size() > 0) {
            float ratio;
            ImageAttachment imageAttachment = feedPost.getImages().get(0);
            // The float cast keeps the fraction; integer division would turn 1200/630 into 1.
            ratio = (float) imageAttachment.getWidth() / imageAttachment.getHeight();
            linkImage.setAspectRatio(ratio);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageAttachment.getUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();

            linkImage.setController(controller);
        } else {
            // Without attachments the size is unknown until the picture decodes, so this listener
            // sets the ratio from the decoded image info, for intermediate frames and again for
            // the final image.
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (imageInfo != null) {
                        linkImage.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                    linkImage.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                }
            };

            // Loads the post's picture URL instead; progressive rendering lets partial frames
            // reach onIntermediateImageSet before the final image.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(feedPost.getPictureUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setImageRequest(request)
                    .build();

            linkImage.setController(controller);
        }

        captionText.setText(feedPost.getCaption());
        descriptionText.setText(feedPost.getDescription());

        // sự kiện mở rộng link click
        linkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppApplication) getApplicationContext()).setFeedPost(feedPost);
                Intent intent = new Intent(FeedDetailLinkActivity.this, LinkActivity.class);
                startActivity(intent);
            }
        });

        loadComments();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the LoginButton result to callbackManager and its
        // registered callback, so the login dialog can continue.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Fetches the signed-in user's id, name and picture, stores them as the current user on this
     * activity and the application, then posts the text still in the comment box; does nothing
     * without a current token.
     */
    void loadUserProfile(){
        if(AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    Log.d("me", String.valueOf(response.getRawResponse()));
                    JSONObject jsonObject = response.getJSONObject();

                    if (jsonObject != null) {
                        try {

                            // Expects picture to be an object holding data.url; a missing key
                            // throws JSONException, which is logged, and the pending comment is
                            // not posted.
                            String picture = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");

                            user = new User();
                            user.setId(id);
                            user.setName(name);
                            user.setPicture(picture);

                            ((AppApplication) getApplicationContext()).setUser(user);
                            // Reads the input again because the text stayed in place while the
                            // login dialog was open.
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
     * Adds the typed comment to this screen: raises the post's comment count, refreshes the
     * counter label, appends the comment row and empties the input.
     */
    public void postComment(String text) {

        feedPost.setCommentCount(feedPost.getCommentCount() + 1);
        updateCommentCount();

        addLocalComment();

        // Clearing must come after addLocalComment, which reads its message from this field.
        commentInput.setText("");
        commentInput.clearFocus();
    }


    /**
     * Builds a comment from the current user and the input text, stamps it with the current time
     * and appends it to the shared list. If no comment page has been shown yet, the adapter and
     * layout manager are created here; otherwise only the new last item is announced.
     */
    void addLocalComment(){
        Comment comment = new Comment();
        comment.setId("123");
        comment.setCommentCount(0);
        comment.setLikeCount(0);

        comment.setLiked(false);
        comment.setAvatarUrl(user.getPicture());
        comment.setCreatedTime(dateFormat.format(new Date()));
        comment.setCreatedDate(new Date());
        comment.setMessage(commentInput.getText().toString().trim());
        comment.setUserName(user.getName());

        comments.add(comment);
        if (commentAdapter == null) {
            // chưa có danh sách comment nào được hiển thị
            commentAdapter = new CommentAdapter(this, comments);
            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(this);
            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentList.setLayoutManager(commentLayoutManager);
            commentList.setAdapter(commentAdapter);
        } else {
            // The index is size - 1 because the comment was just appended; with 20 comments
            // loaded, the new one sits at index 20.
            commentAdapter.notifyItemInserted(comments.size()-1);
        }
        // Scrolls so the new comment is in view.
        commentList.scrollToPosition(comments.size()-1);
    }

    /**
     * Same singular and plural rule as bindFeed; hides the counter when the count is zero or
     * below.
     */
    void updateCommentCount(){
        if (feedPost.getCommentCount() > 0) {
            String commentString;
            if (feedPost.getCommentCount() == 1)
                commentString = "1 Comment";
            else
                commentString = feedPost.getCommentCount() + " Comments";
            commentCountText.setText(commentString);
            commentCountText.setVisibility(View.VISIBLE);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }



    /**
     * Requests the first page of the post's comments with the app token, at most 20 per page,
     * asking for the fields appendComments reads.
     */
    void loadComments(){
        // Cleared first so loadMoreComments does nothing while this first load is pending.
        nextRequest = null;
        GraphRequest request = new GraphRequest(
                accessToken,
                "/" + feedPost.getId() + "/comments",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        if (response != null) {
                            Log.d("comments", String.valueOf(response.getRawResponse()));
                            // Keeps the request for the following page so loadMoreComments can run
                            // it later.
                            nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            appendComments(response);
                        }

                        // hiển thị comment
                        if (comments.size() > 0) {
                            // A new adapter and layout manager are attached each time this page
                            // arrives; if no comments came back, nothing is attached and the more
                            // button keeps its state.
                            commentAdapter = new CommentAdapter(FeedDetailLinkActivity.this, comments);
                            CommentLayoutManager commentLayoutManager = new CommentLayoutManager(FeedDetailLinkActivity.this);
                            commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            commentList.setLayoutManager(commentLayoutManager);
                            commentList.setHasFixedSize(true);
                            commentList.setAdapter(commentAdapter);
                            // The more button appears only while fewer comments are loaded than
                            // the post reports, as with 20 loaded out of 45.
                            if (comments.size() < feedPost.getCommentCount())
                                moreCommentsButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

        Bundle params = new Bundle();
        params.putString("fields", "id,message,created_time,from,like_count,comment_count");
        params.putString("limit", "20");
        request.setParameters(params);
        request.executeAsync();
    }


    /**
     * Fetches the next page with the request saved from the previous response and shows the
     * progress bar in place of the more button while it runs.
     */
    void loadMoreComments(){

        // Once the loaded count reaches the post's comment count, or no next page is left, taps
        // do nothing.
        if(comments.size() < feedPost.getCommentCount() && nextRequest != null){
            moreCommentsButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (nextRequest != null){
                // Replaces the request's callback so every page goes through the same append and
                // paging logic.
                nextRequest.setCallback(new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // xử lý lấy các comment + phân trang
                        if(response != null) {

                            // Each response gives the request for the page after it, so repeated
                            // taps move forward one page at a time.
                            nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            appendComments(response);
                        }

                        // hiển thị bình luận mới
                        if (comments.size() > 0) {
                            // Uses the adapter created by loadComments; a full refresh covers the
                            // rows appended at the end.
                            commentAdapter.notifyDataSetChanged();
                            // For a post that reports 45 comments: after the second page 40 are
                            // loaded and the button comes back; after the third, 45 are loaded and
                            // it stays hidden.
                            if (comments.size() < feedPost.getCommentCount())
                                moreCommentsButton.setVisibility(View.VISIBLE);
                            else
                                moreCommentsButton.setVisibility(View.GONE);
                        }

                        // Hidden whatever the response was, so a failed page still clears the
                        // spinner.
                        progressBar.setVisibility(View.GONE);
                    }
                });

                nextRequest.executeAsync();
            }
        }
    }

    /**
     * Parses the response's data array into Comment objects and appends them in order to the
     * shared list; the caller refreshes the adapter.
     */
    void appendComments(GraphResponse response){
        JSONObject jsonObject = response.getJSONObject();
        if(jsonObject != null) {
            // The catch sits outside the loop, so a comment missing a required key such as message
            // stops parsing at that item, and earlier items of the page stay added.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Comment comment = new Comment();
                    JSONObject commentObject = jsonArray.getJSONObject(i);
                    comment.setId(commentObject.getString("id"));
                    comment.setMessage(commentObject.getString("message"));
                    // Author fields are optional; without from, the comment has no name, user id
                    // or avatar.
                    if(commentObject.has("from")) {
                        comment.setUserName(commentObject.getJSONObject("from").getString("name"));
                        String userProfileId = commentObject.getJSONObject("from").getString("id");
                        comment.setUserId(userProfileId);
                        // The avatar URL is built from the commenter's id, not their name.
                        comment.setAvatarUrl(String.format(UrlFormats.AVATAR_URL_FORMAT, userProfileId));
                    }
                    String createdTime = commentObject.getString("created_time");
                    comment.setCreatedTime(createdTime);
                    try {
                        // A created_time that does not match dateFormat falls back to the current
                        // time instead of dropping the comment.
                        comment.setCreatedDate(dateFormat.parse(createdTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        comment.setCreatedDate(new Date());
                    }

                    // getInt throws when like_count or comment_count is missing, which ends
                    // parsing through the outer catch.
                    comment.setLikeCount(commentObject.getInt("like_count"));
                    comment.setCommentCount(commentObject.getInt("comment_count"));

                    comments.add(comment);
                }


            } catch (Exception e) {
                // bỏ qua dữ liệu comment lỗi
            }
        }
    }


    /**
     * Binds every view field from the layout; the avatar and link image are Fresco
     * SimpleDraweeViews and the comment list is a MyRecyclerView.
     */
    void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.ivAvatar);
        nameText = (TextView) findViewById(R.id.tvName);
        timestampText = (TextView) findViewById(R.id.tvTimestamp);
        messageText = (TextView) findViewById(R.id.tvMessage);
        noLikeLabel = (TextView) findViewById(R.id.tvNoLike);
        likeCountText = (TextView) findViewById(R.id.tvLike);
        commentCountText = (TextView) findViewById(R.id.tvComment);
        shareCountText = (TextView) findViewById(R.id.tvShare);
        likeButton = (LinearLayout) findViewById(R.id.lnLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likedIcon = (ImageView) findViewById(R.id.ivLiked);
        likeLabel = (TextView) findViewById(R.id.btnLike);
        commentButton = (LinearLayout) findViewById(R.id.lnComment);
        shareButton = (LinearLayout) findViewById(R.id.lnShare);
        linkImage = (SimpleDraweeView) findViewById(R.id.ivImageOne);
        linkContainer = (LinearLayout) findViewById(R.id.lnLinkContainer);
        descriptionText = (TextView) findViewById(R.id.tvDesc);
        captionText = (TextView) findViewById(R.id.tvCaption);

        commentList = (MyRecyclerView) findViewById(R.id.rvComment);
        moreCommentsButton = (LinearLayout) findViewById(R.id.lnMoreComment);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        postButton = (TextView) findViewById(R.id.tvPost);
        commentInput = (EditText) findViewById(R.id.etComment);
    }

    /**
     * Up navigation finishes the activity; true is returned for every item, so no selection
     * reaches the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
