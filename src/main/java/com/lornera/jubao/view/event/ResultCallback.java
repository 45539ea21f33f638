/*
 * Callback that delivers a LoanDetail result to whoever requested it.
 */
package com.lornera.jubao.view.event;

import com.lornera.jubao.model.bean.LoanDetail;

public interface ResultCallback {
    // ===========================================================
    // Methods
    // ===========================================================
    void onResult(LoanDetail loanDetail);
}
