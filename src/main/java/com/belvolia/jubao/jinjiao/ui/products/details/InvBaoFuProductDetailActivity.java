/*
 * Shows one investment product's details and an order form where the amount is kept in steps of
 * the product's increase amount. initData reads productId and productType from the intent and asks
 * the presenter to load the product, and the presenter answers through showProductDetail.
 * showProductDetail builds the pager, fills the invest panel, attaches the input watcher and the
 * +/- buttons, and asks for earnings. Each edit of the amount field re-derives shares and
 * interest, rebuilds orderInfo and starts a countdown whose finish reloads earnings, which return
 * through showEarnings. showProductDetail relies on initView having bound the views and created
 * investPanel.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.lib.view.dialog.DialogBox;
import com.belvolia.fincloud.mobile.lib.view.dialog.DialogBuilder;
import com.belvolia.fincloud.mobile.lib.view.dialog.MsgBoxBuilder;
import com.belvolia.jubao.base.ui.BaseActivity;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.model.bean.ProductBean;
import com.belvolia.jubao.jinjiao.util.MoneyUtil;
import com.belvolia.jubao.jinjiao.util.PreciseMath;
import com.belvolia.jubao.jinjiao.util.ScreenUtil;
import com.belvolia.jubao.jinjiao.util.TextFormatUtil;
import com.belvolia.jubao.jinjiao.ui.fragment.AppWebFrag;
import com.belvolia.jubao.jinjiao.ui.pager.FragmentPagerListAdapter;
import com.belvolia.jubao.jinjiao.ui.purchase.JJOrderActivity;
import com.belvolia.jubao.jinjiao.ui.widget.TextWatcherAdapter;
import com.belvolia.jubao.jinjiao.ui.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 包赋项目投资详情
 */
@Route(path = "/jinjiao/product/detail")
public class InvBaoFuProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements InvProductDetailView, Refreshable {

    /**
     * Static, so one counter is shared by every instance and keeps counting across screens; it
     * goes up on each amount edit and is sent with every earnings request.
     */
    public static int refreshCount = 0;
    /**
     * Created in initData; every presenter call in this class needs initData to have run first.
     */
    public ProductDetailPresenter presenter;

    private LinearLayout rootLayout;  // 根容器
    private VerticalViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerListAdapter pagerAdapter;

    private String productId;
    private InvProductDetailBean product;
    /**
     * Static and read from the intent in initData (default 0), then passed to the basic info
     * fragment in initPager.
     */
    public static int productType;

    private LinearLayout formLayout;
    private Button submitButton;
    private EditText sharesInput;
    private Button decreaseButton;
    private Button plusButton;
    /**
     * Amount divided by increaseAmount with the fraction dropped, or 0 for empty input; e.g. 1550
     * with increase 100 gives 15.
     */
    private int shares;

    /**
     * Rebuilt by updateOrderInfo and sent to the presenter with each earnings request.
     */
    private ProductParams orderInfo = new ProductParams();  // 订单信息
    /**
     * Started after each amount edit and stopped in onRefresh; the listener set in initAction
     * reloads earnings when it finishes.
     */
    private CountdownTimer progressListener = new CountdownTimerImpl();  // 自动刷新收益
    /**
     * Returned by the presenter for the loaded product; it is null until showProductDetail runs,
     * and both the initial interest and the watcher use it.
     */
    private ProductDetailPresenter.InterestCalculator calculator;  // 收益计算器

    InvBaoFuProductDetailActivity.InvestPanel investPanel;  // 投资面板
    private TextWatcher sharesWatcher;
    /**
     * Interest for the current amount, worked out locally; showIncome adds the card income to it
     * to get the total.
     */
    public double investAmount;




    /**
     * 显示产品数据
     */
    @Override
    public void showProductDetail(InvProductDetailBean product) {
        rootLayout.setVisibility(View.VISIBLE);
        this.product = product;
        // Must run before showProductInfo, which calls calculator for the minimum amount's
        // interest.
        this.calculator = presenter.showProductDetail(this.product);

        showProductInfo();
        // The watcher is attached after showProductInfo has set the initial text, so that first
        // setText does not trigger a recalculation or start the countdown.
        initSharesWatcher();
        initShareButtons();
        bindProduct(product);
        // orderInfo has to be filled before loadInvestAmount sends it.
        updateOrderInfo();

        // 加载投资收益
        presenter.loadInvestAmount(orderInfo, refreshCount);
    }


    private void bindProduct(InvProductDetailBean bean) {
    }

    private void showProductInfo() {
        // The fragment list is rebuilt here, and index 0 is always the basic info fragment, so the
        // cast on the next lines holds.
        initPager();

        // 绑定产品基础信息
        InvBaoFuProductBasicInfoFrag fragment = (InvBaoFuProductBasicInfoFrag) fragments.get(0);
        fragment.bindProductDetail(product);

        // 显示表单
        formLayout.setVisibility(View.VISIBLE);

        // minValue stays 0 when shareMin or increaseAmount is missing; in that case the interest
        // view keeps whatever it showed before.
        Double minValue = 0d;
        if (product.shareMin != null && product.increaseAmount != null) {
            // shareMin times increaseAmount, e.g. shareMin 10 with increase 100 gives 1000, whose
            // interest becomes investAmount.
            minValue = product.getMinAmount();
            double interest = calculator.calculate(minValue, product.shareMin.intValue());
            investAmount = interest;
            investPanel.interestView.setText(MoneyUtil.formatAmount(String.valueOf(interest)));
        }
        // 起投金额
        investPanel.minValueView.setText(MoneyUtil.formatMoney(minValue));

        // 递增金额
        investPanel.increaseValueView.setText(MoneyUtil.formatMoney(product.increaseAmount));
        // 最大金额
        if (product.shareLimit > 0) {
            // A maximum is shown only when shareLimit is positive; 0 or a negative value hides the
            // row.
            investPanel.maxValueLayout.setVisibility(View.VISIBLE);
            investPanel.maxValueView.setText(MoneyUtil.formatMoney(product.getMaxAmount()));
        } else {
            investPanel.maxValueLayout.setVisibility(View.GONE);
        }

        // The starting amount is the minimum amount truncated to an int, e.g. 1000.0 becomes
        // "1000"; without shareMin it is "0".
        sharesInput.setText(String.valueOf((int) product.getMinAmount()));  // 起投金额
        sharesInput.setSelection(sharesInput.length());  // 设置光标在末尾
        // Matches the starting text: 1000 with increase 100 is 10 shares, the same as shareMin.
        shares = product.shareMin != null ? product.shareMin : 0;  // 默认份额
    }

    /**
     * 初始化viewpager
     */
    private void initPager() {
        // 添加Fragment
        fragments = new ArrayList<>();
        // Always the first page; the listener below and showProductInfo both cast index 0 to this
        // type.
        InvBaoFuProductBasicInfoFrag basicInfoFragment = InvBaoFuProductBasicInfoFrag.newInstance(productType);
        fragments.add(basicInfoFragment);
        // The web detail page is added as a second page only when detailUrl is non-empty, so the
        // pager holds one or two pages.
        if (product != null && !TextFormatUtil.isEmpty(product.detailUrl)) {
            AppWebFrag appWebFrag = new AppWebFrag(product.detailUrl, true);
            fragments.add(appWebFrag);
        }

        pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Returning to page 0 expands the indicator and scrolls the fragment to its top;
                // any other page collapses it.
                InvBaoFuProductBasicInfoFrag fragment = (InvBaoFuProductBasicInfoFrag) fragments.get(0);
                if (position == 0) {
                    fragment.setIndicatorExpanded(true);
                    fragment.scrollToTop();
                } else {
                    fragment.setIndicatorExpanded(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化和计算份额按钮事件
     */
    private void initShareButtons() {
        // The decrease button lowers the amount by one increase; setText then fires the watcher,
        // which re-reads shares from the text.
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mask lets a tap outside the panel hide the keyboard and the mask again.
                investPanel.maskView.setVisibility(View.VISIBLE);
                // 检测输入框
                readSharesInput();


                // shares is re-read first so typed edits count. Empty input does nothing, and at
                // or below shareMin only a message is shown; without shareMin there is no minimum.
                if (shares == 0) {
                    return;
                } else if (product.shareMin != null && shares <= product.shareMin) {
                    showMsg("起购金额为" + MoneyUtil.formatMoney(product.getMinAmount()) + "元");
                } else {
                    shares -= 1;
                    // The new text is the current amount minus increaseAmount, truncated; e.g.
                    // 1500 minus 100 gives "1400", and the watcher then sets shares to 14.
                    sharesInput.setText(String.valueOf((int) PreciseMath.subtract(Double.parseDouble(sharesInput.getText().toString()), product.increaseAmount)));
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mask is shown here as it is for the decrease button.
                investPanel.maskView.setVisibility(View.VISIBLE);
                // 检测输入框
                readSharesInput();

                // An empty field, or an amount below one increase, starts at exactly one increase,
                // e.g. "100".
                if (shares == 0) {
                    shares += 1;
                    sharesInput.setText(String.valueOf(product.increaseAmount.intValue()));
                } else {
                    // The remaining shares are checked before the per-user limit, and the limit
                    // applies only when shareLimit is positive.
                    if (shares >= product.restShares) {
                        showMsg("购买金额不能大于剩余金额");
                    } else if (product.shareLimit > 0 && shares >= product.shareLimit) {
                        showMsg("限购" + MoneyUtil.formatMoney(product.getMaxAmount()) + "元");
                    } else {
                        shares += 1;
                        // The current amount plus increaseAmount, truncated; e.g. 1400 plus 100
                        // gives "1500" and 15 shares.
                        sharesInput.setText(String.valueOf((int) PreciseMath.add(Double.parseDouble(sharesInput.getText().toString()), product.increaseAmount)));
                    }

                }
            }
        });
    }

    /**
     * 初始化份额输入框事件
     */
    private void initSharesWatcher() {

        // Without a loaded product no watcher is attached, because readSharesInput and calculator
        // both need the product.
        if (product != null) {
            sharesWatcher = new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // 检测输入框
                    readSharesInput();

                    final double interest;
                    // Interest is computed only for a positive share count; the calculator gets
                    // the raw amount and the share count.
                    if (shares > 0) {
                        interest = calculator.calculate(Double.parseDouble(sharesInput.getText().toString()), shares);
                    } else {
                        interest = 0;
                        shares = 0;
                    }

                    // Keeps the cursor at the end after the buttons replace the text.
                    sharesInput.setSelection(s.length());   // 设置光标在末尾
                    investAmount = interest;
                    investPanel.interestView.setText(MoneyUtil.formatMoney(interest) + "元");

                    // Each edit bumps the shared counter before orderInfo is rebuilt for the next
                    // earnings request.
                    refreshCount++;
                    updateOrderInfo();


                    // 显示收益详情
                    investPanel.setIncomeVisible(true);

                    // 开始定时
                    progressListener.start();
                }
            };
            // Attached only once the product is loaded; showProductInfo has already set the
            // starting amount.
            sharesInput.addTextChangedListener(sharesWatcher);
        }
    }

    /**
     * 更新订单数据
     */
    private void updateOrderInfo() {
        // Does nothing until a product is loaded.
        if (product != null) {
            orderInfo.productId = UserManager.getInstance().getUser().getId();
            orderInfo.maxAmount = investAmount;
            orderInfo.token = product.id;
            orderInfo.periodCount = 2;
            // Re-derives shares from the current text so the order amount follows what is typed,
            // not a stale count.
            readSharesInput();
            orderInfo.periodType = shares;
            // Share count times increaseAmount, e.g. 14 with increase 100 gives 1400; it is 0 when
            // the count is 0 or increaseAmount is missing or not positive.
            orderInfo.minAmount = product.getOrderAmount(orderInfo.periodType);
        }
    }

    /**
     * Stops the countdown so no earnings reload fires after a refresh.
     */
    @Override
    public void onRefresh() {
        // 停止定时刷新动画
        progressListener.stop();
    }

    /**
     * 显示收益
     */
    @Override
    public void showEarnings(double earnings) {
        // The presenter's earnings are passed on as card income and added to investAmount for the
        // total.
        investPanel.showIncome(earnings);
    }

    @Override
    public void onCheckInvestResult(InvCheckInvestBean bean) {

        // 检查是否可投资
        if (!bean.result) {
            // A refused check shows the server message in a dialog and stays on this screen.
            showTipDialog(bean.msg);
        } else {
            // A passed check opens the order screen with this product and the current share count.
            JJOrderActivity.start(getContext(), productId, shares);
        }
    }

    /**
     * 弹出确认对话框
     */
    public void showTipDialog(String content) {
        // A tip dialog with a single confirm button that only dismisses it.
        DialogBuilder.from(getContext(), MsgBoxBuilder.class)
                .withStyle(2)
                .setTitle("温馨提示")
                .setContent(content)
                .setPositiveBtn("确定", new DialogBuilder.OnDialogBoxClickListener() {
                    @Override
                    public void onClick(DialogBox dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }


    /**
     * 用户确认提交后检查是否能够投资
     */
    @Override
    public void onConfirmSubmit(String userId, String token) {
        // userId and token are not used; the check uses only productId and the current shares.
        presenter.checkInvest(productId, shares);
    }


    //------------------------------------
    // 	UI控件
    //------------------------------------


    /**
     * 绑定控件
     */
    public void bindViews() {

        // Called from initView before InvestPanel is built, so these fields are set before any
        // panel code runs.
        formLayout = (LinearLayout) findViewById(R.id.llayout_product_details_baofuform);
        submitButton = (Button) findViewById(R.id.btn_product_details_baofu_submit);
        sharesInput = (EditText) findViewById(R.id.et_product_details_baofu_shares);
        decreaseButton = (Button) findViewById(R.id.btn_product_details_baofu_decrease);
        plusButton = (Button) findViewById(R.id.btn_product_details_baofu_plus);

        // 提交事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The only check is whether a product was loaded; if not, its message is shown and
                // nothing is submitted.
                ProductBean bean = validateProduct();
                if (!bean.selected) {
                    showMsg(bean.title);
                } else {
                    // orderInfo is refreshed from the current input before authentication starts.
                    updateOrderInfo();
                    presenter.startAuth(productId);
                }
            }
        });

        // 布局大小变化监听器
        formLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A change in the form's bottom edge of at least a third of the screen height
                // counts as the keyboard opening or closing; e.g. a 1920 px screen gives a
                // threshold of 640.
                int maxHeight = ScreenUtil.getScreenHeight() / 3;
                int abs = Math.abs(bottom - oldBottom);
                if (abs >= maxHeight) {
                    // A bottom edge that moves up means the form shrank, so the mask is shown; a
                    // larger bottom edge hides it.
                    if (bottom - oldBottom < 0) {
                        // 弹出遮罩界面
                        investPanel.maskView.setVisibility(View.VISIBLE);
                    } else {
                        investPanel.maskView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 读取数量输入框
     */
    public int readSharesInput() {
        // Needs a loaded product for increaseAmount; text that does not parse as a number makes
        // Double.parseDouble throw NumberFormatException.
        if (!sharesInput.getText().toString().equals("")) {
            // The (int) cast drops any fraction, so an amount between two steps counts as the
            // lower step.
            shares = (int) PreciseMath.divideDefaultScale(Double.parseDouble(sharesInput.getText().toString()), product.increaseAmount);
        } else {
            shares = 0;
        }
        return shares;
    }

    /**
     * 验证通过后检查是否能够投资
     */
    public void onVerified() {
        // Runs the same invest check as onConfirmSubmit with the current productId and shares.
        presenter.checkInvest(productId, shares);
    }

    /**
     * Reloads the product (Refreshable), e.g. after an auth dialog that was shown over this screen.
     */
    @Override
    public void refresh() {
        // The reloaded product returns through showProductDetail, which rebuilds the pager and
        // panel.
        presenter.loadProductDetail(productId);
    }

    @Override
    protected int getLayout() {
        // The panel's views are looked up in this same layout by InvestPanel.
        return R.layout.activity_product_details_baofu;
    }

    @Override
    public void initAction() {
        // 定时更新收益区域
        progressListener.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onFinish() {
                // 显示收益详情
                investPanel.setIncomeVisible(true);
                // Shows the loading icons, then reloads earnings with the latest orderInfo and
                // refreshCount.
                presenter.loadInvestAmount(orderInfo, refreshCount);
            }
        });

    }

    @Override
    public void initData() {
        // The presenter is created before the load request below, which uses it.
        presenter = new ProductDetailPresenter(this);

        productId = getIntent().getStringExtra("productId");
        // Defaults to 0 when the intent has no productType.
        productType = getIntent().getIntExtra("productType", 0);

        presenter.loadProductDetail(productId);

    }

    @Override
    public void initView() {

        // Root and pager are bound first; the root stays hidden until showProductDetail makes it
        // visible.
        rootLayout = (LinearLayout) findViewById(R.id.ll_product_details_baofu);
        viewPager = (VerticalViewPager) findViewById(R.id.viewpager_product_details_baofu);

        bindViews();  // 绑定控件

        // 初始化投资面板
        investPanel = new InvBaoFuProductDetailActivity.InvestPanel(getContext());

        // 顶部
        initTitleBar(this).setTitle("项目详情").show();
    }

    /**
     * 投资面板（收益计算和收益详情）
     */
    public class InvestPanel {
        /**
         * As an inner class, the panel looks up its views in the activity's layout and reads the
         * activity fields rootLayout, sharesInput and investAmount.
         */
        private Context context;
        public FrameLayout maskView;  // 遮罩层
        public LinearLayout infoPanel;  // 数据面板

        // 产品信息
        public TextView minValueView;  // 起投金额
        public TextView increaseValueView;  // 递增金额
        public TextView maxValueView;  // 最大金额
        public LinearLayout maxValueLayout;  // 最大金额布局
        public TextView totalIncomeTitle;  // 总收益标题
        public TextView totalIncomeView;  // 总收益
        public ImageView totalIncomeIcon;  // 总收益（加载效果）
        public TextView interestView;  // 项目总收益
        public LinearLayout plusSignLayout;  // +号布局
        public LinearLayout cardIncomeLayout;  // 卡券收益布局
        public TextView cardIncomeView;  // 当前卡券收益
        public ImageView cardIncomeIcon;  // 当前卡券收益（加载效果）

        // 收益详情弹出框
        public PopupWindow tipPopup;

        /**
         * Views are bound before the popup is created, but the title's click only opens tipPopup
         * later, so the popup exists by then.
         */
        public InvestPanel(Context context) {
            this.context = context;

            // 绑定控件
            bindViews();

            // 生成收益信息窗
            createTipPopup();
        }

        /**
         * 绑定投资面板控件
         */
        public void bindViews() {

            maskView = (FrameLayout) findViewById(R.id.flayout_invest_income_masker);
            infoPanel = (LinearLayout) findViewById(R.id.llayout_invest_income_infopannel);
            minValueView = (TextView) findViewById(R.id.tv_invest_min_value);
            increaseValueView = (TextView) findViewById(R.id.tv_invest_increase_value);
            maxValueView = (TextView) findViewById(R.id.tv_invest_max_value);
            maxValueLayout = (LinearLayout) findViewById(R.id.ll_invest_max_value);

            totalIncomeTitle = (TextView) findViewById(R.id.tv_invest_income_detail_totalincome_title);
            totalIncomeView = (TextView) findViewById(R.id.tv_invest_income_detail_totalincome);
            totalIncomeIcon = (ImageView) findViewById(R.id.iv_invest_income_detail_totalincome);

            interestView = (TextView) findViewById(R.id.tv_invest_income_detail_interest);
            plusSignLayout = (LinearLayout) findViewById(R.id.ll_invest_income_detail_plussign);
            cardIncomeLayout = (LinearLayout) findViewById(R.id.ll_invest_income_detail_cardincome);
            cardIncomeView = (TextView) findViewById(R.id.tv_invest_income_detail_cardincome);
            cardIncomeIcon = (ImageView) findViewById(R.id.iv_invest_income_detail_cardincome);


            // 总收益标题点击事件
            totalIncomeTitle.setOnClickListener(new View.OnClickListener() {
                // The popup is shown at the top-left of the root layout at full size, covering the
                // screen.
                @Override
                public void onClick(View v) {
                    // 显示收益说明弹窗
                    tipPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
                }
            });
            // 点击空白区域事件
            maskView.setOnClickListener(new View.OnClickListener() {
                // A tap on the mask hides the keyboard for the amount field and then hides the
                // mask.
                @Override
                public void onClick(View v) {
                    // 关闭键盘
                    ScreenUtil.hideKeyboard(getContext(), sharesInput.getWindowToken());
                    maskView.setVisibility(View.GONE);
                }
            });

            // 拦截掉点击空白区域的事件传递
            infoPanel.setOnClickListener(null);
        }

        /**
         * 显示收益
         */
        public void showIncome(double cardIncome) {
            // Loaded values replace the loading icons; the card income row and plus sign are shown
            // only for a positive card income.
            setIncomeVisible(false);

            setCardIncomeVisible(cardIncome > 0);
            cardIncomeView.setText(MoneyUtil.formatAmount(String.valueOf(cardIncome)));  // 当前卡券收益

            // Total is the local interest plus card income, e.g. 12.5 plus 3 gives 15.5.
            double total = PreciseMath.add(investAmount, cardIncome);
            totalIncomeView.setText(MoneyUtil.formatAmount(String.valueOf(total)));  // 总收益
        }


        /**
         * 设置收益加载效果是否可见
         *
         * @param visible 是否可见
         */
        public void setIncomeVisible(boolean visible) {
            // true shows the loading icons and hides the numbers; false does the reverse.
            int iconVisible = visible ? View.VISIBLE : View.GONE;  // 加载动画可见，其它界面GONE
            int numenStringVisible = visible ? View.GONE : View.VISIBLE;  // 数字可见，其它界面GONE

            cardIncomeIcon.setVisibility(iconVisible);
            cardIncomeView.setVisibility(numenStringVisible);

            totalIncomeIcon.setVisibility(iconVisible);
            totalIncomeView.setVisibility(numenStringVisible);
        }

        /**
         * 生成收益详情对话框
         */
        public PopupWindow createTipPopup() {

            // 加载收益说明布局
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_jinjiao_product_details_earnings, null);

            TextView titleView = (TextView) view.findViewById(R.id.tv_product_details_earnings_title);
            TextView contentView = (TextView) view.findViewById(R.id.tv_product_details_earnings_content);
            Button okButton = (Button) view.findViewById(R.id.btn_product_details_earnings_ok);

            // 设置标题
            titleView.setText("什么是预期总收益？");

            // 设置内容
            String content = "卡券收益：" +
                    "卡券收益是系统默认在您账户中选择符合当前产品使用条件的最高收益卡券，" +
                    "您可在订单确认页对所使用的卡券进行修改。";
            SpannableString sp = new SpannableString(content);
            // Only the leading label is bold, while the size and grey colour cover the whole text.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, "卡券收益：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(TextFormatUtil.spToPx(14)), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(sp);

            // The popup fills the parent, with a translucent dark background over the screen.
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            tipPopup.setBackgroundDrawable(dw);

            // 设置点击popup之外的也区域隐藏
            tipPopup.setOutsideTouchable(true);

            tipPopup.setFocusable(true);

            // 关闭事件
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button only dismisses the popup; it can be shown again from the
                    // title.
                    tipPopup.dismiss();
                }
            });

            // The popup is also kept in tipPopup; the constructor ignores the return value.
            return tipPopup;
        }

        /**
         * 设置卡券收益是否可见
         */
        public void setCardIncomeVisible(boolean visible) {
            // The card income row and the plus sign before it are always shown or hidden together.
            int isVisible = visible ? View.VISIBLE : View.GONE;

            cardIncomeLayout.setVisibility(isVisible);
            plusSignLayout.setVisibility(isVisible);
        }
    }

    /**
     * 验证产品是否能够提交
     *
     * @return 判断结果
     */
    private ProductBean validateProduct() {

        // selected true means the product passed; otherwise title holds the message to show.
        ProductBean result = new ProductBean();
        if (product == null) {
            result.title = "获取产品信息失败";
        } else {
            result.selected = true;
        }

        return result;
    }
}
