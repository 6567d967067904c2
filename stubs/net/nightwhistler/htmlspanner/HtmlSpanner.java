/*
 * Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, not served by the registries): turns
 * HTML into styled text through the platform's Html.fromHtml.
 */
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/** Turns HTML into a Spannable. */
public class HtmlSpanner {

    public HtmlSpanner() {
    }

    /** The HTML as styled text; null gives empty text. */
    public Spannable fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        return new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
