/*
 * Callbacks for committing an area choice from a popup at one, two or three levels. Each one
 * receives the chosen names, the last level's code and the PopupWindow.
 */
package com.lornera.jubao.control.listener;

import android.widget.PopupWindow;

public interface OnAdressCommitListener {  
    public void onCommit(String parrent_area_name,String parrent_area_code,PopupWindow mPopWin2);  
    public void onCommit(String parrent_area_name,String child_area_name,String  child_area_code,PopupWindow mPopWin2);  
    public void onCommit(String parrent_area_name,String child_area_name,String grand_area_name,String grand_area_code,PopupWindow mPopWin2);  
}
