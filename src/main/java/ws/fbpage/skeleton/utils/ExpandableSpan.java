/*
 * A ClickableSpan whose only change is the underline flag. The caller supplies onClick, which cuts
 * or expands the message.
 */
package ws.fbpage.skeleton.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * The clickable "Show More" / "Show Less" text at the end of a cut message; the caller says what
 * a click does.
 */
public abstract class ExpandableSpan extends ClickableSpan {
    final boolean underline;

    public ExpandableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
