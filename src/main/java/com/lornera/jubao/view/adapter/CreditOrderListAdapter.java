/*
 * Renders credit lines as selectable rows for a footer-capable list. getView reads the product at
 * the position and inflates item_loan_borrow_credit_order when no row is recycled. It then fills
 * in the name, rate label, credit amount, expiry date, remaining amount and a daily-rate string,
 * and formatHtml turns the small HTML templates into styled text. The product's isSelected flag
 * drives the selected state of the radio image and two value views, so the caller moves the
 * selection by toggling that flag and refreshing the list.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.model.bean.LoanProduct;
import com.lornera.jubao.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 额度列表适配器
 */
public class CreditOrderListAdapter extends FooterAdapter<LoanProduct> {

    /**
     * The first argument is a plain label and the second is the value, drawn in grey #555555.
     */
    private String titleFormat = "%s<font color=\"#555555\">%s</font>";
    /**
     * The first argument, the currency sign, is drawn in small type before the amount.
     */
    private String valueFormat = "<small>%s</small>%s";
    private Context context;
    private List<LoanProduct> items;
    private int layoutResId;

    public CreditOrderListAdapter(Context context, int resId, List<LoanProduct> items) {
        super(context, resId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = resId;
    }

    private Spanned formatHtml(String format, Object... args) {
        return Html.fromHtml(String.format(format, args));
    }

    /**
     * Returns an empty string when maxAmount is null. Otherwise it multiplies maxAmount by 10000,
     * formats it with at most two decimals and puts 日利率万 in front; for example, 0.00055 gives 5.5
     * and the text 日利率万5.5.
     */
    private String formatRate(LoanProduct order) {
        if (order.maxAmount == null) {
            return "";

        } else {
            String text;
            DecimalFormat df = new DecimalFormat("#.##");
            if ("10002".equals(order.rateCode)) {
                text = "日利率万" + df.format(order.maxAmount * 10000);

            } else {
                text = "日利率万" + df.format(order.maxAmount * 10000);
            }
            return text;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // <p>获取数据项
        LoanProduct order = items.get(position);

        // <p>加载组件

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_loan_borrow_credit_order, parent, false);
        }

        // The views are looked up on every bind, because no holder is stored in the row's tag.
        ImageView radioView = (ImageView) view.findViewById(R.id.img_loan_borrow_credit_record_radio);
        TextView nameView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_pname);
        TextView limitView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_limit);
        TextView dateView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_date);
        TextView restLimitView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_restlimit);
        TextView rateView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_rate);
        TextView rateNameView = (TextView) view.findViewById(R.id.tv_loan_borrow_credit_ratename);

        // <p>设置文本
        String dateValue;
        nameView.setText(order.name);
        rateNameView.setText(order.rateLabel());
        // The credit amount shown here is formatted from order.rate.
        limitView.setText(formatHtml(titleFormat, "授信额度：", CommonUtil.formatAmount(order.rate)));

        // order.unit holds a yyyyMMdd string, which is shown again as yyyy-MM-dd in the expiry
        // label.
        dateValue = CommonUtil.formatDate(CommonUtil.parseDate(order.unit,"yyyyMMdd"),"yyyy-MM-dd");
        dateView.setText(formatHtml(titleFormat, "额度有效期：", dateValue));
        restLimitView.setText(
                formatHtml(valueFormat,
                        context.getResources().getString(R.string.app_rmb),
                        CommonUtil.formatAmount(order.minAmount)));

        rateView.setText(formatRate(order));

        // <p>设置选中状态
        radioView.setSelected(order.isSelected);
        // The selected state is written on every bind, true or false, so a recycled row does not
        // keep the previous item's selection.
        restLimitView.setSelected(order.isSelected);
        rateView.setSelected(order.isSelected);

        return view;
    }
}
