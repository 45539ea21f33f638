/*
 * A full-width bottom sheet that lists bank cards for loan repayment and lets the caller react to
 * a tapped card. initViews creates one backing list, hands it to the adapter, and wires the close
 * button to dismiss, reporting the click to analytics. setBanks later refills that same list and
 * tells the adapter to redraw it, and setItemClickListener forwards item taps to the caller.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.view.adapter.LoanRepayCardSimpleAdapter;
import com.lornera.jubao.view.widget.BaseDialog;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class LoanSlideBankListWindow extends BaseDialog {

	/**
	 * Shared with the adapter, which receives this list in initViews, so the list must be changed
	 * in place and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<BankCard> bankList;
	private ImageButton closeButton;
	private ListView bankListView;
	private LoanRepayCardSimpleAdapter bankAdapter;

	public LoanSlideBankListWindow(Context context, int resLayout) {
		super(context, resLayout);
	}

	@Override
	public int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	public int getDialogWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.animationSlidePopupWindow;
	}

	@Override
	public void initViews(View containerView) {
		closeButton = (ImageButton) containerView
				.findViewById(R.id.imgBtn_loan_repay_banklist_closebar);
		bankListView = (ListView)containerView
				.findViewById(R.id.listview_loan_repay_banklist);
		
		// Starts empty, so the sheet shows no cards until setBanks is called.
		bankList = new ArrayList<BankCard>();
		bankAdapter = new LoanRepayCardSimpleAdapter(
                getContext(), R.layout.item_loan_repay_cardlist, bankList);
		
		bankListView.setAdapter(bankAdapter);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				Factory factory = new Factory("LoanSlideBankListWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.LoanSlideBankListWindow$1",
								"android.view.View", "v", "", "void"), 60);
			}
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
					try {
						// Dismissal runs inside try/finally, so the analytics report happens even
						// when dismiss throws.
						dismiss();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			// rethrows the tracking callback's throwable without wrapping it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
				throw (T) throwable;
			}
		});
	}
	
	/**
	 * The list view is found in initViews, so this setter must be called after initViews has run.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		bankListView.setOnItemClickListener(listener);
	}
	
	/**
	 * A null list is ignored and keeps the current cards, while an empty list clears them. For
	 * example, a list of two cards replaces any earlier three cards, and the notify call redraws
	 * the list with the two.
	 */
	public void setBanks(List<BankCard> list) {
		if (list != null) {
			bankList.clear();
			bankList.addAll(list);
			bankAdapter.notifyDataSetChanged();
		}
	}

}
