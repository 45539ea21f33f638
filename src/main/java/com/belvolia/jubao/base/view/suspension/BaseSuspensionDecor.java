package com.belvolia.jubao.base.view.suspension;

import android.content.Context;

import com.lornera.jubao.view.widget.suspension.SuspensionDecoration;

import java.util.List;

/**
 * The sticky group header decoration of the module's lists: the app's SuspensionDecoration under
 * the names the module calls (setmDatas ≙ setData, addDatas ≙ addData).
 */
public class BaseSuspensionDecor extends SuspensionDecoration {

    public BaseSuspensionDecor(Context context, List<? extends ISuspensionDecor> datas) {
        super(context, datas);
    }

    public BaseSuspensionDecor setmDatas(List<? extends ISuspensionDecor> datas) {
        setData(datas);
        return this;
    }

    public BaseSuspensionDecor addDatas(List<? extends ISuspensionDecor> datas) {
        addData(datas);
        return this;
    }
}
