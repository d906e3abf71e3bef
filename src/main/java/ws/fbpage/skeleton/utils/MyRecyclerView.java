/*
 * A RecyclerView with only the two-argument constructor, which is the one used when it is inflated
 * from layout XML.
 */
package ws.fbpage.skeleton.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The comment list of a post screen.
 */
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
