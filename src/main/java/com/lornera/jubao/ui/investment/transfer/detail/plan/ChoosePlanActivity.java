/*
 * Lets the user pick one repayment plan for a transfer order, then continues to the order screen.
 * start packs the order, title and an id into the Intent. afterInitViews reads them back and asks
 * DelayPayPlanPresenter to load plans for that id, and the presenter calls showPlans with the
 * result. showPlans preselects the first plan and wires the confirm button. The item click
 * listener keeps exactly one plan checked and copies its id into orderModel.note, which is the
 * value carried on to InvTransferOrderActivity.
 */
package com.lornera.jubao.ui.investment.transfer.detail.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvolia.jubao.base.ui.CustomGridLayoutManager;
import com.belvolia.jubao.base.view.DebounceClickListener;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.ui.investment.purchase.confirmation.transfer.InvTransferOrderActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.MsgBoxBuilder2;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlanActivity extends TitleBarActivity implements DelayPayPlanView {
    /**
     * Created with this activity as its view, so loaded plans come back through showPlans.
     */
    private DelayPayPlanPresenter presenter = new DelayPayPlanPresenter(this);
    private LinearLayout planLayout;
    private TextView tipText;
    private RecyclerView planList;
    private Button confirmButton;
    private BaseQuickAdapter<DelayPayPlanBean.Plan, BaseViewHolder> planAdapter;
    /**
     * Order read from the Intent in afterInitViews; its note field is overwritten with the id of
     * the selected plan before the order is passed on.
     */
    private OrderInfo orderModel;

    /**
     * The extra keys used here must match the ones read back in afterInitViews.
     */
    public static void start(Context context, OrderInfo model, String title,
                             String oneId) {
        Intent intent = new Intent(context, ChoosePlanActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("title", title);
        intent.putExtra("oneId", oneId);
        context.startActivity(intent);
    }

    /**
     * Strips trailing zeros after a decimal point and then a dangling point, e.g. "25.0" becomes
     * "25" and "12.50" becomes "12.5". Strings with no point, or whose only point is the first
     * character, come back unchanged, so "100" keeps its zeros.
     */
    public static String trimZeros(String d) {
        if (d.indexOf(".") > 0) {
            d = d.replaceAll("0+?$", "");//去掉多余的0
            d = d.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return d;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_choose_delay_plan);
        planLayout = findViewById(R.id.root_flat);
        tipText = findViewById(R.id.tv_choose_plan_tip);
        planList = findViewById(R.id.rv_choose_plan);
        confirmButton = findViewById(R.id.btn_choose_plan_confirm);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        planList.setLayoutManager(layoutManager);
        // The adapter exists before any data arrives, so showPlans only has to call setNewData on
        // it.
        planList.setAdapter(createPlanAdapter());
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        orderModel = (OrderInfo) getIntent().getSerializableExtra("model");
        String title = getIntent().getStringExtra("title");
        if (!CommonUtil.isEmpty(title)) {
            setTitleText(title);
        }
        // Without an order or its orderNo no request is made, so showPlans never runs, no plan
        // rows or confirm listener exist, and orderModel is never dereferenced by the click
        // handlers.
        if (orderModel == null || orderModel.orderNo == null) {
            return;
        }
        String oneId = getIntent().getStringExtra("oneId");
        // Plans are looked up by the oneId extra, not by the order's orderNo.
        presenter.loadPlans(oneId);
    }

    @Override
    public void initListeners()
    {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private BaseQuickAdapter<DelayPayPlanBean.Plan, BaseViewHolder> createPlanAdapter() {
        // convert is left empty because onBindViewHolder is overridden to route every bind,
        // including partial ones, through bindPlan.
        planAdapter = new BaseQuickAdapter<DelayPayPlanBean.Plan, BaseViewHolder>(R.layout.item_choose_pay_plan, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, DelayPayPlanBean.Plan item) {
                // Binding is done in bindPlan, which also handles payloads
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
                bindPlan(holder, position, payloads);
            }

            public void bindPlan(BaseViewHolder helper, int position, List<Object> payloads) {
                DelayPayPlanBean.Plan planItem = getItem(position);
                // An empty payload list means a full bind that rebuilds the text, the checkbox and
                // the whole period grid. A non-empty list comes from notifyItemChanged(i, 0) in
                // the click listener and only refreshes the checkbox.
                if (payloads.isEmpty()) {
                    helper.setText(R.id.tv_pay_plan_des, planItem.description);
                    helper.setChecked(R.id.cb_pay_plan, planItem.isChecked);
                    CheckBox checkbox = helper.getView(R.id.cb_pay_plan);
                    // The checkbox is shown only when there is a choice to make; INVISIBLE rather
                    // than GONE keeps the row layout the same when there is a single plan.
                    if (planAdapter.getData().size() > 1) {
                        checkbox.setVisibility(View.VISIBLE);
                    } else {
                        checkbox.setVisibility(View.INVISIBLE);
                    }

                    final RecyclerView chartList = helper.getView(R.id.rv_pay_plan_chart);

                    // Six columns: the header cell plus the periods fill rows of six, so a plan
                    // with eight periods takes two rows (nine cells).
                    CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(ChoosePlanActivity.this, 6);
                    layoutManager.setScrollEnabled(false);
                    chartList.setLayoutManager(layoutManager);

                    // A new nested adapter is created on every full bind, which is why
                    // checkbox-only changes go through the payload path instead.
                    BaseQuickAdapter<DelayPayPlanBean.Periods, BaseViewHolder> detailAdapter = new BaseQuickAdapter<DelayPayPlanBean.Periods, BaseViewHolder>(R.layout.item_choose_pay_plan_detail) {
                        @Override
                        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_pay_plan_detail, null, false);
                            return new BaseViewHolder(view);
                        }

                        @Override
                        protected void convert(BaseViewHolder helper, DelayPayPlanBean.Periods item) {
                            convertPeriods(helper, item);
                        }

                        protected void convertPeriods(BaseViewHolder helper, DelayPayPlanBean.Periods item) {
                            helper.setText(R.id.tv_chart_up, item.name);
                            // The header cell is recognized by its name and gets a fixed second
                            // label. It has no cut, so this branch also keeps doubleValue from
                            // being called on it.
                            if (item.name.equals("兑付月份")) {
                                helper.setText(R.id.tv_chart_down, "兑付本金比例");
                            } else {
                                // cut is a fraction: 0.25 times 100 gives 25.0, whose text "25.0"
                                // goes through trimZeros to "25" and is shown as "25%".
                                helper.setText(R.id.tv_chart_down, trimZeros(String.valueOf(BigDecimalUtil.multiply(item.cut.doubleValue(), 100.0))) + "%");
                            }
                        }
                    };
                    chartList.setAdapter(detailAdapter);
                    // The header cell is always the first grid cell; periods are appended after it
                    // only when the plan has a period list.
                    List<DelayPayPlanBean.Periods> headerList = new ArrayList<>();
                    DelayPayPlanBean.Periods header = new DelayPayPlanBean.Periods();
                    header.name = "兑付月份";
                    headerList.add(header);
                    detailAdapter.setNewData(headerList);
                    if (planItem.details.periods != null)
                    {
                        detailAdapter.addData(planItem.details.periods);
                    }
                } else {
                    // Only the first payload is read, and 0 is the only value acted on.
                    Integer payload = (Integer) payloads.get(0);
                    switch (payload) {
                        case 0:
                            helper.setChecked(R.id.cb_pay_plan, planItem.isChecked);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        planAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DelayPayPlanBean.Plan item = planAdapter.getData().get(position);
                // Tapping the plan that is already checked does nothing. Otherwise the tapped row
                // is checked and any other checked row is cleared, each with payload 0 so only
                // their checkboxes rebind.
                if (!item.isChecked) {
                    for (int i = 0; i < planAdapter.getData().size(); ++i) {
                        if (i == position) {
                            planAdapter.getData().get(i).isChecked = true;
                            planAdapter.notifyItemChanged(i, 0);
                        } else if (planAdapter.getData().get(i).isChecked) {
                            planAdapter.getData().get(i).isChecked = false;
                            planAdapter.notifyItemChanged(i, 0);
                        }
                    }
                    // The selected plan's id replaces orderModel.note, which is what the next
                    // screen receives.
                    String noteId = planAdapter.getData().get(position).id;
                    orderModel.note = noteId;
                    confirmButton.setEnabled(true);
                }
            }
        });
        return planAdapter;
    }

    @Override
    public void showPlans(DelayPayPlanBean bean) {
        // With at least one plan, the first is preselected and its id stored in the order, so
        // confirming without a tap still sends a plan. isChecked is set before setNewData so that
        // the first bind already shows it checked. With an empty list the layout visibility is
        // left as it was and the adapter is emptied.
        if (bean.plans.size() > 0) {
            if (!CommonUtil.isEmpty(bean.planNotes)) {
                tipText.setText(bean.planNotes);
            }
            bean.plans.get(0).isChecked = true;
            orderModel.note = bean.plans.get(0).id;
            planLayout.setVisibility(View.VISIBLE);
        }
        planAdapter.setNewData(bean.plans);
        // The listener captures bean, so the plan count that picks the branch is the one from this
        // load; with zero plans a click does nothing.
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebounceClick(View v) {
                // A single plan needs no confirmation and goes straight to the order screen; with
                // several, a dialog must be confirmed first.
                if (bean.plans.size() == 1) {
                    EkIntent intent = new EkIntent(ChoosePlanActivity.this, InvTransferOrderActivity.class);
                    intent.putParam(orderModel);
                    startActivityNeedUser(intent,true);
                    finish();
                } else if (bean.plans.size() > 1) {
                    DialogBuilder2.create(ChoosePlanActivity.this, MsgBoxBuilder2.class).setStyle(0).setTitle("温馨提示")
                            .setMessage("确定方案后，无法进行修改，请您再次确认").setNegativeButton("取消", new DialogBuilder2.OnButtonClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确认", new DialogBuilder2.OnButtonClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            // Both paths hand the same orderModel, with its note set, to
                            // InvTransferOrderActivity and then close this screen.
                            EkIntent intent = new EkIntent(ChoosePlanActivity.this, InvTransferOrderActivity.class);
                            intent.putParam(orderModel);
                            startActivityNeedUser(intent,true);
                            dialog.dismiss();
                            finish();
                        }
                    }).build().show();
                }
            }
        });
    }
}
