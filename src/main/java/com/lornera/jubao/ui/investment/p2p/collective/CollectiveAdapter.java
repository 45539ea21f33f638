/*
 * Shows collective investment products in a RecyclerView, one card per product, with footer
 * handling inherited from FooterAdapter. The adapter keeps a reference to the list it is given, so
 * whoever owns that list changes it in place and then notifies the adapter. Each bind fills the
 * card through ItemViewHolder.bindData and wires the invest button to the registered listener with
 * the row's position. It then hands the card's warning view, the list size and the position to the
 * base class for footer binding.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.footer.FooterAdapter;
import com.lornera.jubao.view.widget.LabelLineIconProgress;

import java.util.List;

public class CollectiveAdapter extends FooterAdapter {

    /**
     * Receives taps on a card's invest button; position is an index into the adapter's product
     * list.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private Context context;
    /**
     * Held by reference, not copied; the activity passes the presenter's list here, so presenter
     * updates appear after notifyDataSetChanged.
     */
    private List<InvProductCollectiveBean> products;
    /**
     * May be null; then no button listener is attached when rows are bound.
     */
    private OnItemClickListener itemClickListener;

    /**
     * CollectiveAdapter 构造方法
     * 
     * @param context
     * @param products
     */
    public CollectiveAdapter(Context context, List<InvProductCollectiveBean> products) {
        super();
        this.context = context;
        this.products = products;
    }

    public CollectiveAdapter(Context context, List<InvProductCollectiveBean> products, boolean showFooter) {
        this(context, products);
        // showFooter is inherited from FooterAdapter; setting it after the base constructor
        // overrides whatever value that left.
        this.showFooter = showFooter;
    }

    /**
     * Rows bound before this call get no listener until they are bound again.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 获取Item数量<br>
     * 注意，Footer也是作为一个Item存在，因此返回产品数量
     * 
     * @return 产品数量
     */
    @Override
    public int getItemCount() {
        // The count equals the product list size, so an empty list yields no rows at all.
        return this.products.size();
    }

    /**
     * 绑定视图数据，注意Footer的数据绑定在FooterAdapter中处理了
     * 
     * @param holder
     * @param position
     *            带Footer时的位置值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InvProductCollectiveBean product = products.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (this.itemClickListener != null) {
            // A listener is attached only when one is registered; otherwise a recycled card keeps
            // whatever listener an earlier bind gave it.
            itemViewHolder.investButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the callback reports the row
                    // as it was when bound.
                    itemClickListener.onClick(v, position);
                }
            });
        }
        itemViewHolder.bindData(product);
        // The base class receives the card's warning view together with the total product count
        // and this row's position.
        super.bindFooter(itemViewHolder.warningView, this.products.size(), position);
    }

    /**
     * 创建视图
     * 
     * @param viewGroup
     * @param i
     *            视图类型
     * @return 视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the view type argument
        // is ignored, so every row uses the same card layout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_invest_collective, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * 智能投资页面视图ViewHolder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /** 根视图 */
        public View rootView;
        /** 标题 */
        private TextView titleView;
        /** 年化收益率 */
        private TextView annualRateView;
        /** 期限 */
        private TextView periodView;
        /** 立即加入按钮 */
        private Button investButton;
        /** 加入进度 */
        private LabelLineIconProgress progressBar;
        /** 可投金额 */
        private TextView balanceView;
        /** 还款方式 */
        private TextView repayModeView;
        /** 警告视图 */
        private View warningView;
        /** 底部公告信息 */
        private TextView noMoreView;

        /**
         * Each child view is looked up once here so binds never search the tree; noMoreView is
         * found inside warningView, so the card layout must contain view_warning.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_invest_collective_title);
            annualRateView = (TextView) itemView.findViewById(R.id.tv_invest_collective_annrev);
            periodView = (TextView) itemView.findViewById(R.id.tv_invest_collective_period);
            investButton = (Button) itemView.findViewById(R.id.btn_invest_collective);
            progressBar = (LabelLineIconProgress) itemView.findViewById(R.id.progress_invest_collective_progress);
            balanceView = (TextView) itemView.findViewById(R.id.tv_invest_collective_balance);
            repayModeView = (TextView) itemView.findViewById(R.id.tv_invest_collective_repaymode);
            warningView = itemView.findViewById(R.id.view_warning);
            noMoreView = (TextView) warningView.findViewById(R.id.tv_app_warming_foot_nomore);
        }

        /**
         * 绑定视图数据
         * 
         * @param product
         *            集合投资产品
         */
        public void bindData(InvProductCollectiveBean product) {
            // A null product leaves the card's views untouched, which for a recycled holder means
            // the previous product's values stay visible.
            if (product != null) {
                this.titleView.setText(product.togetherName);
                this.annualRateView.setText(product.rateDescribe);
                // The day count gets the 天 suffix, e.g. day 30 shows "30天".
                this.periodView.setText(product.day + "天");
                // process is turned into text and parsed back as a float, e.g. 37.5 becomes
                // progress 37.5f.
                this.progressBar.setProgress(Float.parseFloat(String.valueOf(product.process)));
                // The amount still open for investment is passed as text to
                // CommonUtil.formatCompactAmount with the flag true.
                this.balanceView.setText(CommonUtil.formatCompactAmount(String.valueOf(product.noInvestAmount), true));
                this.repayModeView.setText(product.repayMode);
            }
        }
    }

}
