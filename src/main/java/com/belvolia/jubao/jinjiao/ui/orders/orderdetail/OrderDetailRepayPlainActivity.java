/*
 * Lists the repayment plan of one order on a titled list screen. open() routes here with the order
 * id as an extra, and initData reads it back. The list base class calls loadData, which fetches
 * the plan for the signed-in user and reports the list or its error through the callback. The
 * adapter binds each plan entry to a row showing title, amount, date and a colored status.
 */
package com.belvolia.jubao.jinjiao.ui.orders.orderdetail;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.jubao.base.component.rxhelper.CommonSubscriber;
import com.belvolia.jubao.base.component.rxhelper.RxUtil;
import com.belvolia.jubao.base.ui.BaseViewContract;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;
import com.belvolia.jubao.jinjiao.ui.list.BaseListActivity;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.bean.RepayPlainBean;

import java.util.Date;
import java.util.List;

@Route(path = "/jinjiao/orderdetailrepayplain")
public class OrderDetailRepayPlainActivity extends BaseListActivity<RepayPlainBean> implements BaseViewContract {
    public String orderId;
    private OrderRepository orderRepository = new OrderRepository();

    /**
     * Unlike the detail screen's open(), no check on the id is made here, and the extra key is
     * OrderId rather than orderid.
     */
    public static void open(Context context, String orderId) {
        RoadMap
                .Builder
                .from(context, Uri.parse("/jinjiao/orderdetailrepayplain"))
                .withExtra("OrderId", orderId)
                .build()
                .route();
    }

    @Override
    protected void initData() {
        super.initData();
        // Read after super.initData() returns; it must use the same key that open() writes.
        this.orderId = getIntent().getStringExtra("OrderId");
    }

    @Override
    public String getListTitle() {
        return "还款计划";
    }

    @Override
    protected void loadData(final int pageIndex, int pageSize, final DataCallback callback) {
        // The page index and size do not shape the request: the whole plan is fetched each time
        // and reported under the requested page index.
        addDisposable(orderRepository
                .getRepayPlan(UserManager.getInstance().getUser().getId(), orderId)
                .compose(RxUtil.<List<RepayPlainBean>>commonTrans())
                .subscribeWith(new CommonSubscriber<List<RepayPlainBean>>(this) {
                    @Override
                    public void onNext(List<RepayPlainBean> repayPlainBeans) {
                        onListLoaded(repayPlainBeans);
                    }

                    public void onListLoaded(List<RepayPlainBean> list) {
                        callback.onResult(pageIndex, list);
                    }

                    @Override
                    protected boolean onAllError(Throwable e) {
                        // The callback hears of the failure first, then the base subscriber's own
                        // error handling decides the return value.
                        callback.onError(e);
                        return super.onAllError(e);
                    }

                }));
    }

    @Override
    protected BaseQuickAdapter<RepayPlainBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<RepayPlainBean, BaseViewHolder>(R.layout.item_jj_orderdetail_repayplan) {

            @Override
            protected void convert(BaseViewHolder helper, RepayPlainBean item) {
                bindItem(helper, item);
            }

            private void bindItem(BaseViewHolder vh, RepayPlainBean repayPlain) {
                vh.setText(R.id.tv_repayplan_name, repayPlain.title);
                vh.setText(R.id.tv_repayplan_amount, TextFormatUtil.formatAmount(repayPlain.cash) + "元");
                // The date is parsed and rewritten in the same yyyy-MM-dd pattern, so the row
                // shows whatever formatDate produces for the parsed value.
                Date time = TextFormatUtil.parseDate(repayPlain.time, "yyyy-MM-dd");
                vh.setText(R.id.tv_repayplan_date, TextFormatUtil.formatDate(time, "yyyy-MM-dd"));

                vh.setText(R.id.tv_repayplan_status, repayPlain.status);
                // Orange #ff6600 only when repaymentStatus is exactly 0; null and any other value
                // give grey #999999. The null check comes first so a null boxed value is never
                // unboxed.
                vh.setTextColor(R.id.tv_repayplan_status, repayPlain.repaymentStatus != null && repayPlain.repaymentStatus == 0 ? Color.parseColor("#ff6600") : Color.parseColor("#999999"));
            }
        };
    }
}
