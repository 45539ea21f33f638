/*
 * Binds the credit borrow detail screen's eight view fields to their layout views, and clears them
 * again later. bind creates a BindingUnbinder, and its constructor looks up each view in source by
 * id and casts it to the field's type. unbind nulls the same fields and then drops the target, so
 * it can run only once per bind.
 */
package com.lornera.jubao.view.activity.credit;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;

public class CreditBorrowDetailActivity$$ViewBinder<T extends CreditBorrowDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind. A null target means the bindings are already
   * cleared.
   */
  protected static class BindingUnbinder<T extends CreditBorrowDetailActivity> implements Unbinder {
    protected T target;

    protected BindingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife fails with an error naming the quoted field if the id
      // is absent or the view has another type.
      target.imgCreditTradeImg = finder.findRequiredViewAsType(source, R.id.img_credit_trade_img, "field 'imgCreditTradeImg'", ImageView.class);
      target.tvCreditTradeBorrowAmount = finder.findRequiredViewAsType(source, R.id.tv_credit_trade_borrow_amount, "field 'tvCreditTradeBorrowAmount'", TextView.class);
      target.tvBorrowBankcard = finder.findRequiredViewAsType(source, R.id.tv_borrow_bankcard, "field 'tvBorrowBankcard'", TextView.class);
      target.tvBorrowDate = finder.findRequiredViewAsType(source, R.id.tv_borrow_date, "field 'tvBorrowDate'", TextView.class);
      target.lvRepayplanList = finder.findRequiredViewAsType(source, R.id.lv_repayplan_list, "field 'lvRepayplanList'", ListView.class);
      target.creditBorrowRecordFlag = finder.findRequiredViewAsType(source, R.id.credit_borrow_record_flag, "field 'creditBorrowRecordFlag'", TextView.class);
      target.creditBorrowRecordImg = finder.findRequiredViewAsType(source, R.id.credit_borrow_record_img, "field 'creditBorrowRecordImg'", ImageView.class);
      target.creditReceiptInfo = finder.findRequiredViewAsType(source, R.id.credit_receipt_info, "field 'creditReceiptInfo'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgCreditTradeImg = null;
      target.tvCreditTradeBorrowAmount = null;
      target.tvBorrowBankcard = null;
      target.tvBorrowDate = null;
      target.lvRepayplanList = null;
      target.creditBorrowRecordFlag = null;
      target.creditBorrowRecordImg = null;
      target.creditReceiptInfo = null;

      // The reference is cleared last, so the null check above rejects any later call.
      this.target = null;
    }
  }
}
