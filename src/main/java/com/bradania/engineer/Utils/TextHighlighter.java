/*
 * Adds colour and bold spans to every match of a word in a list of TextViews. The setters store
 * the style and targets and return this for chaining, so configuration must happen before
 * highlight, which rewrites each target's text once per call. The matcher decides what counts as a
 * match, which lets callers swap in stricter rules than the case-insensitive default.
 */
package com.bradania.engineer.Utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Colours (and optionally bolds) every occurrence of a word in the text of its target views.
 */
public class TextHighlighter {

    /**
     * Decides whether the text holds the word at the given index.
     */
    public interface Matcher {
        /**
         * index is where in text the word would start; highlight only passes indexes at which the
         * whole word still fits.
         */
        boolean matches(String text, String word, int index);
    }

    /**
     * Case-insensitive match of the word at the index.
     */
    public static final Matcher BASE_MATCHER = (text, word, index) ->
            text.regionMatches(true, index, word, 0, word.length());

    private final List<TextView> targets = new ArrayList<>();
    /**
     * Null until setForegroundColor runs; while null, highlight adds no colour span.
     */
    private Integer foregroundColor;
    private boolean bold;

    public TextHighlighter setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public TextHighlighter setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextHighlighter addTarget(TextView target) {
        targets.add(target);
        return this;
    }

    public void highlight(String word, Matcher matcher) {
        if (word == null || word.isEmpty()) {
            return;
        }
        for (TextView target : targets) {
            String text = target.getText().toString();
            // Built from the plain string, so spans already on the target's text are not carried
            // over.
            SpannableString spannable = new SpannableString(text);
            // Steps one character at a time, so matches can overlap: "hello" in "Hello hello"
            // matches at 0 and 6, giving spans [0,5) and [6,11), and "aa" in "aaa" matches at 0
            // and 1.
            for (int i = 0; i + word.length() <= text.length(); i++) {
                // The matcher always receives the word lowercased with Locale.ROOT, so a custom
                // exact-case matcher compares against the lowercase form.
                if (!matcher.matches(text, word.toLowerCase(Locale.ROOT), i)) {
                    continue;
                }
                int end = i + word.length();
                if (foregroundColor != null) {
                    spannable.setSpan(new ForegroundColorSpan(foregroundColor), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Each target gets its text replaced even when nothing matched, then with no new
            // spans.
            target.setText(spannable);
        }
    }
}
