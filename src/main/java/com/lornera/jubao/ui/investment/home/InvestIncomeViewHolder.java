/*
 * Holds the views of one investment-product list row and fills them from an InvestProduct. A
 * constructor chooses which set of view IDs to look up: findStableIndexViews for the stable-index
 * layout, findViews for any other. bindData then reads those fields without null checks, so one
 * lookup must have filled them first. The two lookups use different IDs for title, hot key,
 * transfer, rate, amount and period. Only the stable-index lookup sets progressTextView, so the
 * percentage text is written for that layout alone. Tag visibility comes from boolean flags on the
 * product and from its comma-separated joinActivity string.
 */
package com.lornera.jubao.ui.investment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.view.widget.LabelProgress;

public class InvestIncomeViewHolder extends RecyclerView.ViewHolder {

    //根视图
    public View rootView;

    /**
     * Each of these fields is filled by findViews or findStableIndexViews from the row's layout.
     * After findViews, progressTextView stays null.
     */
    private TextView titleView;
    private TextView hotKeyView;
    private TextView transView;
    private TextView annRevView;
    private ImageView saleOutImage;
    private LabelProgress progressView;
    private TextView progressTextView;
    private TextView balanceView;
    private TextView minAmtView;
    private TextView periodView;

    private TextView quotaView;
    private TextView jiView;
    private TextView jiangView;
    private TextView xinView;
    private TextView liuView;
    private TextView suView;
    private TextView zhuanView;
    private TextView groupView;

    public TextView repayModeView;//还款方式

    /**
     * When true, bindData appends "起投" to the formatted minimum amount. Only the boolean
     * constructor sets it; the other constructors leave it false.
     */
    public boolean showStartBuy = false;

    public View warningView;//警示视图

    public InvestIncomeViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        findViews();
    }

    /**
     * viewType is compared with a layout resource ID, so the caller passes the layout it inflated.
     * Only item_invest_stable_index_item_cgfae gets the stable-index lookup.
     */
    public InvestIncomeViewHolder(View itemView, int viewType) {
        super(itemView);
        this.rootView = itemView;

        if (viewType == R.layout.item_invest_stable_index_item_cgfae)
            findStableIndexViews();
        else
            findViews();
    }

    /**
     * Delegates to the one-argument constructor, so findViews has already run by the time the flag
     * is stored.
     */
    public InvestIncomeViewHolder(View itemView, boolean showStartBuy) {
        this(itemView);
        this.showStartBuy = showStartBuy;
    }

    public void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_title);
        hotKeyView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_key);
        transView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_trans);
        annRevView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_annRev);
        saleOutImage = (ImageView) rootView.findViewById(R.id.img_invest_income_list_saleout);
        progressView = (LabelProgress) rootView.findViewById(R.id.progress_invest_income_list_progress);
        balanceView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_balance);
        minAmtView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_minamt);
        periodView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_period);
        quotaView = (TextView) rootView.findViewById(R.id.tv_income_list_quan);
        jiView = (TextView) rootView.findViewById(R.id.tv_income_list_ji);
        jiangView = (TextView) rootView.findViewById(R.id.tv_income_list_jiang);
        xinView = (TextView) rootView.findViewById(R.id.tv_income_list_xin);
        liuView = (TextView) rootView.findViewById(R.id.tv_income_list_liu);
        suView = (TextView) rootView.findViewById(R.id.tv_income_list_su);
        zhuanView = (TextView) rootView.findViewById(R.id.tv_income_list_zhuan);
        groupView = (TextView) rootView.findViewById(R.id.tv_income_list_group);
        repayModeView = (TextView) rootView.findViewById(R.id.tv_income_list_repaymode);
        warningView = rootView.findViewById(R.id.view_invest_income_list_waring);
    }

    /**
     * Holders are recycled, so every view this method touches is written on each call, and the
     * sale-out image is reset to GONE before the status check. This keeps a reused row from
     * keeping badges or text from its previous product.
     */
    public void bindData(InvestProduct product) {

        saleOutImage.setVisibility(View.GONE);

        //标的名称
        titleView.setText(product.productName);

        //标的余额
        balanceView.setText(CommonUtil.formatCompactAmount(String.valueOf(product.noInvestAmount), true));

        //热销
        boolean hot = false;
        // The hot flag set here and couldTransfer are combined below to choose the title's maximum
        // width.
        if (CommonUtil.isEmpty(product.hotKey)) {
            hotKeyView.setVisibility(View.GONE);
            hot = false;
        } else {
            hotKeyView.setVisibility(View.VISIBLE);
            hotKeyView.setText(product.hotKey);
            hot = true;
        }

        //trans标签
        if (product.couldTransfer) 
            transView.setVisibility(View.VISIBLE);
        else 
            transView.setVisibility(View.GONE);
        
        //标题最大宽度
        if (hot && product.couldTransfer) {
            // Both badges showing leaves the least room, so the title gets 165dp. With no badges
            // it may span the screen width. Exactly one badge gives 195dp: a non-empty hotKey with
            // couldTransfer false falls to the last branch.
            titleView.setMaxWidth(CommonUtil.dpToPx(165.0F));
        } else if (!hot && !product.couldTransfer) {
            titleView.setMaxWidth(CommonUtil.getScreenWidth());
        } else {
            titleView.setMaxWidth(CommonUtil.dpToPx(195.0F));
        }

        //还款方式
        repayModeView.setVisibility(View.VISIBLE);
        repayModeView.setText(product.repayMode);

        //年化利率
        annRevView.setText(product.annualRevenueDesc);

        //满标售罄
        if(product.status!=null && product.status==5){
            // status is a boxed value, so the null test must come first; unboxing null in the == 5
            // comparison would throw.
            saleOutImage.setVisibility(View.VISIBLE);
        }

        //起投金额
        minAmtView.setText(CommonUtil.formatCompactAmount(product.shareAmount, true) + (showStartBuy?"起投":""));

        //期限
        periodView.setText(product.period);

        //进度
        progressView.setProgress(product.insuranceRate);
        // Only findStableIndexViews assigns progressTextView, so this block runs just for that
        // layout.
        if (progressTextView != null) {
            // insuranceRate is read as a fraction. It is turned into a string, parsed, scaled by
            // 100 and truncated by intValue, so 0.756 gives 75.6 and shows "75%", and 1.0 shows
            // "100%". A string form that does not parse throws NumberFormatException.
            Double rate = Double.parseDouble(String.valueOf(product.insuranceRate)) * 100;
            progressTextView.setText(String.valueOf((rate.intValue()))+"%");
        }
       //xin标签
        xinView.setVisibility(product.isNew ? View.VISIBLE : View.GONE);
        //su标签
        suView.setVisibility(product.canStop ? View.VISIBLE : View.GONE);
        // An empty joinActivity hides all five activity tags. Otherwise each tag is shown when
        // containsString reports its code in the split array; for example, "3,28" splits into
        // ["3","28"]. The jiang tag accepts either "3" or "4".
        if (CommonUtil.isEmpty(product.joinActivity)) {
            jiangView.setVisibility(View.GONE);
            jiView.setVisibility(View.GONE);
            quotaView.setVisibility(View.GONE);
            liuView.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);
        } else {
            String[] tags = product.joinActivity.split(",");
            jiangView.setVisibility(CommonUtil.containsString(tags, "3") || CommonUtil.containsString(tags, "4") ? View.VISIBLE : View.GONE);
            jiView.setVisibility(CommonUtil.containsString(tags, "23") ? View.VISIBLE : View.GONE);
            quotaView.setVisibility(CommonUtil.containsString(tags, "25") ? View.VISIBLE : View.GONE);
            liuView.setVisibility(CommonUtil.containsString(tags, "24") ? View.VISIBLE : View.GONE);
            groupView.setVisibility(CommonUtil.containsString(tags, "28") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the same fields as findViews, using the stable-index IDs where the layouts differ and
     * adding progressTextView. It also shows the progress frame and the tag row, and gives the row
     * root a 10dp bottom margin.
     */
    public void findStableIndexViews() {
        //稳健理财
        titleView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_title);
        hotKeyView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_hotkey);
        transView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_transe);
        annRevView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_rate);
        saleOutImage = (ImageView) rootView.findViewById(R.id.img_invest_income_list_saleout);
        progressView = (LabelProgress) rootView.findViewById(R.id.progress_invest_income_list_progress);
        progressTextView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_progress);
        balanceView = (TextView) rootView.findViewById(R.id.tv_invest_income_list_balance);
        minAmtView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_amt);
        periodView = (TextView) rootView.findViewById(R.id.tv_invest_stable_index_item_date);
        quotaView = (TextView) rootView.findViewById(R.id.tv_income_list_quan);
        jiView = (TextView) rootView.findViewById(R.id.tv_income_list_ji);
        jiangView = (TextView) rootView.findViewById(R.id.tv_income_list_jiang);
        xinView = (TextView) rootView.findViewById(R.id.tv_income_list_xin);
        liuView = (TextView) rootView.findViewById(R.id.tv_income_list_liu);
        suView = (TextView) rootView.findViewById(R.id.tv_income_list_su);
        zhuanView = (TextView) rootView.findViewById(R.id.tv_income_list_zhuan);
        groupView = (TextView) rootView.findViewById(R.id.tv_income_list_group);
        repayModeView = (TextView) rootView.findViewById(R.id.tv_income_list_repaymode);
        warningView = rootView.findViewById(R.id.view_invest_income_list_waring);
        ((FrameLayout) rootView.findViewById(R.id.fl_invest_income_list_progress)).setVisibility(View.VISIBLE);
        ((LinearLayout) rootView.findViewById(R.id.ll_income_list_tag)).setVisibility(View.VISIBLE);
        // The cast to FrameLayout.LayoutParams requires this root's parent to be a FrameLayout;
        // any other parent makes it throw ClassCastException. Editing the returned params and
        // setting them back is what applies the margin.
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.ll_invest_stable_index_item_root);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        layoutParams.bottomMargin = CommonUtil.dpToPx(10.0F);
        root.setLayoutParams(layoutParams);
    }
}
