/*
 * Shows a swipeable pager of loans, one page per LoanDetail with its formatted fee, starting on
 * the checked loan and reporting each newly selected loan to a callback. onCreateView creates the
 * pager and an empty view list, and onActivityCreated fills them from the list given to
 * setLoanList, so that setter must be called before the activity is created or no pages appear.
 * The selection callback may be set at any time, because it is read only when a page is selected.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.view.adapter.ViewPagerAdapter;
import com.lornera.jubao.view.event.ResultCallback;
import com.lornera.jubao.view.widget.ZoomPageTransformer;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 还款banner
 *
 */
public class LoanRepayFrag extends AppBaseFrag {

    private ViewPager bannerPager;
    private List<View> bannerViews;

    private List<LoanDetail> loanList;
    private ResultCallback resultCallback;


    public void setResultCallback(ResultCallback resultCallback){
        this.resultCallback=resultCallback;
    }

    public void setLoanList(List<LoanDetail> loanList) {
        this.loanList = loanList;
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so bannerPager and bannerViews already exist when
        // showBanners uses them.
        showBanners(loanList);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.frag_loan_repay_banner, container, false);
        bannerPager = (ViewPager) frag.findViewById(R.id.viewpager_loan_repay_banner);
        bannerViews = new ArrayList<View>();
        return frag;
    }

    private void showBanners(List<LoanDetail> bannerList) {
        // With no loans the pager gets no adapter and no listener, so nothing is shown and the
        // callback never fires.
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }

        int index = 0;
        int currentItem = 0;
        View bannerView;
        TextView bannerFee;
        LoanDetail l;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < bannerList.size(); i++) {
            index = i;
            bannerView = inflater.inflate(R.layout.item_loan_repay_banner, bannerPager, false);
            bannerFee = (TextView) bannerView.findViewById(R.id.tv_loan_repay_banner_money);

            l = bannerList.get(i);
            bannerFee.setText(CommonUtil.formatAmount(l.fee));

            // If several loans are checked, the last one wins: flags false, true, true start on
            // page 2, and no checked loan starts on page 0.
            if (l.isChecked) {
                currentItem = index;
            }

            bannerViews.add(bannerView);
        }

        bannerPager.setAdapter(new ViewPagerAdapter(bannerViews));
        // Keeps up to three pages on each side alive and leaves a 40-pixel gap between pages, so
        // neighbours stay visible under the zoom transformer.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setPageMargin(40);
        bannerPager.setPageTransformer(true, new ZoomPageTransformer());
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page positions match loanList indices because one view was added per loan in
                // list order, so arg0 picks the LoanDetail shown on that page.
                if (loanList != null && !loanList.isEmpty()) {
                    if (resultCallback != null) {
                        resultCallback.onResult(loanList.get(arg0));
                    }
                }
            }

        });

        // The listener is added first, so a start page other than 0 is also reported through
        // onPageSelected, while page 0 is not, since it is already current.
        bannerPager.setCurrentItem(currentItem, true);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(LoanRepayFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
