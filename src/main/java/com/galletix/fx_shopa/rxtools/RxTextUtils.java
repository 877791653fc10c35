/*
 * Builds styled text one piece at a time. getBuilder starts the first piece, each setter queues a
 * span for the current piece, and append commits that piece and starts the next. into commits the
 * last piece and sets the result on a TextView. Because apply clears the queued spans, spans never
 * carry over to the next piece.
 */
package com.galletix.fx_shopa.rxtools;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段设置样式的文字：样式作用于当前段（getBuilder 或最近一次 append 的文字）
 */
public class RxTextUtils {
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private final List<Object> spans = new ArrayList<>();
        private CharSequence text;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder append(CharSequence text) {
            apply();
            this.text = text;
            return this;
        }

        public Builder setUnderline() {
            return span(new UnderlineSpan());
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setAlign(Layout.Alignment align) {
            return span(new AlignmentSpan.Standard(align));
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        public void into(TextView textView) {
            apply();
            textView.setText(builder);
        }

        private Builder span(Object span) {
            spans.add(span);
            return this;
        }

        private void apply() {
            // For example, getBuilder("Hi").setBold().append("!").into(tv) appends "Hi" at 0..2 in
            // bold, then appends "!" at 2..3 with no span.
            int start = builder.length();
            builder.append(text);
            // An empty piece gets no spans, since a span from start to start would cover nothing.
            // Its queued spans are still discarded below.
            if (builder.length() > start) {
                for (Object span : spans) {
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Clearing the spans and resetting text to an empty string means a repeated apply,
            // such as a second into, adds nothing.
            spans.clear();
            text = "";
        }
    }
}
