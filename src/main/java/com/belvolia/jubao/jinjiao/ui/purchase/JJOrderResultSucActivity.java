/*
 * Screen that shows bank transfer details for a placed order, all read from launch extras.
 * initData fills a TransferInfoView in infoContainer with code, name, number and bank, with
 * copying enabled. It also sets the description text and adds a title bar action that opens tips
 * through WebViewUtils. The detail button opens the order detail for orderId. Views are looked up
 * in initView, which must run before initAction and initData use them.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.jubao.base.ui.SimpleActivity;
import com.belvolia.jubao.base.utils.WebViewUtils;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;
import com.belvolia.jubao.jinjiao.widget.TransferInfoView;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.OrderDetailActivity;

/**
 * 转账信息成功activity
 */
@Route(path = "/jinjiao/resultsuc")
public class JJOrderResultSucActivity extends SimpleActivity {
    public String code;
    private String name;
    private String number;
    private String bank;
    private String orderId;
    private String description;
    private String tips;

    private TextView detailButton;
    private TextView descText;
    public FrameLayout infoContainer;

    /**
     * Each argument becomes a string extra, keyed code, name, num, bank, orderId, des and tips,
     * which initData reads back under the same keys.
     */
    public static void start(Context context,
                             String code,    //转账代码
                             String name,    //户名
                             String num,
                             String bank,      //开户行
                             String orderId,
                             String des,       //转账说明
                             String tips) {
        RoadMap.Builder.from(context, Uri.parse("/jinjiao/resultsuc"))
                .withExtra("code", code)
                .withExtra("name", name)
                .withExtra("num", num)
                .withExtra("bank", bank)
                .withExtra("orderId", orderId)
                .withExtra("des", des)
                .withExtra("tips", tips)
                .build()
                .route();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_jjorder_result_suc;
    }

    @Override
    protected void initAction() {
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.open(getContext(), orderId);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("num");
        bank = intent.getStringExtra("bank");
        orderId = intent.getStringExtra("orderId");
        description = intent.getStringExtra("des");
        tips = intent.getStringExtra("tips");

        // The view is built into infoContainer, so initView must already have set that field.
        TransferInfoView.create(this, infoContainer).setCode(code).setName(name).setNum(number).setBank(bank)
                .setShowCopy(true).build().refresh();
        descText.setText(description);
        initTitleBar(this).setTitle("转账信息").setRightText("如何转账").setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty tips string is passed to openWebPage; otherwise the right title
                // action does nothing.
                if (!TextFormatUtil.isEmpty(tips)) {
                    WebViewUtils.openWebPage(getContext(), "", tips);
                }
            }
        }).show();
    }

    @Override
    protected void initView() {
        infoContainer = (FrameLayout) findViewById(R.id.suc_fl_info_container);
        descText = (TextView) findViewById(R.id.suc_tv_desc);
        detailButton = (TextView) findViewById(R.id.suc_btn_go_orderdetail);
    }
}
