/*
 * Abstract base for the concrete loading styles, giving applyContainer an empty body so a subclass
 * need only implement the other build hooks.
 */
package com.lornera.jubao.view.widget.loading;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Description: BaseLoadingView
 */
public abstract class BaseLoadingView extends LoadingView{

    public BaseLoadingView(Context context) {
        super(context);
    }

    /**
     * 子类需要手动重写该方法
     * @param container container
     */
    @Override
    protected void applyContainer(ViewGroup container) {

    }

}
