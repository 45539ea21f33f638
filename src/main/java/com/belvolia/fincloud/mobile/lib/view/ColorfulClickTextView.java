/*
 * Colors chosen substrings of the view's current text and, where a section has a listener, makes
 * them clickable. Each addSection call appends a Section and rebuilds the whole text from scratch.
 * Sections are searched for in the order they were added, each one starting after the end of the
 * previous match, so they must appear in the text in that order. The text must already be set,
 * since setting it later replaces the spanned result.
 */
package com.belvolia.fincloud.mobile.lib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorfulClickTextView extends AppCompatTextView {

	/**
	 * Every rebuild re-applies the spans for all entries, not just the newest one.
	 */
	private List<Section> sections = new ArrayList<>();

	public static class Section {

		private int color;

		private CharSequence sectionText;

		private OnClickListener clickListener;

		public Section(CharSequence sectionText, int color, OnClickListener clickListener) {
			this.sectionText = sectionText;
			this.color = color;
			this.clickListener = clickListener;
		}

		public OnClickListener getClickListener() {
			return clickListener;
		}

		public int getColor() {
			return color;
		}

		public CharSequence getSectionText() {
			return sectionText;
		}

		public void setClickListener(OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public void setSectionText(CharSequence sectionText) {
			this.sectionText = sectionText;
		}
	}

	public ColorfulClickTextView(Context context) {
		super(context);
	}

	public ColorfulClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorfulClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void resetText() {

		// toString drops the spans from the previous rebuild, which is why every section is styled
		// again each time.
		String txt = getText().toString();

		SpannableStringBuilder builder = new SpannableStringBuilder();

		for (int i = 0; i < sections.size(); i++) {

			final Section section = sections.get(i);

			// Example: for the text "Agree to Terms and Privacy" with sections "Terms" then
			// "Privacy", "Terms" is found at 9, so "Agree to " is copied first. "Privacy" is then
			// searched from 14 and found at 19, so " and " is copied before it.
			final int pos = txt.indexOf(section.getSectionText().toString(), builder.length());

			if (pos > builder.length()) {
				builder.append(txt.substring(builder.length(), pos));
			}

			SpannableString clickString = new SpannableString(section.getSectionText());

			// A section without a listener gets only a color span and stays non-clickable.
			if (section.getClickListener() == null) {

				clickString.setSpan(new ForegroundColorSpan(section.getColor()), 0,
						clickString.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {

				clickString.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {

						section.getClickListener().onClick(widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {

						// super applies the link color and underline; the section's color then
						// replaces that color, and the underline is removed.
						super.updateDrawState(ds);
						ds.setColor(section.getColor());
						ds.setUnderlineText(false);
					}
				}, 0, clickString.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			builder.append(clickString);

			// Text after the last matched section is copied once, after the final section.
			if (i == sections.size() - 1) {

				builder.append(txt.substring(builder.length(), txt.length()));
			}
		}

		// Without LinkMovementMethod the ClickableSpans never receive taps.
		setMovementMethod(LinkMovementMethod.getInstance());
		setText(builder);
	}

	public ColorfulClickTextView addSection(Section section) {
		sections.add(section);

		resetText();

		return this;
	}
}
