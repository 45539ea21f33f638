/*
 * Fluent builder that records a dialog's title, content, button and item bindings and text styles,
 * then produces a DialogBox through the subclass's createDialog. build does not apply these
 * settings itself. Instead it queues an initializer that reads the builder's fields when the
 * dialog's onCreate runs, so setters called after build but before the first show still take
 * effect. A caller-supplied initializer is queued after the built-in one and so runs after it, and
 * the created listener fires last. Instances come from from, which delegates to BuilderFactory.
 */
package com.belvolia.fincloud.mobile.lib.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.R;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

public abstract class DialogBuilder {

	/**
	 * Button keys shared by the common button bags, backgrounds and text styles;
	 * getCommonItemIdByType maps each key to a layout id.
	 */
	public static final int BTN_NEGATIVE = 1;
	public static final int BTN_NEUTRAL = 2;
	public static final int BTN_POSITIVE = 3;

	protected Adapter adapter;
	protected Context context;
	protected OnDialogItemClickListener listItemClickListener;
	// common style params
	protected int style;
	protected int theme;

	/**
	 * Keyed by button type and created on the first setBtnBackground call, so it stays null if no
	 * background is set.
	 */
	private SparseArray<StateListDrawable> btnBackground;
	//commons
	private SparseArray<ItemViewBag> commonItemTypeViewBags = new SparseArray<>();
	private String content;
	private int contentLayout;
	private int contentRes;
	private TxtStyleBag contentStyle;
	private View contentView;
	/**
	 * Keyed by view id; a second addListenerById for the same id replaces the earlier bag.
	 */
	private SparseArray<ItemViewBag> itemIdViewBags = new SparseArray<>();
	/**
	 * Keyed by the caller's type value, which is resolved through getItemViewByType.
	 */
	private SparseArray<ItemViewBag> itemTypeViewBags = new SparseArray<>();
	// special event handlers
	private DialogBox.OnDialogCreatedListener buildListener;
	private DialogBox.DialogInitializer initializer;
	private SparseArray<TxtStyleBag> btnTxtStyles;
	/**
	 * The dialog cancels on an outside touch unless this is turned off; the title divider is made
	 * visible only when requested.
	 */
	private boolean outsideTouchable = true, showTitleLine = false;
	private String title;
	private TxtStyleBag titleStyle;
	private int titleRes;

	protected DialogBuilder(Context context) {
		this.context = context;
	}

	public static DialogBuilder from(Context context,
									 Class<? extends DialogBuilder> builderClazz) {

		// Returns null when no factory is registered for the class.
		return BuilderFactory.create(context, builderClazz);
	}

	private int getCommonItemIdByType(int type) {
		// Any type other than the negative and neutral keys, including unknown ones, resolves to
		// the positive button id.
		int id = R.id.btn_positive;
		switch (type) {
			case BTN_NEGATIVE:
				id = R.id.btn_negative;
				break;
			case BTN_NEUTRAL:
				id = R.id.btn_neutral;
				break;
			case BTN_POSITIVE:
				id = R.id.btn_positive;
				break;
			default:
				id = R.id.btn_positive;
		}

		return id;
	}

	private void setBtnView(View view, int type) {
		// Styling is skipped entirely below API 16, since View.setBackground needs that level;
		// text styles are skipped there as well.
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			if (btnBackground != null) {
				StateListDrawable drawable = btnBackground.get(type);
				if (drawable != null) {
					view.setBackground(drawable);
				}
			}

			if (view instanceof TextView && btnTxtStyles != null) {
				TxtStyleBag bag = btnTxtStyles.get(type);
				if (bag != null) {
					TextView btn = (TextView) view;
					// Sizes are applied in sp.
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, bag.getSize());
					btn.setTextColor(bag.getColor());
				}
			}
		}
	}

	private void setViewWithBag(final DialogBox dialogBox, ItemViewBag bag) {

		View view;

		// The bag's index is a view id, a subclass-defined type or a button key, depending on
		// indexType.
		switch (bag.getIndexType()) {
			case ItemViewBag.INDEX_ID:
				view = dialogBox.findViewById(bag.getIndex());
				break;
			case ItemViewBag.INDEX_TYPE:
				view = getItemViewByType(dialogBox, bag.getIndex());
				break;
			case ItemViewBag.INDEX_COMMON:
				view = dialogBox.findViewById(getCommonItemIdByType(bag.getIndex()));
				setBtnView(view, bag.getIndex());
				break;
			default:
				view = getItemViewByType(dialogBox, bag.getIndex());
		}

		// A binding whose view is not in the layout is silently ignored.
		if (view == null)
			return;
		// A bound view is made visible whatever its state in the layout.
		view.setVisibility(View.VISIBLE);

		String title = bag.getItemName();
		if (title != null && view instanceof TextView) {
			((TextView) view).setText(title);
		}
		final OnDialogBoxClickListener listener = bag.getListener();
		if (listener != null) {
			// The wrapper passes the dialog, not the builder, to the caller's listener.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onClick(dialogBox, v);
				}
			});
		}
	}

	public DialogBuilder addItemClickListener(int id, OnDialogBoxClickListener listener) {

		// The first argument is used as a type, not a view id; see the three-argument overload.
		return addItemClickListener(id, null, listener);
	}

	public DialogBuilder addItemClickListener(int type, String str,
											  OnDialogBoxClickListener listener) {

		// Bags default to INDEX_TYPE and are resolved by getItemViewByType, which returns null in
		// this class, so these bindings take effect only in subclasses that override it. A later
		// call with the same type replaces the earlier bag.
		ItemViewBag bag = new ItemViewBag(type, str, listener);
		// init mapping
		itemTypeViewBags.put(type, bag);
		return this;
	}

	public DialogBuilder addListenerById(int id, OnDialogBoxClickListener listener) {

		return addListenerById(id, null, listener);
	}

	public DialogBuilder addListenerById(int id, String str, OnDialogBoxClickListener listener) {

		ItemViewBag bag = new ItemViewBag(id, str, listener);
		// With INDEX_ID, the index is looked up directly with findViewById.
		bag.setIndexType(ItemViewBag.INDEX_ID);
		// init mapping
		itemIdViewBags.put(id, bag);
		return this;
	}

	public DialogBox build() {
		final DialogBox dialogBox = createDialog();

		// Applied at build time, unlike the other settings, which are read when the dialog is
		// created.
		dialogBox.setCanceledOnTouchOutside(outsideTouchable);

		dialogBox.addInitializer(new DialogBox.DialogInitializer() {

			@Override
			public void onInit(View view) {

				TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);
				TextView contentTxt = (TextView) view.findViewById(R.id.tv_content);

				if (titleTxt != null) {
					// The title text is applied before the resource, so when both are set the
					// resource wins.
					if (!StringUtils.isNullOrEmpty(title)) {
						titleTxt.setVisibility(View.VISIBLE);
						titleTxt.setText(title);
					}
					// 0 means no resource was set.
					if (titleRes > 0) {
						titleTxt.setVisibility(View.VISIBLE);
						titleTxt.setText(titleRes);
					}
					if (titleStyle != null) {
						titleTxt.setTextColor(titleStyle.getColor());
						titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleStyle.getSize());
					}

					// The visibility is read after both title steps, so the divider appears only
					// if a title was set here or the layout already showed the title.
					if (showTitleLine && titleTxt.getVisibility() == View.VISIBLE) {
						// show the divider only under a visible title
						view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
					}
				}
				if (contentTxt != null) {
					if (!StringUtils.isNullOrEmpty(content)) {
						contentTxt.setText(content);
					}
					if (contentRes > 0) {
						contentTxt.setText(contentRes);
					}
					if (contentStyle != null) {
						contentTxt.setTextColor(contentStyle.getColor());
						contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentStyle.getSize());
					}
				}
				// A content view takes precedence over a content layout; when both are set,
				// nothing is inflated.
				if (contentView != null) {
					// The layout must contain a FrameLayout with this id whenever a content view
					// or content layout is set.
					FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
					container.removeAllViews();
					container.addView(contentView);

				} else if (contentLayout > 0) {
					FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
					container.removeAllViews();
					// Inflated with the container as its parent, so the layout is attached to the
					// container.
					LayoutInflater.from(context).inflate(contentLayout, container);
				}

				ItemViewBag bag;
				// Buttons are bound first, then type items, then id items, and SparseArray
				// iterates keys in ascending order. If two bags resolve to the same view, the
				// later one overwrites its text and listener.
				if (commonItemTypeViewBags.size() > 0) {
					for (int i = 0; i < commonItemTypeViewBags.size(); i++) {
						bag = commonItemTypeViewBags.get(commonItemTypeViewBags.keyAt(i));
						// set views as type
						setViewWithBag(dialogBox, bag);
					}
				}
				if (itemTypeViewBags.size() > 0) {
					for (int i = 0; i < itemTypeViewBags.size(); i++) {
						bag = itemTypeViewBags.get(itemTypeViewBags.keyAt(i));
						// set views as type
						setViewWithBag(dialogBox, bag);
					}
				}
				if (itemIdViewBags.size() > 0) {
					for (int i = 0; i < itemIdViewBags.size(); i++) {
						bag = itemIdViewBags.get(itemIdViewBags.keyAt(i));
						// set views as type
						setViewWithBag(dialogBox, bag);
					}
				}
			}
		});

		// Queued after the built-in initializer, so it sees the title, content and buttons already
		// applied.
		if (initializer != null) {
			dialogBox.addInitializer(initializer);
		}
		if (buildListener != null) {
			dialogBox.setOnDialogCreatedListener(buildListener);
		}

		return dialogBox;
	}

	/**
	 * Package-private, so only builders in this package can supply the dialog.
	 */
	abstract DialogBox createDialog();

	/**
	 * Hook for subclasses; returning null leaves type-indexed bindings without effect.
	 */
	protected View getItemViewByType(DialogBox window, int type) {
		return null;
	}

	public DialogBuilder setAdapter(Adapter adapter) {
		this.adapter = adapter;
		return this;
	}

	public DialogBuilder setBtnBackground(int type, int normal, int pressed) {
		if (btnBackground == null) {
			btnBackground = new SparseArray<>();
		}

		StateListDrawable bg = new StateListDrawable();
		// The pressed state must be added before the empty state set, because the empty set
		// matches every state and would otherwise always win.
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
		bg.addState(new int[] {}, new ColorDrawable(normal));

		btnBackground.put(type, bg);
		return this;
	}

	public DialogBuilder setBtnTextStyle(int type, int color, float size) {
		if (btnTxtStyles == null) {
			btnTxtStyles = new SparseArray<>();
		}

		// Replaces any style already set for the same button type.
		btnTxtStyles.put(type, new TxtStyleBag(color, size));
		return this;
	}

	public DialogBuilder setBuildListener(DialogBox.OnDialogCreatedListener listener) {
		this.buildListener = listener;
		return this;
	}

	/**
	 * Takes precedence over setContent(String) when both are set.
	 */
	public DialogBuilder setContent(int res) {
		this.contentRes = res;
		return this;
	}

	public DialogBuilder setContent(String content) {
		this.content = content;
		return this;
	}

	public DialogBuilder setContentStyle(int color, float size) {
		this.contentStyle = new TxtStyleBag(color, size);
		return this;
	}

	public DialogBuilder setContentView(int res) {
		this.contentLayout = res;
		return this;
	}

	/**
	 * Takes precedence over setContentView(int) when both are set.
	 */
	public DialogBuilder setContentView(View view) {
		this.contentView = view;
		return this;
	}

	public DialogBuilder setInitializer(DialogBox.DialogInitializer initializer) {
		this.initializer = initializer;
		return this;
	}

	public DialogBuilder setListItemClickListener(OnDialogItemClickListener listener) {
		this.listItemClickListener = listener;
		return this;
	}

	public DialogBuilder setNegativeBtn(String title, OnDialogBoxClickListener listener) {

		ItemViewBag bag = new ItemViewBag(BTN_NEGATIVE, title, listener);
		bag.setIndexType(ItemViewBag.INDEX_COMMON);
		commonItemTypeViewBags.put(BTN_NEGATIVE, bag);
		return this;
	}

	public DialogBuilder setNeutralBtn(String title, OnDialogBoxClickListener listener) {
		ItemViewBag bag = new ItemViewBag(BTN_NEUTRAL, title, listener);
		bag.setIndexType(ItemViewBag.INDEX_COMMON);
		commonItemTypeViewBags.put(BTN_NEUTRAL, bag);

		return this;
	}

	public DialogBuilder setOutSideTouchable(boolean outsideTouchable) {
		this.outsideTouchable = outsideTouchable;
		return this;
	}

	public DialogBuilder setPositiveBtn(String title, OnDialogBoxClickListener listener) {
		ItemViewBag bag = new ItemViewBag(BTN_POSITIVE, title, listener);
		bag.setIndexType(ItemViewBag.INDEX_COMMON);
		commonItemTypeViewBags.put(BTN_POSITIVE, bag);

		return this;
	}

	public DialogBuilder setShowTitleLine(boolean show) {
		this.showTitleLine = show;
		return this;
	}

	/**
	 * Takes precedence over setTitle(String) when both are set.
	 */
	public DialogBuilder setTitle(int res) {
		this.titleRes = res;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setTitleStyle(int color, float size) {
		this.titleStyle = new TxtStyleBag(color, size);
		return this;
	}

	public DialogBuilder withStyle(int style) {
		this.style = style;
		return this;
	}

	public DialogBuilder withTheme(int theme) {
		this.theme = theme;
		return this;
	}

	public static interface OnDialogBoxClickListener {

		void onClick(DialogBox window, View view);
	}

	public static interface OnDialogItemClickListener {

		void onItemClick(DialogBox window, View view, int position);
	}

	/**
	 * Text color, with the size in sp, for the title, the content or a button.
	 */
	private class TxtStyleBag {

		private final int color;

		private final float size;

		public TxtStyleBag(int color, float size) {
			this.color = color;
			this.size = size;
		}

		public int getColor() {
			return color;
		}

		public float getSize() {
			return size;
		}
	}

	/**
	 * One binding from a view lookup to an optional label and click listener.
	 */
	static class ItemViewBag {

		public static final int INDEX_COMMON = 3;
		public static final int INDEX_ID = 1;
		public static final int INDEX_TYPE = 2;
		private int index;
		/**
		 * Bags default to type lookup; the id and button setters switch this.
		 */
		private int indexType = INDEX_TYPE;

		private String itemName;

		private OnDialogBoxClickListener listener;

		public ItemViewBag(int index, String itemName, OnDialogBoxClickListener listener) {
			this.index = index;
			this.itemName = itemName;
			this.listener = listener;
		}

		public int getIndex() {
			return index;
		}

		public int getIndexType() {
			return indexType;
		}

		public String getItemName() {
			return itemName;
		}

		public OnDialogBoxClickListener getListener() {
			return listener;
		}

		public void setIndexType(int indexType) {
			this.indexType = indexType;
		}
	}
}
