/*
 * One pager page: it inflates fragment_image, whose root is a SimpleDraweeView, and points it at
 * the URL stored in its arguments.
 */
package ws.fbpage.skeleton.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.fbpage.skeleton.model.ImageAttachment;
import ws.hot.app.hotgirl.video2016.R;

/**
 * One page of FeedImage's pager: shows one image of the post. The image's URL is kept in the
 * arguments, so that a page Android restores (after a turn) shows the same image.
 */
public class ImageFragment extends Fragment {
    /**
     * Android calls this constructor when it re-creates the fragment. The saved arguments come
     * back with it, so the URL is still found.
     */
    public ImageFragment() {
    }

    public ImageFragment(ImageAttachment image) {
        Bundle arguments = new Bundle();
        arguments.putString("url", image.getUrl());
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView imageView = (SimpleDraweeView) inflater.inflate(R.layout.fragment_image, container, false);
        // Requires arguments that hold "url". Only the ImageAttachment constructor sets them, or
        // Android restores them.
        imageView.setImageURI(getArguments().getString("url"));
        return imageView;
    }
}
