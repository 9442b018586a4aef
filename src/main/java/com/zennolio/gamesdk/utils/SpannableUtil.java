/*
 * Builds styled text segment by segment on top of SpannableStringBuilder. The Builder holds the
 * current segment's text plus a set of pending style fields. Both append and build call
 * applyPendingSpans, which appends that text, attaches one span for each style that is set and
 * resets every style to unset. A style therefore covers only the segment it was set for. build
 * must be the last call, because it commits the current segment.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * SpannableStringBuilder辅助工具类
 */

public class SpannableUtil {

    /**
     * The given text becomes the first segment. Setters called before the next append or build
     * style it.
     */
    public static Builder builder(@NonNull CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        /**
         * The segment waiting to be committed. append replaces it only after committing the
         * previous one.
         */
        private CharSequence text;
        /**
         * A single builder that grows with every committed segment and is the object build
         * returns.
         */
        private SpannableStringBuilder spannableBuilder;
        /**
         * Used for most spans. It is reset to SPAN_EXCLUSIVE_EXCLUSIVE after each segment, so text
         * inserted at a span's edges is not absorbed into it.
         */
        private int spanFlags;

        /**
         * Marks a color as unset. A color field equal to this value gets no span.
         */
        private int unsetColor = 0x12000000;

        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;

        private boolean leadingMarginEnabled;
        private int leadingMarginFirst;
        private int leadingMarginRest;

        @ColorInt
        private int quoteColor;

        private boolean bulletEnabled;
        private int bulletGapWidth;
        private int bulletColor;

        /**
         * -1.0F means unset for both relativeSize and scaleX, and applyPendingSpans checks for it.
         */
        private float relativeSize;

        private float scaleX;

        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String fontFamily;
        private Layout.Alignment alignment;
        private String url;

        private boolean blurEnabled;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        private ClickableSpan clickSpan;

        private Builder(@NonNull CharSequence text) {
            this.text = text;
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = unsetColor;
            this.backgroundColor = unsetColor;
            this.quoteColor = unsetColor;
            this.relativeSize = -1.0F;
            this.scaleX = -1.0F;
            this.spannableBuilder = new SpannableStringBuilder();
        }

        /**
         * Applies only to the current segment, because applyPendingSpans resets it once it is
         * used.
         */
        public Builder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        /**
         * Commits the previous segment with its styles first, so styles set after this call belong
         * to the new text. For example, builder("Hi").setForegroundColor(red).append("
         * there").build() gives "Hi there" with red only on characters 0 to 2.
         */
        public Builder append(@NonNull CharSequence text) {
            applyPendingSpans();
            this.text = text;
            return this;
        }

        /**
         * Commits the last pending segment and returns the builder itself.
         */
        public SpannableStringBuilder build() {
            applyPendingSpans();
            return spannableBuilder;
        }

        private void applyPendingSpans() {
            // start and end bound only the newly appended segment. For example, after "Hi" (length
            // 2), appending " there" gives start 2 and end 8.
            int start = spannableBuilder.length();
            spannableBuilder.append(text);
            int end = spannableBuilder.length();

            // Each block follows the same pattern: attach a span over [start, end) when the style
            // is set, then reset it so the next segment starts plain.
            if (foregroundColor != unsetColor) {
                spannableBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = unsetColor;
            }

            if (backgroundColor != unsetColor) {
                spannableBuilder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = unsetColor;
            }

            if (leadingMarginEnabled) {
                spannableBuilder.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);
                leadingMarginEnabled = false;
            }

            if (quoteColor != unsetColor) {
                // The quote and bullet spans use flags 0 rather than spanFlags.
                spannableBuilder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }

            if (bulletEnabled) {
                spannableBuilder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                bulletEnabled = false;
            }

            if (relativeSize != -1.0F) {
                spannableBuilder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1.0F;
            }

            if (scaleX != -1.0F) {
                spannableBuilder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1.0F;
            }

            if (strikethrough) {
                spannableBuilder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }

            if (underline) {
                spannableBuilder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }

            if (superscript) {
                spannableBuilder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }

            if (subscript) {
                spannableBuilder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }

            if (bold) {
                spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }

            if (italic) {
                spannableBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }

            if (boldItalic) {
                spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }

            if (fontFamily != null) {
                spannableBuilder.setSpan(new TypefaceSpan(fontFamily), start, end, spanFlags);
                fontFamily = null;
            }

            if (alignment != null) {
                spannableBuilder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }

            if (clickSpan != null) {
                // The caller's ClickableSpan object is attached directly. Clearing the field keeps
                // it from covering the next segment as well.
                spannableBuilder.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                spannableBuilder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }

            if (blurEnabled) {
                // Uses the current blurRadius and blurStyle. Only the enabled flag is reset
                // afterwards.
                spannableBuilder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                blurEnabled = false;
            }

            // reset span flags
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
