/*
 * Callback receiving the WheelView and the index of the clicked item.
 */
package com.lornera.jubao.control.listener;

import com.lornera.jubao.view.wheel.WheelView;

public interface OnWheelClickedListener {
	
	void onItemClicked(WheelView wheel, int itemIndex);
}
