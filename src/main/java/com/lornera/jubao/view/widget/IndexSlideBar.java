/*
 * A vertical strip of 27 one-character labels, A to Z then #, that turns a touch's y coordinate
 * into a label, highlights it in the red style and reports it to the listener. onLayout sets the
 * height of each label from the view's height, and getIndexAt divides the touch y by that height
 * to pick the label. A down or up event always reports; a move reports only when the label differs
 * from the one stored after the previous event.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.event.OnFieldChangeListener;

import java.util.ArrayList;

public class IndexSlideBar extends LinearLayout{
	private OnFieldChangeListener mListener;
	private ArrayList<String> mLabels = new ArrayList<String>();
	private ArrayList<TextView> mLabelViews = new ArrayList<TextView>();
	private int mVMarginPx = CommonUtil.dpToPx(0.5f);
	private int mHMarginPx = CommonUtil.dpToPx(8f);
	private float mItemHeight=0f;
	private String mFocusLabel="";

	public IndexSlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLabels(context);
	}
	
	/**
	 * get the label of given position
	 */
	private String getLabelAt(float pos){
		int itemIndex=getIndexAt(pos);
		return mLabels.get(itemIndex);
	}
	private void initLabels(Context context){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(mHMarginPx, mVMarginPx, mHMarginPx, mVMarginPx);
		params.gravity= Gravity.CENTER_HORIZONTAL;
		
		char[] labels = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
		for(char c : labels){
			mLabels.add(String.valueOf(c));
			TextView label = new TextView(context);
			label.setText(String.valueOf(c));
			label.setTextAppearance(context, R.style.primaryGrayTextViewStyle_SSS);
			// All labels share one params object, so every label gets the same margins.
			label.setLayoutParams(params);
			mLabelViews.add(label);
			this.addView(label);
		}
	}
	
	/**
	 * get the item position of given Height,float
	 */
	private int getIndexAt(float height){
		// Before the first layout the item height is 0, so every touch maps to index 0 ("A")
		// rather than dividing by zero.
		if(mItemHeight<=0f) return 0;
		int x = (int) (height/mItemHeight);
		// Clamps touches outside the strip: with 20 px items, y = 600 gives 30, which becomes 26
		// ("#"); a negative y gives 0 ("A").
		if(x> mLabelViews.size()-1) x=mLabelViews.size()-1;
		else if(x<0)x=0;
		return x;
	}
	
	/**
	 * Set all name views to gray color except the given view index
	 * @param index the view index that need to mark as focus
	 */
	private void setTextFocus(int index){
		if(mLabelViews!=null){
			for(int i=0; i<mLabelViews.size(); i++){
				if(i!=index){
					mLabelViews.get(i).setTextAppearance(getContext(), R.style.primaryGrayTextViewStyle_SSS);
				} else {
					mLabelViews.get(i).setTextAppearance(getContext(), R.style.primaryRedTextViewStyle_SS);
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Example: a strip 540 px tall with 27 labels gives 20 px per label, so y = 95 maps to
		// index 4 ("E").
		mItemHeight = (b-t)/mLabels.size();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float sel = event.getY();
		setTextFocus(getIndexAt(sel));
		String label = getLabelAt(sel);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(mListener!=null) {
				mListener.onPhoneChanged(label);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(mListener!=null){
				mListener.onEmailChanged(label);
			}
			performClick();
			break;
		case MotionEvent.ACTION_MOVE:
			if(mListener!=null&& !mFocusLabel.equals(label)) {
				mListener.onNameChanged(label);
			}
			break;
		default:
			break;
		}
		// Stored after the switch so the move check compares against the previous event's label.
		mFocusLabel= label;
		// Returning true keeps the move and up events of the same gesture coming to this view.
		return true;
	}
	
	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
	
	/**
	 * Matches by label text, so "C" highlights the third label; text matching no label changes
	 * nothing.
	 */
	public void setFocusIndex(String index){
		for(int i=0; i<mLabels.size(); i++){
			if(mLabels.get(i).equals(index)){
				setTextFocus(i);
			}
		}
	}
	
	public void setOnIndexChangedListener(OnFieldChangeListener listener){
		this.mListener = listener;
	}
}
