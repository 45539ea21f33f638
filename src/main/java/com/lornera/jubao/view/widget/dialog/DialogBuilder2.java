/*
 * Collects the content, buttons and hooks for a dialog and turns them into a BaseDialog. A
 * concrete builder creates the dialog object in createDialog. build then attaches one view binder
 * that fills the title, message, custom content and buttons once the layout is inflated. Views are
 * found by fixed ids (tv_title, tv_content, container, btn_positive, btn_negative, btn_neutral),
 * so a layout only gets the parts it has views for. Buttons are held in SparseArrays keyed by id,
 * and every click listener receives the dialog together with the clicked view.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * Dialog Builder 基类
 */
public abstract class DialogBuilder2 {
    protected Context context;
    /**
     * Not used here; list-style subclasses read it when binding their list.
     */
    protected ListItemClickListener listItemClickListener;

    private String message;
    private String title;
    private View customView;

    private int messageResId;
    private int titleResId;
    /**
     * Defaults to true; build passes it to setCanceledOnTouchOutside.
     */
    private boolean cancelable = true;
    private int customLayoutRes;
    private BaseDialog.OnDialogCreatedListener onCreatedListener;
    /**
     * Protected so that subclasses can decide whether and how to show it.
     */
    protected Adapter adapter;

    /**
     * Keyed by the BUTTON_* constants; setting the same button again replaces its earlier text and
     * listener.
     */
    private SparseArray<ButtonConfig> presetButtons = new SparseArray<>();
    /**
     * Keyed by view id; adding the same id twice keeps only the last config.
     */
    private SparseArray<ButtonConfig> customButtons = new SparseArray<>();
    private SparseArray<ButtonConfig> fallbackButtons = new SparseArray<>(); // 兜底按钮

    /**
     * Read by subclasses to pick a dialog variant (ListBoxDialogBuilder uses 0 and 1).
     */
    protected int style;
    protected int mode;

    private BaseDialog.ViewBinder2 viewBinder;

    protected DialogBuilder2(Context context) {
        this.context = context;
    }

    /**
     * Delegates to DialogFactory, which falls back to a message-box builder for classes it does
     * not know.
     */
    public static DialogBuilder2 create(Context context, Class<? extends DialogBuilder2> builderClass) {
        return DialogFactory.create(context, builderClass);
    }

    public DialogBuilder2 setMessage(@NonNull String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder2 setTitle(@NonNull String title) {
        this.title = title;
        return this;
    }

    /**
     * Marked TYPE_PRESET, so bindButton maps the key BUTTON_NEGATIVE to the R.id.btn_negative
     * view.
     */
    public DialogBuilder2 setNegativeButton(@NonNull String text, @Nullable OnButtonClickListener listener) {
        ButtonConfig buttonConfig = new ButtonConfig(BUTTON_NEGATIVE, text, listener);
        buttonConfig.setType(ButtonConfig.TYPE_PRESET);
        presetButtons.put(BUTTON_NEGATIVE, buttonConfig);
        return this;
    }

    public DialogBuilder2 setPositiveButton(@NonNull String text, @Nullable OnButtonClickListener listener) {
        ButtonConfig buttonConfig = new ButtonConfig(BUTTON_POSITIVE, text, listener);
        buttonConfig.setType(ButtonConfig.TYPE_PRESET);
        presetButtons.put(BUTTON_POSITIVE, buttonConfig);
        return this;
    }

    /**
     * A null text leaves the button's label as the layout defines it.
     */
    public DialogBuilder2 addButton(@IdRes int id, @Nullable OnButtonClickListener listener) {
        return addButton(id, null, listener);
    }

    /**
     * These configs keep ButtonConfig's default TYPE_ANONYMOUS, so bindButton asks findButtonView
     * for the view instead of looking the id up directly. Because the base findButtonView returns
     * null, such buttons are wired only by subclasses that override it.
     */
    public DialogBuilder2 addButton(@IdRes int id, @Nullable String text, @Nullable OnButtonClickListener listener) {
        ButtonConfig buttonConfig = new ButtonConfig(id, text, listener);
        customButtons.put(id, buttonConfig);
        return this;
    }

    public DialogBuilder2 setCancelableOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder2 setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public DialogBuilder2 setAdapter(@NonNull Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogBuilder2 setViewBinder(BaseDialog.ViewBinder2 viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    public DialogBuilder2 setOnCreatedListener(BaseDialog.OnDialogCreatedListener onCreatedListener) {
        this.onCreatedListener = onCreatedListener;
        return this;
    }

    public DialogBuilder2 setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
        return this;
    }

    public DialogBuilder2 setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Hook for anonymous buttons; returning null makes bindButton skip the config.
     */
    protected View findButtonView(BaseDialog dialog, @IdRes int id){
        return null;
    }

    /**
     * createDialog runs first, so binders a subclass adds there run before the one added here. The
     * caller's viewBinder is added after it and runs last, so it can override what this binder
     * set.
     */
    public BaseDialog build() {
        BaseDialog dialog = createDialog();
        dialog.setCanceledOnTouchOutside(cancelable);

        // The binder reads the builder's fields when onCreate runs, not when build is called, so
        // setters called after build but before the first show still take effect.
        dialog.addViewBinder(new BaseDialog.ViewBinder2() {
            @Override
            public void bind(View contentView) {

                TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
                TextView contentTextView = (TextView) contentView.findViewById(R.id.tv_content);

                // The string title is set first and a positive titleResId then overwrites it. The
                // view is made visible only when one of them is set; otherwise it keeps its
                // visibility from the layout.
                if (titleView != null) {
                    if (!CommonUtil.isEmpty(title)) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                    }

                    if (titleResId > 0) {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(titleResId);
                    }
                }
                if (contentTextView != null) {
                    if (!CommonUtil.isEmpty(message)) {
                        contentTextView.setText(message);
                    }

                    if (messageResId > 0) {
                        contentTextView.setText(messageResId);
                    }
                }

                // A custom View wins over customLayoutRes; both paths clear the container first,
                // so the two never stack.
                if (customView != null) { // 添加自定义 View 优先
                    FrameLayout container = (FrameLayout) contentView.findViewById(R.id.container);
                    container.removeAllViews();
                    container.addView(customView);

                } else if (customLayoutRes > 0) {
                    FrameLayout container = (FrameLayout) contentView.findViewById(R.id.container);
                    container.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    inflater.inflate(customLayoutRes, container);
                }

                // A SparseArray iterates keys in ascending order, so negative (1), neutral (2) and
                // positive (3) are bound in that order.
                if (presetButtons.size() > 0) { // 第一步：先设置一些默认的按钮事件
                    for (int i = 0; i < presetButtons.size(); i++) {
                        ButtonConfig buttonConfig = presetButtons.get(presetButtons.keyAt(i));
                        bindButton(dialog, buttonConfig);
                    }
                }

                // Custom buttons are bound after the presets; if both resolve to the same view,
                // the later setOnClickListener replaces the earlier one.
                if (customButtons.size() > 0) { // 第二步：设置自定义的按钮
                    for (int i = 0; i < customButtons.size(); i++) {
                        ButtonConfig config = customButtons.get(customButtons.keyAt(i));
                        bindButton(dialog, config);
                    }
                }

                if (fallbackButtons.size() > 0) { // 第三步：绑定兜底按钮
                    for (int i = 0; i < customButtons.size(); i++) {
                        ButtonConfig config = fallbackButtons.get(customButtons.keyAt(i));
                        bindButton(dialog, config);
                    }
                }
            }
        });

        // Added after the built-in binder, so it runs after the title, content and buttons are
        // filled.
        if (viewBinder != null) {
            dialog.addViewBinder(viewBinder);
        }

        if (onCreatedListener != null) {
            dialog.setOnCreatedListener(onCreatedListener);
        }

        return dialog;
    }

    /**
     * Subclasses return a new, not yet shown dialog; build adds its binders to it before
     * returning.
     */
    abstract  BaseDialog createDialog();

    /**
     * The config's type chooses how the view is found: direct id, the findButtonView hook, or a
     * preset constant mapped to a layout id.
     */
    private void bindButton(BaseDialog dialog, ButtonConfig buttonConfig) {
        View buttonView;
        switch (buttonConfig.getType()){
            case ButtonConfig.TYPE_ASSIGNED:
                buttonView = dialog.findViewById(buttonConfig.getId());
                break;
            case ButtonConfig.TYPE_ANONYMOUS:
                buttonView = findButtonView(dialog, buttonConfig.getId());
                break;
            case ButtonConfig.TYPE_PRESET:
                buttonView = dialog.findViewById(buttonIdForType(buttonConfig.getId()));
                break;
                default:
                    buttonView = findButtonView(dialog, buttonConfig.getId());
                    break;
        }

        // A config whose view is missing is ignored; a found view is made visible even if the
        // layout hides it.
        if (buttonView != null) {
            buttonView.setVisibility(View.VISIBLE);
            String text = buttonConfig.getText();
            // A null text keeps the layout's label, and a non-TextView button never gets a label.
            if (text != null) {
                if (buttonView instanceof TextView) {
                    ((TextView) buttonView).setText(text);
                }
            }
            final OnButtonClickListener listener = buttonConfig.getListener();
            if (listener != null) {
                // The listener receives the dialog so that it can dismiss it; a click does not
                // close the dialog by itself.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, v);
                    }
                });
            }
        }
    }

    /**
     * Any unknown type maps to R.id.btn_positive.
     */
    private int buttonIdForType(int type){
        int id = R.id.btn_positive;
        switch (type){
            case BUTTON_POSITIVE:
                id = R.id.btn_positive;
                break;
            case BUTTON_NEGATIVE:
                id = R.id.btn_negative;
                break;
            case BUTTON_NEUTRAL:
                id = R.id.btn_neutral;
               break;
            default:
                break;
        }
        return id;
    }

    /**
     * These values serve both as keys in presetButtons and as the type passed to buttonIdForType.
     */
    public static final int BUTTON_NEGATIVE    = 0x00000001;
    public static final int BUTTON_NEUTRAL = 0x00000002;
    public static final int BUTTON_POSITIVE    = 0x00000003;

    public interface OnButtonClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    public interface ListItemClickListener{
        void onItemClick(BaseDialog dialog, View v, int position);
    }

    static class ButtonConfig {
        public static final int TYPE_ANONYMOUS = 2;
        public static final int TYPE_ASSIGNED = 1;
        public static final int TYPE_PRESET = 3;

        private int id;
        /**
         * New configs default to TYPE_ANONYMOUS; only the preset setters change it.
         */
        private int type = TYPE_ANONYMOUS;
        private OnButtonClickListener listener;
        private String text;

        public ButtonConfig(@IdRes int id, @Nullable String text, @Nullable OnButtonClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }

        public int getId() {
            return id;
        }

        public void setType(int type){
            this.type = type;
        }

        public int getType(){
            return type;
        }

        public OnButtonClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }
    }

}
