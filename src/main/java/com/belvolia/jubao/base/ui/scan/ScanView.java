/*
 * A ZBar scanner view that replaces the library's default viewfinder with BaseViewFinderView by
 * overriding the createViewFinderView factory hook.
 */
package com.belvolia.jubao.base.ui.scan;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanView extends ZBarScannerView {

    private BaseViewFinderView finderView = null;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // Called by the library when it builds the view, so every ScanView draws the custom frame
        // and laser.
        finderView = new BaseViewFinderView(context);
        return finderView ;
    }
}
