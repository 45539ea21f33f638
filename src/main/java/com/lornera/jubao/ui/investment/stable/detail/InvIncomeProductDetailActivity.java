/*
 * Shows one fixed-income investment product, lets the user choose an amount, estimates its
 * interest locally and asks the presenter for extra card income before an order is placed. The
 * flow begins in afterInitViews, which reads the intent extras and calls
 * presenter.loadProductDetail. The presenter answers through showProductDetail, which stores the
 * product, picks a calculator, renders the page and binds the amount watcher and buttons. Edits to
 * the amount update the local interest and the shared order, then start a countdown whose end
 * calls presenter.loadIncome; showIncome displays the result. Submitting runs checkProductUsable
 * and then presenter.loadAgreement, whose showAgreement callback leads to goToInvest.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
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
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.InvStepRevBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.InvIncomeOrderActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PeriodFormatter;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.util.common.countdown.Countdown;
import com.lornera.jubao.util.common.countdown.CountdownTimer;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.adapter.FragmentListPagerAdapter;
import com.lornera.jubao.view.fragment.AppWebFrag;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/invest/stable/detail")
public class InvIncomeProductDetailActivity extends NoActionBarActivity implements InvestIncomeDetailView {
   private InvProductDetailBean product;

   /**
    * Multiplies the share count by the product's single interest value, ignoring the amount;
    * returns 0 while the product or its interest is null.
    */
   private class FixedInterestCalculator implements InterestCalculator {
      @Override
      public double calculateInterest(double amount, double shares) {
         double FixedInterest = 0.0;

         if ( (product != null) && (product.interest != null) ) {
            FixedInterest = shares * product.interest;
         }
         return FixedInterest;
      }
   }

   /**
    * Half-open range test: a negative maxAmt means no upper bound. With minAmt 1000 and maxAmt
    * 5000, an amount of 4999 matches and 5000 does not.
    */
   private boolean inStepRange(double amount, double minAmt, double maxAmt) {
      if (maxAmt < 0) {
         return amount >= minAmt;
      } else {
         return (amount >= minAmt) && (amount < maxAmt);
      }
   }

   /**
    * Chooses the rate from the product's step list by amount and scales it by the share count.
    */
   private class StepInterestCalculator implements InterestCalculator {
      @Override
      public double calculateInterest(double amount, double shares) {
         double interest = 0.0;

         if ( (product != null) && (product.stepList != null) ) {
            // The first matching step wins, so overlapping steps resolve in list order; if no step
            // matches, the rate stays 0 and the result is 0.
            for (InvStepRevBean step : product.stepList) {
               if ( inStepRange(amount, step.minAmt, step.maxAmt) ) {
                  interest = step.interest;
                  break;
               }
            }
            return interest * shares;
         }
         return interest;
      }
   }

   /**
    * The presenter calls back into this activity through the InvestIncomeDetailView methods
    * showProductDetail, showIncome and showAgreement.
    */
   public InvestIncomeDetailPresenter presenter = new InvestIncomeDetailPresenter(this);
   /**
    * Null until showProductDetail runs createCalculator; showProduct and the amount watcher both
    * rely on it being set first.
    */
   private InterestCalculator interestCalculator;
   /**
    * Started on every amount edit and cancelled by refreshView; when it finishes, the card income
    * is requested from the presenter.
    */
   private Countdown dataLoader = new CountdownTimer();
   private PopupWindow earningsPopup;

   private LinearLayout rootLayout;
   private EditText sharesInput;
   private TextView interestText;
   private TextView inquiryText;
   private TextView totalIncomeText;
   private ImageView totalIncomeIcon;
   private TextView cardIncomeText;
   private ImageView cardIncomeIcon;
   private Button decreaseButton;
   private Button plusButton;
   private LinearLayout cardIncomeLayout;
   private LinearLayout plusSignLayout;

   private String productCode;
   /**
    * Local estimate only: showProduct and the amount watcher set it, fillOrderInfo copies it into
    * order.discount, and showIncome adds the card income to it.
    */
   public double interest;// 收益
   /**
    * Always derived from the amount text divided by product.shareAmt and truncated, so with
    * shareAmt 100 an input of "550" gives 5.
    */
   private int shares;// 份额

   /**
    * The extras written here are read back under the same keys in afterInitViews.
    */
   public static void launch(Context context, String mProductCode, int type, int ganJinLoading) {
      EkIntent intent = new EkIntent(context, InvIncomeProductDetailActivity.class);
      intent.putExtra("INTENT_KEY_PARAM_COMMEN", mProductCode);
      intent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", type);
      intent.putExtra("showGanJinLoading", ganJinLoading);
      intent.putExtra("INTENT_KEY_NEEDUSER", true);
      context.startActivity(intent);
   }

   /**
    * Binds every view field; it must run before initListeners, whose listeners are attached to
    * these views.
    */
   @Override
   public void initViews() {
      setContentView(R.layout.activity_invest_income_detail);

      rootLayout = (LinearLayout)findViewById(R.id.root_invest_income_detail);
      maxValueLayout = (LinearLayout)findViewById(R.id.ll_invest_max_value);
      maskLayer = (FrameLayout)findViewById(R.id.flayout_invest_income_masker);
      infoPanel = (LinearLayout)findViewById(R.id.llayout_invest_income_infopannel);
      minValueText = (TextView)findViewById(R.id.tv_invest_min_value);
      maxValueText = (TextView)findViewById(R.id.tv_invest_max_value);
      increaseValueText = (TextView)findViewById(R.id.tv_invest_increase_value);
      titleImage = (ImageView)findViewById(R.id.img_invest_income_titlebar);
      detailForm = (LinearLayout)findViewById(R.id.llayout_invest_income_detailform);
      submitButton = (Button)findViewById(R.id.btn_invest_income_submit);
      sharesInput = (EditText)findViewById(R.id.et_invest_income_detail_shares);
      decreaseButton = (Button)findViewById(R.id.btn_invest_income_detail_decrease);
      plusButton = (Button)findViewById(R.id.btn_invest_income_detail_plus);
      interestText = (TextView)findViewById(R.id.tv_invest_income_detail_interest);
      inquiryText = (TextView)findViewById(R.id.tv_invest_income_detail_inquiry);
      totalIncomeText = (TextView)findViewById(R.id.tv_invest_income_detail_totalincome);
      totalIncomeIcon = (ImageView)findViewById(R.id.iv_invest_income_detail_totalincome);
      cardIncomeText = (TextView)findViewById(R.id.tv_invest_income_detail_cardincome);
      cardIncomeIcon = (ImageView)findViewById(R.id.iv_invest_income_detail_cardincome);
      plusSignLayout = (LinearLayout)findViewById(R.id.ll_invest_income_detail_plussign);
      cardIncomeLayout = (LinearLayout)findViewById(R.id.ll_invest_income_detail_cardincome);
      viewPager = (VerticalViewPager)findViewById(R.id.viewpager_invest_income_detail);
      this.setSwipeBackEnabled(true);

      // Builds the popup now so that inquiryText's click handler, attached in initListeners,
      // always has a window to show.
      initEarningsPopup();
   }

   @Override
   public Context getContext() {
      return null;
   }

   @Override
   public void initListeners() {
      // When the countdown ends, the income icons are put in their loading state and the presenter
      // is asked for card income for the current order and edit count.
      dataLoader.setListener(new Countdown.Listener() {
         @Override
         public void onFinish() {
            setCardIncomeVisible(true);
            presenter.loadIncome(order, changeCount);
         }
      });

      titleImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            com.evtelin.analytics.AnalyticsTracker.onEvent(InvIncomeProductDetailActivity.this, "invest_button");
            com.evtelin.EventTracker.trackEvent(InvIncomeProductDetailActivity.this,
							"理财", "立即投资按钮",
							"按钮", 1);
            // The product's availability is checked before the agreement request; a failure shows
            // its message and nothing is sent.
            ValidationResult validate = checkProductUsable();
            if (!validate.valid) {
               showToast(validate.message);
            } else {
               // Sends the entered amount text parsed as an int, or 0 if it cannot be parsed.
               int mOrderType = CommonUtil.parseIntOrDefault(sharesInput
									.getText().toString(), 0);
               presenter.loadAgreement(productCode, mOrderType);
            }
         }
      });

      maskLayer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ViewUtil2.hideKeyboard(InvIncomeProductDetailActivity.this, sharesInput.getWindowToken());
            maskLayer.setVisibility(View.GONE);
         }
      });

      // Setting a null listener still makes the panel clickable, so the panel consumes taps
      // itself.
      infoPanel.setOnClickListener(null);
      detailForm.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
         @Override
         public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
										   int oldRight, int oldBottom) {
            final int screenHeight = ViewUtil2.getScreenHeight();

            // Only large height changes count: on a 1920-pixel screen the form must move by at
            // least 640 pixels. A shrink shows the mask, a growth hides it, and smaller changes
            // leave it alone.
            if (Math.abs(bottom - oldBottom) >= screenHeight / 3) {
               if ((bottom - oldBottom) < 0)
                  maskLayer.setVisibility(View.VISIBLE);
               else
                  maskLayer.setVisibility(View.GONE);
            }
         }
      });

      inquiryText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Covers the whole root layout, since the popup was created at full width and height.
            earningsPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
         }
      });
   }

   /**
    * Stops a pending income reload so that no late onFinish fires after the view is refreshed.
    */
   @Override
   public void refreshView() {
      dataLoader.cancel();
   }

   /**
    * Static, so the value read from the intent is shared by every instance of this activity.
    */
   protected static int ganJinLoading = 0;
   private VerticalViewPager viewPager;
   private FragmentListPagerAdapter pagerAdapter;
   private List<Fragment> fragments;
   private FrameLayout maskLayer;
   private LinearLayout infoPanel;

   private TextView minValueText;
   private TextView maxValueText;
   private TextView increaseValueText;
   private LinearLayout maxValueLayout;
   private ImageView titleImage;
   private LinearLayout detailForm;
   private Button submitButton;
   private TextWatcher amountWatcher;
   /**
    * One order object is reused and overwritten by fillOrderInfo; it is both sent to loadIncome
    * and passed on to the order page.
    */
   private OrderInfo order = new OrderInfo();
   public static int productType;
   /**
    * Static counter, increased on each amount edit and sent with every income request.
    */
   public static int changeCount = 0;

   @Override
   public void afterInitViews() {
      com.evtelin.analytics.AnalyticsTracker.onEvent(this, "product_detail");
      com.evtelin.EventTracker.trackEvent(this, "理财", "产品详情",
				"页面", 1);
      productCode = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
      productType = getIntent().getIntExtra("INTENT_KEY_PARAM_COMMENSECOND", 0);
      // A failure while reading this extra is only logged, and the previous static value is kept.
      try {
         ganJinLoading = getIntent().getIntExtra("showGanJinLoading", 0);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The product is still null at this point; everything that depends on it waits for the
      // showProductDetail callback.
      presenter.loadProductDetail(productCode);
   }

   /**
    * Renders the detail page from the loaded product. It expects both product and
    * interestCalculator to be set already.
    */
   private void showProduct() {
      // The pager must exist first because the next line fetches its first fragment.
      initPager();
      ((InvestIncomeDetail1Frag)fragments.get(0)).showProductDetail(product);

      if ( (product.shareMin != null) && (product.shareAmt != null) ) {
         // The starting amount is shareAmt × shareMin; with shareAmt 100 and shareMin 10 it is
         // 1000, and the interest is computed for 10 shares.
         Double amount = BigDecimalUtil.multiply(product.shareAmt, product.shareMin);
         Double interest = interestCalculator.calculateInterest(amount, product.shareMin);

         interestText.setText(CommonUtil.formatAmount(interest));
         this.interest = interest;
      }

      // Minimum and limit amounts are share counts multiplied by the per-share amount.
      minValueText.setText(CommonUtil.formatAmount(BigDecimalUtil.multiply(Double.parseDouble(String.valueOf(product.shareMin)), product.shareAmt)));// 起购金额
      maxValueText.setText(CommonUtil.formatAmount(BigDecimalUtil.multiply(Double.parseDouble(String.valueOf(product.shareLimit)), product.shareAmt)));// 限购金额
      // A limit of zero or less means there is no purchase cap, so the max row is hidden.
      if (product.shareLimit > 0) {
         maxValueLayout.setVisibility(View.VISIBLE);
         increaseValueText.setText(CommonUtil.formatAmount(product.shareAmt));// 递增金额
      } else {
         maxValueLayout.setVisibility(View.GONE);
      }
      // The input holds a currency amount, not a count. The amount watcher is not yet attached
      // here, so this initial text triggers no income reload.
      sharesInput.setText(String.valueOf((int)BigDecimalUtil.multiply(Double.parseDouble(String.valueOf(product.shareMin)), product.shareAmt)));
      shares = product.shareMin;
      sharesInput.setSelection(sharesInput.length());

      // 判断产品状态
      if ( (product.saleStatus != null) && (product.status != null) ) {
         // Submit is enabled only for status 4 with sale status 0; this method never disables it.
         if ( (product.status == 4)
							&& (product.saleStatus == 0) ) {
            this.submitButton.setEnabled(true);
         }
      }
      // Statuses 3 and 5 only change the button label; other values keep the layout's text.
      if (product.status != null) switch (product.status) {
         case 3:
            this.submitButton.setText("敬请期待");
            break;
         case 5:
            this.submitButton.setText("已售罄");
            break;
         default:
            break;
      }
   }

   /**
    * Copies the product's fields into the tracker's shared product bean and then records a
    * "ViewProduct" event with them.
    */
   private void reportProductSensors(InvProductDetailBean d) {
      SensorTracker.getProductBean().ProjectName = d.productName;
      SensorTracker.getProductBean().ProductType = d.productType;
      SensorTracker.getProductBean().ProjectType = d.projectType;
      SensorTracker.getProductBean().InterestStartTime = d.StartDate;
      SensorTracker.getProductBean().ReleaseTime = d.bornTime;
      SensorTracker.getProductBean().IncomeType = d.repayMode;
      SensorTracker.getProductBean().projectexpires = PeriodFormatter.parseFirstInt(d.lnPeriod);
      SensorTracker.getProductBean().InterestRateText = d.annRevDesc;
      SensorTracker.getProductBean().LeastAmountOfInvestment = BigDecimalUtil.multiply(d.shareAmt,
							d.shareMin);
      // If annRev cannot be parsed, the error is logged and the bean keeps its earlier
      // InterestRate.
      try {
         SensorTracker.getProductBean().InterestRate = Double.parseDouble(String.valueOf(d.annRev));
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
      SensorTracker.trackEvent("ViewProduct", this);
   }

   /**
    * Builds a fresh fragment list each time. The first page is always the detail fragment, which
    * later code casts to.
    */
   private void initPager() {
      fragments = new ArrayList<>();
      fragments.add(InvestIncomeDetail1Frag.newInstance(productType));
      // A second page showing the risk URL is added only when that URL is non-empty.
      if (product != null && !CommonUtil.isEmpty(product.projectRiskUrl)) {
         fragments.add(new AppWebFrag(product.projectRiskUrl, true));
      }
      pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
      viewPager.setAdapter(pagerAdapter);
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            InvestIncomeDetail1Frag f = (InvestIncomeDetail1Frag)fragments.get(0);
            // Returning to the first page turns its expand hint on and scrolls it to the top; any
            // other page turns the hint off.
            if (position == 0) {
               f.updateExpandHint(true);
               f.scrollToTop();
            } else {
               f.updateExpandHint(false);
            }
         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      });
   }

   /**
    * Each text change recomputes shares and interest, refreshes the order and restarts the income
    * countdown. It does nothing while product is null.
    */
   private void bindAmountWatcher() {
      if (product != null) {
         amountWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

               // Empty text resets shares to 0 and leaves the interest at 0; otherwise the text is
               // read as a currency amount.
               if (!sharesInput.getText().toString().equals("")) {
                  shares = (int)BigDecimalUtil.divideDefault(Double.parseDouble(sharesInput
                        .getText().toString()), product.shareAmt);
               } else {
                  shares = 0;
               }

               // Keeps the cursor at the end, including after programmatic setText calls from the
               // plus and minus buttons.
               sharesInput.setSelection(s.length());
               double interest = 0.0;
               if (!sharesInput.getText().toString().equals("")) {
                  interest = interestCalculator.calculateInterest((Double
                        .parseDouble(sharesInput.getText().toString())), shares);
               }
               InvIncomeProductDetailActivity.this.interest = interest;
               interestText.setText(CommonUtil.formatAmount(interest) + "元");

               // Incremented before fillOrderInfo and the countdown, so the request that follows
               // carries the new count.
               InvIncomeProductDetailActivity.changeCount++;
               fillOrderInfo();
               setCardIncomeVisible(true);
               // The icons are shown as loading until the countdown ends and showIncome switches
               // back to text.
               dataLoader.start();
            }
         };
         sharesInput.addTextChangedListener(amountWatcher);
      }
   }

   /**
    * Both buttons step the amount by one share amount and rely on the watcher, fired by setText,
    * for the recalculation.
    */
   private void bindButtons() {
      decreaseButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            maskLayer.setVisibility(View.VISIBLE);
            if (!sharesInput.getText().toString().equals("")) {
               shares = (int)BigDecimalUtil.divideDefault(Double
                     .parseDouble(sharesInput.getText().toString()),
										product.shareAmt);
               // At or below the minimum share count only a toast is shown; with shareMin 5 and
               // shareAmt 100, an amount of 500 cannot go lower.
               if (shares <= product.shareMin) {
                  InvIncomeProductDetailActivity.this.showToast("起购金额为"
										+ CommonUtil
										.formatAmount(BigDecimalUtil.multiply(Double.parseDouble(String.valueOf(product.shareMin)),
												product.shareAmt)) + "元");
               } else {
                  // The new text is the current amount minus shareAmt, truncated to int; 1000
                  // becomes 900 with shareAmt 100.
                  shares--;
                  sharesInput
                        .setText((int)BigDecimalUtil.subtract(Double
                              .parseDouble(sharesInput.getText()
                                    .toString()),
											product.shareAmt)
                              + "");
               }
            } else {
               // An empty field only resets the count; the text stays empty.
               shares = 0;
            }
         }
      });
      plusButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            maskLayer.setVisibility(View.VISIBLE);
            if (!sharesInput.getText().toString().equals("")) {
               shares = (int)BigDecimalUtil.divideDefault(Double
                     .parseDouble(sharesInput.getText().toString()),
										product.shareAmt);
               // Remaining shares are checked before the per-user limit, and the limit is checked
               // only when it is positive.
               if (shares >= product.restShares) {
                  InvIncomeProductDetailActivity.this.showToast("购买金额不能大于剩余金额");
               } else if (product.shareLimit > 0 && shares >= product.shareLimit) {
                  InvIncomeProductDetailActivity.this.showToast("限购"
										+ CommonUtil
										.formatAmount(BigDecimalUtil.multiply(Double.parseDouble(String.valueOf(product.shareLimit)),
												product.shareAmt)) + "元");
               } else {
                  shares++;
                  sharesInput
                        .setText((int)BigDecimalUtil.add(Double
                              .parseDouble(sharesInput.getText()
                                    .toString()),
											product.shareAmt)
                              + "");
               }

            } else {
               // An empty field starts at exactly one share, written as one share amount.
               shares = 0;
               shares++;
               sharesInput.setText(String.valueOf(product.shareAmt.intValue()));
            }
         }
      });
   }

   /**
    * Shows the card income row together with its plus sign; showIncome passes true only when the
    * card income is positive.
    */
   public void setPlusRowVisible(boolean isVisible) {
      int visible = isVisible ? View.VISIBLE : View.GONE;
      this.cardIncomeLayout.setVisibility(visible);
      this.plusSignLayout.setVisibility(visible);
   }
   /**
    * Toggles each income icon against its text, so exactly one of the pair is visible at a time.
    */
   public void setCardIncomeVisible(boolean isAnim) {
      // 动画时显示图标
      int animVis = isAnim ? View.VISIBLE : View.GONE;
      // 静止时显示文字
      int staticVis = isAnim ? View.GONE : View.VISIBLE;

      cardIncomeIcon.setVisibility(animVis);
      cardIncomeText.setVisibility(staticVis);

      this.totalIncomeIcon.setVisibility(animVis);
      this.totalIncomeText.setVisibility(staticVis);
   }

   /**
    * 填充投资记录属性
    */
   private void fillOrderInfo() {
      // Recomputes shares from the current text rather than trusting the field, then fills the
      // order with the count, price and current interest estimate.
      if (product != null) {
         order.user = getAppUser().toSummary();
         order.discount = interest;
         order.orderNo = this.product.productId;
         order.payType = 2;
         if (!sharesInput.getText().toString().equals("")) {
            shares = (int)BigDecimalUtil.divideDefault(
                  Double.parseDouble(sharesInput.getText().toString()),
										product.shareAmt);
         } else {
            shares = 0;
         }
         order.orderType = shares;// 份数
         // Price is the share count times the share amount, so 5 shares at 100 gives 500.
         order.price = product.shareAmt * order.orderType;
         // A null businessType on the product leaves the order's previous value in place.
         if (product.businessType != null) {
            order.businessType = product.businessType;
         }
      }
   }

   /**
    * Runs after the agreement check passes; the order is filled first because validateInvest reads
    * order.orderType.
    */
   public void goToInvest() {

      fillOrderInfo();
      ValidationResult result = validateInvest();
      if (!result.valid) {
         showToast(result.message);
      } else {
         EkIntent intent = new EkIntent(this, InvIncomeOrderActivity.class);
         intent.putParam(order);
         intent.putExtra("productType", productType);
         startActivityNeedUser(intent, true);
         SensorTracker.trackEvent("ClickToInvest", this);
      }
   }

   /**
    * The checks run in a fixed order, and only the first failing message is returned.
    */
   private ValidationResult validateInvest() {
      ValidationResult result = new ValidationResult();
      // An empty or unparsable input counts as amount 0.
      double orderamount = !sharesInput.getText().toString().equals("") ? CommonUtil
					.parseDoubleOrDefault(sharesInput.getText().toString(), 0.0) : 0;

      if (order.orderType < product.shareMin) {
         result.message = "最少购买金额为"
							+ CommonUtil.formatAmount(BigDecimalUtil.multiply(
									Double.parseDouble(String.valueOf(product.shareMin)),
									product.shareAmt)) + "元";
      } else if (BigDecimalUtil.subtract(orderamount, BigDecimalUtil
							.subtract(product.shareAmt, product.minAmt))
							% product.shareAmt > 0) {// 利用递增金额判断是否满足条件
         // The amount minus (shareAmt − minAmt) must divide evenly by shareAmt; with both at 100,
         // an amount of 550 leaves 50 and fails, while 500 passes.
         result.message = "投资金额必须为递增金额的整数倍";
      } else if (!(order.orderType > 0)) {
         result.message = "购买金额须大于0";
      } else if (order.orderType > product.restShares) {
         result.message = "购买金额不能大于剩余金额";
      } else if (product.shareLimit > 0 && order.orderType > product.shareLimit) {
         result.message = "限购"
							+ CommonUtil.formatAmount(BigDecimalUtil.multiply(
									Double.parseDouble(String.valueOf(product.shareLimit)),
									product.shareAmt)) + "元";
      } else {
         result.valid = true;
      }
      return result;
   }

   /**
    * The product is unusable when it has not loaded or when isProductUseable is null or 0; in the
    * latter case its own disableMsg is shown.
    */
   private ValidationResult checkProductUsable() {
      ValidationResult result = new ValidationResult();
      if (product == null) {
         result.message = "获取产品信息失败";
      } else if ( (product.isProductUseable == null) || (product.isProductUseable == 0) ) {
         result.message = product.disableMsg;
      } else {
         result.valid = true;
      }
      return result;
   }

   /**
    * Chooses the step calculator only for value 3; null and every other value use the fixed
    * calculator.
    */
   private InterestCalculator createCalculator(Integer repayMode) {
      InterestCalculator calculator;

      if (repayMode == null) {
         calculator = new FixedInterestCalculator();
      } else {
         switch (repayMode) {
            case 3:
               calculator = new StepInterestCalculator();
               break;
            default:
               calculator = new FixedInterestCalculator();
               break;
         }
      }
      return calculator;
   }

   /**
    * The order matters: the calculator is set before showProduct uses it, the watcher is bound
    * after the initial setText, and the order is filled before the first income request.
    */
   @Override
   public void showProductDetail(InvProductDetailBean bean) {
      rootLayout.setVisibility(View.VISIBLE);
      this.product = bean;
      this.interestCalculator = createCalculator(this.product.revType);
      showProduct();
      bindAmountWatcher();
      bindButtons();
      reportProductSensors(bean);
      fillOrderInfo();
      presenter.loadIncome(order, changeCount);// 页面初始化
   }

   /**
    * Ends the loading state and shows the card income, with the total as the local interest plus
    * the card income, both floor-formatted.
    */
   @Override
   public void showIncome(double cardInterest) {
      this.setCardIncomeVisible(false);
      this.setPlusRowVisible(cardInterest > 0.0d);
      this.cardIncomeText.setText(CommonUtil.formatDecimalFloor(String.valueOf(cardInterest)));
      double totalInterest = BigDecimalUtil.add(this.interest, cardInterest);
      this.totalIncomeText.setText(CommonUtil.formatDecimalFloor(String.valueOf(totalInterest)));
   }

   /**
    * Code "1000" continues to goToInvest; any other code goes to handleAuthFailure with its memo.
    */
   @Override
   public void showAgreement(String agree, String agreementMemo) {
      if (!"1000".equals(agree)) {
         this.handleAuthFailure(agree, agreementMemo);
      } else {
         goToInvest();
      }
   }

   /**
    * Builds the full-screen help popup explaining expected total income and stores it in
    * earningsPopup, which the inquiry click handler shows.
    */
   public PopupWindow initEarningsPopup() {
      LayoutInflater mInflater = LayoutInflater.from(this);
      View view = mInflater.inflate(R.layout.dialog_product_details_earnings, null);
      TextView tvTitle = (TextView)view.findViewById(R.id.tv_product_details_earnings_title);
      TextView tvContent = (TextView)view.findViewById(R.id.tv_product_details_earnings_content);
      Button btnOk = (Button)view.findViewById(R.id.btn_product_details_earnings_ok);
      tvTitle.setText("什么是预期总收益？");
      String msg = "卡券收益：" + "卡券收益是系统默认在您账户中选择符合当前产品使用条件的最高收益卡券，您可在订单确认页对所使用的卡券进行修改。";
      SpannableString ss = new SpannableString(msg);
      // Bold covers the label prefix; the text size and gray color spans below cover the message
      // text.
      ss.setSpan(
					new StyleSpan(Typeface.BOLD),
					0,
					"卡券收益：".length() - 1,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
      ss.setSpan(
					new AbsoluteSizeSpan(CommonUtil.spToPx(14)),
					0,
					msg.length() - 1,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
      ss.setSpan(
					new ForegroundColorSpan(Color.parseColor("#999999")),
					0,
					msg.length() - 1,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
      tvContent.setText(ss);
      // 下面是PopupWindow的实例化，同时初始化它的宽高
      earningsPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.MATCH_PARENT);

      // Semi-transparent black background (alpha 0xb0) dims the page behind the dialog.
      ColorDrawable dw = new ColorDrawable(0xb0000000);
      earningsPopup.setBackgroundDrawable(dw);
      // 设置触摸外部关闭
      earningsPopup.setOutsideTouchable(true);
      // 设置可获取焦点
      earningsPopup.setFocusable(true);
      btnOk.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            earningsPopup.dismiss();
         }
      });
      return earningsPopup;
   }

   /**
    * The amount is in currency and shares is a count; each implementation uses one or both to
    * return the interest.
    */
   private interface InterestCalculator {
      double calculateInterest(double amount, double shares);
   }
}
