/*
 * Wires a WithdrawFrag instance to its layout. It finds each required view by id, stores it in the
 * fragment's fields, and attaches listeners that pass text changes and debounced clicks to the
 * fragment's handler methods. bind returns a WithdrawFragUnbinder, whose constructor does all the
 * lookups and whose unbind reverses them. The unbinder keeps the four views that got listeners,
 * plus the text watcher, so unbind can detach exactly those listeners. unbind works once; a second
 * call throws.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.ListMenuItem;

public class WithdrawFrag$$ViewBinder<T extends WithdrawFrag> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding work happens in the unbinder's constructor, so the returned object is both the
    // result of binding and the handle for undoing it.
    return new WithdrawFragUnbinder<>(target, finder, source);
  }

  /**
   * The target field doubles as the marker of whether bindings are still live: non-null from
   * construction until unbind.
   */
  protected static class WithdrawFragUnbinder<T extends WithdrawFrag> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the watcher from the same view it was added to.
     */
    private View view2131296745;

    /**
     * The watcher object itself must be kept, because removeTextChangedListener only removes the
     * same instance that was added.
     */
    private TextWatcher view2131296745TextWatcher;

    private View view2131298754;

    private View view2131297030;

    private View view2131296448;

    /**
     * Every lookup here is required. If the source lacks any of these ids, Finder is expected to
     * throw with the quoted description, which names the field and, for listener views, the
     * handler method.
     */
    protected WithdrawFragUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mIvBankIcon = finder.findRequiredViewAsType(source, R.id.iv_app_listMenuItem_icon, "field 'mIvBankIcon'", ImageView.class);
      target.mTvBankTitle = finder.findRequiredViewAsType(source, R.id.tv_app_listMenuItem_title, "field 'mTvBankTitle'", TextView.class);
      target.mTvRemark = finder.findRequiredViewAsType(source, R.id.tv_app_listMenuItem_remark, "field 'mTvRemark'", TextView.class);
      // Views that also get a listener are found once as a plain View and then cast for the field,
      // so the same reference can be kept for unbind.
      view = finder.findRequiredView(source, R.id.et_depository_withdraw_money, "field 'mEtMoney' and method 'onMoneyInput'");
      target.mEtMoney = finder.castView(view, R.id.et_depository_withdraw_money, "field 'mEtMoney'");
      view2131296745 = view;
      // Only onTextChanged forwards to the fragment. It fires on every edit, including
      // programmatic setText calls such as the fragment's showAmount, so onMoneyInput runs in
      // those cases too.
      view2131296745TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.onMoneyInput();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(view2131296745TextWatcher);
      view = finder.findRequiredView(source, R.id.tv_depository_withdraw_all, "field 'mTvWithdrawAll' and method 'onSelectWithdrawTotal'");
      target.mTvWithdrawAll = finder.castView(view, R.id.tv_depository_withdraw_all, "field 'mTvWithdrawAll'");
      view2131298754 = view;
      // DebouncingOnClickListener calls doClick instead of onClick and drops repeated clicks that
      // arrive in quick succession, which limits double taps on these actions.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectWithdrawTotal();
        }
      });
      target.mTvBalance = finder.findRequiredViewAsType(source, R.id.tv_depository_withdraw_balance, "field 'mTvBalance'", TextView.class);
      target.mTvFeeTitle = finder.findRequiredViewAsType(source, R.id.tv_depository_withdraw_feetitle, "field 'mTvFeeTitle'", TextView.class);
      target.mTvFee = finder.findRequiredViewAsType(source, R.id.tv_depository_withdraw_fee, "field 'mTvFee'", TextView.class);
      view = finder.findRequiredView(source, R.id.item_depository_withdraw_card, "field 'mLmWithdrawCard' and method 'onCouponSelectManually'");
      target.mLmWithdrawCard = finder.castView(view, R.id.item_depository_withdraw_card, "field 'mLmWithdrawCard'");
      view2131297030 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCouponSelectManually();
        }
      });
      target.mLmActualMoney = finder.findRequiredViewAsType(source, R.id.item_depository_withdraw_actual_money, "field 'mLmActualMoney'", ListMenuItem.class);
      view = finder.findRequiredView(source, R.id.btn_depository_widthdraw_submit, "field 'mBtnSubmit' and method 'onWithdrawApply'");
      target.mBtnSubmit = finder.castView(view, R.id.btn_depository_widthdraw_submit, "field 'mBtnSubmit'");
      view2131296448 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWithdrawApply();
        }
      });
      // This field is bound without a type check, as a plain View.
      target.mRecommendView = finder.findRequiredView(source, R.id.view_recommend, "field 'mRecommendView'");
      target.mImgAdvertise = finder.findRequiredViewAsType(source, R.id.img_app_withdraw_ad, "field 'mImgAdvertise'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields stops the fragment from holding views after its view hierarchy is
      // gone.
      target.mIvBankIcon = null;
      target.mTvBankTitle = null;
      target.mTvRemark = null;
      target.mEtMoney = null;
      target.mTvWithdrawAll = null;
      target.mTvBalance = null;
      target.mTvFeeTitle = null;
      target.mTvFee = null;
      target.mLmWithdrawCard = null;
      target.mLmActualMoney = null;
      target.mBtnSubmit = null;
      target.mRecommendView = null;
      target.mImgAdvertise = null;

      ((TextView) view2131296745).removeTextChangedListener(view2131296745TextWatcher);
      view2131296745TextWatcher = null;
      view2131296745 = null;
      view2131298754.setOnClickListener(null);
      view2131298754 = null;
      view2131297030.setOnClickListener(null);
      view2131297030 = null;
      view2131296448.setOnClickListener(null);
      view2131296448 = null;

      // Nulling target last makes any later unbind call fail the check above.
      this.target = null;
    }
  }
}
