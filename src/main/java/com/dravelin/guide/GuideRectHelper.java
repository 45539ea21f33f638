/*
 * Builds a face-guide rectangle scaled from a 480-pixel-wide layout to the screen width, trimming
 * its bottom by four sevenths of the navigation bar height when the device seems to have an
 * on-screen bar. The constructor reads the display metrics and computes the ratio before initRect
 * uses it, and getGuideRect lazily returns the rectangle in unscaled 480-based units.
 */
package com.dravelin.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dravelin.facedetectv1small.FaceDetect.Rect;

public class GuideRectHelper {
	private static final String TAG = GuideRectHelper.class.getSimpleName();
	private int screenWidth;
	private float xRatio;
	private int navigationBarHeight;
	private Rect cachedGuideRect,guideRect;
	
	
	public GuideRectHelper(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		
		WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));	
		windowManager.getDefaultDisplay().getMetrics(dm);
	  
        screenWidth = dm.widthPixels;
        // the guide rect is laid out for a 480 px wide screen
        xRatio = screenWidth/480f;
        Log.d(TAG, "widthPixels = " + screenWidth + " , xRatio = " + xRatio);
        
		// Must run after xRatio is set, since initRect multiplies every edge by it.
		initRect(context);
		
	}
	
	private void initRect(Context context){
		
		boolean hasNavigationBar = hasNavigationBar(context);
		Log.d(TAG,"initRect() , hasNavigationBar = " + hasNavigationBar);
		// Without an on-screen bar the height stays 0, so the bottom edge is not trimmed.
		if(hasNavigationBar){
			navigationBarHeight = getNavigationBarHeight(context);
		}
		
		Log.d(TAG, "navigationBarHeight = " + navigationBarHeight);
		guideRect = new Rect();
		guideRect.left = (int) (51*xRatio); 
		guideRect.top = (int) (85*xRatio);
		guideRect.right = (int) (424*xRatio);
		// For a screen 1080 px wide, xRatio is 2.25 and (int)1109.25 gives 1109; a 126 px bar
		// times 4 / 7 is 72, which leaves a bottom of 1037.
		guideRect.bottom = (int) (493*xRatio)-navigationBarHeight * 4 / 7;
	}
	
	public static int getNavigationBarHeight(Context context){
		Resources rs = context.getResources();
		int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		int result = rs.getDimensionPixelSize(resourceId);
		
		Log.d(TAG, "getNavigationBarHeight , height = "+ result );
		return result;
	}
	
	/**
	 * A device that lacks both a permanent menu key and a back key is treated as having an
	 * on-screen bar.
	 */
	@SuppressLint("NewApi")
	public static boolean hasNavigationBar(Context context){
		
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		
		if(!hasMenuKey && !hasBackKey){
			return true;
		}
		else{
			return false;
		}
	}
	

	public Rect getGuideRect(){
		if(cachedGuideRect ==null){
			cachedGuideRect = new Rect();
			cachedGuideRect.left = 51;
			cachedGuideRect.top = 85;
			cachedGuideRect.right = 424;
			
			int subH = navigationBarHeight * 4 / 7;
			// Converts the trim back to 480-based units: with the numbers above, 72 / 2.25 = 32,
			// so the bottom is 493 - 32 = 461.
			int ajustHeight = (int) ((float)subH / xRatio );
			Log.d(TAG, "getGuidRect,bottom = " + ajustHeight);
			cachedGuideRect.bottom = 493 - ajustHeight;
		}
		
		return cachedGuideRect;
		
	}
	
	
}
