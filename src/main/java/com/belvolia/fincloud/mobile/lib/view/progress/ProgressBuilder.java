/*
 * Collects progress-indicator options through chained setters and applies them in build. build
 * asks the subclass for a Progress of the stored style, then calls a subclass hook only for each
 * option that was set. Subclasses supply createProgress and the five build hooks. from looks up a
 * registered factory through BuilderFactory and returns null when none is registered.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

public abstract class ProgressBuilder {
    protected Context context;
    /**
     * Set by build before any hook runs, so the hooks can configure the new instance through this
     * field.
     */
    protected Progress progress;
    /**
     * Stays 0 unless withStyle is called.
     */
    private int style;
    private String msg;
    private ProgressListener progressListener;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private ViewGroup holder;

    public ProgressBuilder(Context context) {
        this.context = context;
    }

    public ProgressBuilder withStyle(int style) {
        this.style = style;
        return this;
    }

    public ProgressBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ProgressBuilder setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public ProgressBuilder setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        return this;
    }

    public ProgressBuilder setIndeterminateDrawable(Drawable indeterminateDrawable) {
        this.indeterminateDrawable = indeterminateDrawable;
        return this;
    }

    public ProgressBuilder setHolder(ViewGroup holder) {
        this.holder = holder;
        return this;
    }


    public Progress build() {
        // Each build call creates a fresh Progress and overwrites this field, so a reused builder
        // applies the same options again to a new instance.
        progress = createProgress(style);
        if (holder != null) {
            buildHolder(holder);
        }
        // A null or empty message skips buildMsg.
        if (!StringUtils.isNullOrEmpty(msg)) {
            buildMsg(msg);
        }
        if (progressListener != null) {
            buildListener(progressListener);
        }
        if (progressDrawable != null) {
            buildProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            buildIndeterminateDrawable(indeterminateDrawable);
        }

        return progress;
    }

    protected abstract Progress createProgress(int style);

    protected abstract void buildHolder(ViewGroup holder);

    protected abstract void buildMsg(String msg);

    protected abstract void buildListener(ProgressListener listener);

    protected abstract void buildProgressDrawable(Drawable drawable);

    protected abstract void buildIndeterminateDrawable(Drawable drawable);

    public static ProgressBuilder from(Context context, Class<? extends ProgressBuilder> clazz) {
        return BuilderFactory.create(context, clazz);
    }
}
