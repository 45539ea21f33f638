package com.belvolia.jubao.base.view.suspension;

import com.lornera.jubao.view.widget.suspension.Suspensible;

/**
 * A row that belongs under a sticky header (getSuspensionTag, isShowSuspension): the app's
 * Suspensible under the name the module uses.
 */
public interface ISuspensionDecor extends Suspensible {
}
