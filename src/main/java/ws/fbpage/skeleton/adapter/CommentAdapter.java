/*
 * Binds a list of Comment objects to RecyclerView rows inflated from item_comment, filling in the
 * avatar, name, message and a relative time for each row. The adapter keeps the list it was given
 * rather than a copy. Whoever adds to that list must notify the adapter, or the new rows will not
 * appear.
 */
package ws.fbpage.skeleton.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.ArrayList;
import java.util.Locale;

import ws.fbpage.skeleton.model.Comment;
import ws.hot.app.hotgirl.video2016.R;

/**
 * Shows a screen's comment list: each row has the author's avatar and name, the message and how
 * long ago it was written.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    final Context context;
    final ArrayList<Comment> comments;
    /**
     * All rows share one formatter. It renders each created date relative to now, worded for the
     * "vi" locale.
     */
    final PrettyTime prettyTime = new PrettyTime(new Locale("vi"));

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        // Fresco fetches and caches the image by URL off the main thread.
        holder.avatarImage.setImageURI(comment.getAvatarUrl());
        holder.nameText.setText(comment.getUserName());
        holder.messageText.setText(comment.getMessage());
        // The age is formatted on every bind, so a row that is rebound later shows an up-to-date
        // age.
        holder.timestampText.setText(prettyTime.format(comment.getCreatedDate()));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarImage;
        TextView nameText, messageText, timestampText;

        ViewHolder(View view) {
            super(view);
            avatarImage = (SimpleDraweeView) view.findViewById(R.id.ivAvatar);
            nameText = (TextView) view.findViewById(R.id.tvName);
            messageText = (TextView) view.findViewById(R.id.tvMessage);
            timestampText = (TextView) view.findViewById(R.id.tvTimestamp);
        }
    }
}
