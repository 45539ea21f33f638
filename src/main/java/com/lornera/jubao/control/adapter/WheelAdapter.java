package com.lornera.jubao.control.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    //获取总条数
    int getItemsCount();

    //根据索引获取一条item
    String getItem(int index);

    //最长一条的长度
    int getMaximumLength();
}
