/*
 * Marker view contract for the demo list screen, adding nothing to the base contract.
 */
package com.belvolia.jubao.jinjiao.ui.demo;

import com.belvolia.jubao.base.ui.BaseViewContract;

public interface ListDemoView extends BaseViewContract {
}
