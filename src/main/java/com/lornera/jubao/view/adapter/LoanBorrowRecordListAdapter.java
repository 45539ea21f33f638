/*
 * Lists borrow records with their date, principal and a status label, and makes each row's detail
 * area open that record's detail screen. getView recycles rows through RecordViewHolder and passes
 * each record to bindRecord. bindRecord writes the text fields, picks the label by working down
 * through checkStatus, loanStatus, repayStatus and overdueLevel, and then calls
 * setDetailClickListener. On a tap, the click handler repeats the first two status checks: while
 * review or disbursement is pending or has failed, it shows a toast and stays on the list.
 * Otherwise it starts LoanBorrowDetailActivity with the record as its parameter.
 */
package com.lornera.jubao.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.loan.LoanBorrowDetailActivity;
import com.lornera.jubao.view.activity.loan.LoanBorrowRecordActivity;

import java.util.List;

/**
 * 借款记录列表适配器
 */
public class LoanBorrowRecordListAdapter extends FooterAdapter<BorrowRecordItem> {

    /**
     * This is the same list that is handed to the superclass; getView reads rows from it by
     * position.
     */
    private List<BorrowRecordItem> records;
    private int layoutResId;
    /**
     * Serves as the context for inflating rows, showing toasts and starting the detail screen.
     */
    private LoanBorrowRecordActivity activity;

    public LoanBorrowRecordListAdapter(LoanBorrowRecordActivity ac, int resId, List<BorrowRecordItem> records) {
        super(ac, resId, records);
        this.activity = ac;
        this.records = records;
        this.layoutResId = resId;
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById.
     */
    private static class RecordViewHolder {
        TextView dateView;
        TextView amountView;
        TextView statusView;
        LinearLayout detailLayout;
    }

    /**
     * Sets the date, the formatted amount and the status label, then rebinds the click target. A
     * null code at any level, or a repayStatus other than 0, 1 or 2, leaves the status text
     * empty.
     */
    private void bindRecord(RecordViewHolder holder, BorrowRecordItem item) {
        holder.dateView.setText(item.date);
        holder.amountView.setText(CommonUtil.formatAmount(item.principal));
        // 依次看审核状态、放款状态、还款状态，前一级已有结果时不再看后一级
        holder.statusView.setText("");
        String checkStatus = item.checkStatus;
        if (checkStatus != null) {
            // checkStatus 0 and 1 both show 审核中, and 3 shows 审核失败. Any other non-null value, such
            // as 2, falls to the default branch and lets loanStatus decide.
            switch (checkStatus) {
                case "0":
                    holder.statusView.setText("审核中");
                    holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                    break;
                case "1":
                    holder.statusView.setText("审核中");
                    holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                    break;
                case "3":
                    holder.statusView.setText("审核失败");
                    holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                    break;
                default:
                    // Reached when checkStatus is something other than 0, 1 or 3. loanStatus 0 or
                    // 1 shows 放款中, 3 shows 放款失败 and 4 shows 使用中; for example, checkStatus 2 with
                    // loanStatus 4 shows 使用中. Any other non-null loanStatus moves on to
                    // repayStatus.
                    String chg = item.loanStatus;
                    if (chg != null) {
                        switch (chg) {
                            case "0":
                                holder.statusView.setText("放款中");
                                holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                break;
                            case "1":
                                holder.statusView.setText("放款中");
                                holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                break;
                            case "3":
                                holder.statusView.setText("放款失败");
                                holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                break;
                            case "4":
                                holder.statusView.setText("使用中");
                                holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                break;
                            default:
                                String status = item.repayStatus;
                                if (status != null) {
                                    // repayStatus 2 shows 已结清, while 0 and 1 both turn to
                                    // overdueLevel.
                                    switch (status) {
                                        case "0":
                                            // overdueLevel 1, 2 or 3 shows 逾期 in red (#FF3300).
                                            // Any other non-null level shows 使用中 in blue. A null
                                            // level leaves the label empty.
                                            String djqz = item.overdueLevel;
                                            if (djqz != null) {
                                                switch (djqz) {
                                                    case "1":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    case "2":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    case "3":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    default:
                                                        holder.statusView.setText("使用中");
                                                        holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                                }
                                            }
                                            break;
                                        case "1":
                                            // Uses the same mapping as repayStatus 0. For example,
                                            // checkStatus 2, loanStatus 2, repayStatus 1 and
                                            // overdueLevel 2 give 逾期 in red.
                                            String lceqz = item.overdueLevel;
                                            if (lceqz != null) {
                                                switch (lceqz) {
                                                    case "1":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    case "2":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    case "3":
                                                        holder.statusView.setText("逾期");
                                                        holder.statusView.setTextColor(Color.parseColor("#FF3300"));
                                                        break;
                                                    default:
                                                        holder.statusView.setText("使用中");
                                                        holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                                }
                                            }
                                            break;
                                        case "2":
                                            holder.statusView.setText("已结清");
                                            holder.statusView.setTextColor(Color.parseColor("#2f9ee1"));
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        // The listener is replaced on every bind so that a recycled row opens the record it now
        // shows, not the one it held before.
        setDetailClickListener(holder, item);
    }

    /**
     * item is final so the anonymous listener reads the record it was bound with when the row is
     * tapped.
     */
    private void setDetailClickListener(RecordViewHolder holder, final BorrowRecordItem item) {
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The codes are read at tap time from the record object, so later changes to that
                // object affect what the tap does.
                String checkcode = item.checkStatus;
                String chgcode = item.loanStatus;
                /**
                 * <p>审核中,则提示还不能查看
                 */
                if (checkcode != null) {
                    if (checkcode.equals("0")) {
                        Toast.makeText(activity, "审核中,请耐心等待!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (checkcode.equals("1")) {
                        Toast.makeText(activity, "审核中,请耐心等待!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (checkcode.equals("3")) {
                        Toast.makeText(activity, "审核失败,暂时无法查看!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                /**
                 * <p>放款中,则提示还不能查看
                 */

                if (chgcode != null) {
                    // Unlike the label logic, a null checkStatus does not stop these checks, so
                    // loanStatus 0, 1 or 3 still blocks the detail screen.
                    if (chgcode.equals("0")) {
                        Toast.makeText(activity, "放款中,请耐心等待!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chgcode.equals("1")) {
                        Toast.makeText(activity, "放款中,请耐心等待!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (chgcode.equals("3")) {
                        Toast.makeText(activity, "放款失败,暂时无法查看!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached only when neither code blocks, for example checkStatus 2 with loanStatus
                // 4, or both codes null. The whole record goes to the detail screen through
                // EkIntent.putParam.
                EkIntent intent = new EkIntent(activity, LoanBorrowDetailActivity.class);
                intent.putParam(item);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorrowRecordItem record = records.get(position);

        RecordViewHolder holder;
        View view = convertView;
        // A new row is inflated from the layout given at construction, and its four views are
        // cached in the tag, so that layout must contain all four ids.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layoutResId, null);

            holder = new RecordViewHolder();
            holder.amountView = (TextView) view.findViewById(R.id.tv_loan_borrow_record_list_cash);
            holder.dateView = (TextView) view.findViewById(R.id.tv_loan_borrow_record_list_date);
            holder.statusView = (TextView) view.findViewById(R.id.tv_loan_borrow_record_list_status);
            holder.detailLayout = (LinearLayout) view.findViewById(R.id.goto_detail_ll);
            view.setTag(holder);

        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        bindRecord(holder, record);

        return view;
    }
}
