/*
 * Tests the repay banner fragment with two loans, the second one checked. It builds one pager page
 * per loan showing that loan's fee, opens on the checked loan and reports it through the result
 * callback. When the pager moves back, it reports the first loan. The loans and the callback are
 * set before the fragment is added, since its view is built during commitNow.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;
import com.lornera.jubao.view.event.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The repay banner pager: one page per loan with its amount, opening on the checked loan and reporting the loan paged to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoanRepayFragTest {

    /**
     * Builds a LoanDetail with only fee and isChecked set.
     */
    private static LoanDetail loan(double fee, boolean checked) {
        LoanDetail loan = new LoanDetail();
        loan.fee = fee;
        loan.isChecked = checked;
        return loan;
    }

    @Test
    public void pagesPerLoanOpenOnTheCheckedOneAndReportPaging() {
        CreditNoticeDetailActivity activity = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        List<LoanDetail> loans = Arrays.asList(loan(1200.5, false), loan(300, true));
        final List<LoanDetail> reported = new ArrayList<>();
        LoanRepayFrag frag = new LoanRepayFrag();
        frag.setLoanList(loans);
        frag.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(LoanDetail loanDetail) {
                reported.add(loanDetail);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        // Runs the work posted during setup before the pager is read.
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) frag.getView().findViewById(R.id.viewpager_loan_repay_banner);
        assertEquals(2, pager.getAdapter().getCount());
        // The checked loan is at index 1, so the pager opens there.
        assertEquals(1, pager.getCurrentItem());
        assertSame(loans.get(1), reported.get(reported.size() - 1));
        List<String> fees = new ArrayList<>();
        // Pager children may not be in page order, so the fees are collected and sorted as
        // strings: "1,200.50" sorts before "300.00" because '1' comes before '3'.
        for (int i = 0; i < pager.getChildCount(); i++) {
            fees.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_loan_repay_banner_money)).getText().toString());
        }
        java.util.Collections.sort(fees);
        // Fees show grouping and two decimals: 1200.5 becomes "1,200.50" and 300 becomes "300.00".
        assertEquals(Arrays.asList("1,200.50", "300.00"), fees);

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Paging reports the loan on the new page.
        assertSame(loans.get(0), reported.get(reported.size() - 1));
    }
}
