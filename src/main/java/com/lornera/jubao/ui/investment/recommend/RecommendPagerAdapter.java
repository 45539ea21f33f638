/*
 * Pages recommended products in a ViewPager, one page per RecommendBean in the given list. Each
 * position's page view is inflated once and kept in a SparseArray. Every time the pager
 * instantiates that position, the view is refilled with the bean's rate, title, term, minimum
 * amount and progress. Because getItemPosition reports POSITION_NONE, notifyDataSetChanged makes
 * the pager destroy and re-instantiate every page, which rebinds the cached views to the current
 * list. Tapping a page opens the income product detail screen with the bean's id.
 */
package com.lornera.jubao.ui.investment.recommend;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.view.widget.LabelProgress;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RecommendPagerAdapter extends PagerAdapter {

    private List<RecommendBean> items;
    private final EkBaseActivity activity;

    /**
     * Cache of inflated page views keyed by position. destroyItem only detaches a view from the
     * container, so its entry stays here and is reused the next time that position is
     * instantiated.
     */
    private SparseArray<View> views = new SparseArray<>();


    public RecommendPagerAdapter(List<RecommendBean> items, EkBaseActivity activity) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object forces all pages to be rebuilt after a data
        // change, rather than keeping pages bound to old beans.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if(view == null) {
            // Inflated without a parent so that the container.addView call at the end attaches it.
            view = LayoutInflater.from(activity).inflate(R.layout.item_invest_recommend_type_viewpager, null);
            views.put(position,view);
        }
        final RecommendBean bean = items.get(position);
        AutofitTextView tvInterestRate = (AutofitTextView) view.findViewById(R.id.tv_invest_recommend_list_annRev);
        tvInterestRate.setText(bean.rate);

        TextView tvInterestRateLabel = (TextView) view.findViewById(R.id.tv_invest_recommend_list_annRev_label);
        tvInterestRateLabel.setText("预期年化收益");

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_invest_recommend_title);
        tvTitle.setText(bean.title + "");

        TextView tvTime = (TextView) view.findViewById(R.id.tv_invest_recommend_label1);
        tvTime.setText(bean.investTime + "");

        TextView tvLowestAmount = (TextView) view.findViewById(R.id.tv_invest_recommend_label2);
        tvLowestAmount.setText(bean.amountLimit + "元起投");

        final LabelProgress pb = (LabelProgress) view.findViewById(R.id.pb_invest_recommend);
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(bean.progress);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(activity, InvIncomeProductDetailActivity.class);
                // Passes the bean's id under the same extra key the aggregation list uses when it
                // opens this detail screen.
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", bean.id);
                activity.startActivityNeedUser(intent, true);
            }
        });
        // Needed for cached views as well as new ones, because destroyItem removed the cached view
        // from the container.
        container.addView(view);
        return view;
    }
}
