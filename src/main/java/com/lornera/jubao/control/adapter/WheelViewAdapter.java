package com.lornera.jubao.control.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {

    //获取item的总数
    int getItemsCount();

    //根据index、复用View、和ViewParent获取View
    View getItem(int index, View view, ViewGroup parent);

    //获取空白item
    View getEmptyItem(View view, ViewGroup parent);

    //注册数据更新监听者
    void registerDataSetObserver(DataSetObserver observer);

    //注销数据跟新监听者
    void unregisterDataSetObserver(DataSetObserver observer);
}
