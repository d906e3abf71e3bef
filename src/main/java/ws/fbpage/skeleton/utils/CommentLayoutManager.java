/*
 * A vertical LinearLayoutManager with nothing added: it only passes the context to the default
 * constructor.
 */
package ws.fbpage.skeleton.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out a screen's comment list.
 */
public class CommentLayoutManager extends LinearLayoutManager {
    public CommentLayoutManager(Context context) {
        super(context);
    }
}
