/*
 * Lets the user pick at most one usable reward card for an investment and hands the choice back to
 * the calling screen. The current selection, the usable cards and the unusable cards all arrive as
 * serialized lists in the bundle. Usable cards are marked by name against the current selection
 * and shown in a clickable list. Unusable cards are shown for reference only. Each exit path
 * (back, "don't use", or tapping a card) first writes selectedCards into the result intent with
 * RESULT_OK and then finishes. The explanation popup is built in initListeners from the first
 * usable card's note, so afterInitViews must run before it.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eventstat.core.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.view.adapter.MarketCardAdapter;
import com.lornera.jubao.view.adapter.MarketCardPayConfirmAdapter;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财-使用收益卡
 */
public class InvIncomeCardListActivity extends TitleBarActivity
{
    /**
     * Built once in showExplainPopup and shown again on every title-bar right-button tap; it must
     * exist before that button is pressed.
     */
    private PopupWindow cardExplainPopup;
    private FrameLayout rootLayout;
    private ScrollView scrollView;
    TextView validCountText;
    TextView invalidCountText;
    private StaticListView normalListView;
    private StaticListView disabledListView;
    /** 不使用收益卡容器 */
    private LinearLayout nonUseLayout;

    /** 可使用收益卡列表 */
    private MarketCardPayConfirmAdapter enabledAdapter;
    /** 不可使用收益卡列表 */
    private MarketCardAdapter disabledAdapter;

    /** 可使用收益卡集合 */
    private List<InvestDetailInfo> enabledCards;
    /** 不可使用收益卡集合 */
    private List<InvestDetailInfo> disabledCards;
    /** 使用的收益卡集合 */
    private ArrayList<InvestDetailInfo> selectedCards;

    /** 说明弹窗文字说明 */
    private String explainText;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_invest_income_card);
        super.initViews();
        this.rootLayout = (FrameLayout) this.findViewById(R.id.fl_invest_income_card_root);
        this.scrollView = (ScrollView) this.findViewById(R.id.sv_invest_income_card_root);
        this.validCountText = (TextView) this.findViewById(R.id.tv_invest_income_card_validcount);
        this.invalidCountText = (TextView) this.findViewById(R.id.tv_invest_income_card_invalidcount);
        this.normalListView = (StaticListView) this.findViewById(R.id.listview_invest_income_card_normal);
        this.disabledListView = (StaticListView) this.findViewById(R.id.listview_invest_income_card_disable);
        this.nonUseLayout = (LinearLayout) this.findViewById(R.id.ll_invest_income_card_nonuse);
        this.setTitleText("使用卡券");
        this.setRightText("卡券说明");
    }

    @Override
    public void afterInitViews()
    {
        //统计事件
        AnalyticsTracker.trackEvent(this, "use_coup");
        Bundle getBundle =  this.getBundleParam();

        //初始化listview数据
        //1.初始化选中数据
        this.selectedCards = (ArrayList<InvestDetailInfo>) getBundle.getSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_CHOOSE");

        //2.初始化正常可使用数据
        this.enabledCards = (List<InvestDetailInfo>) getBundle.getSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_ENABLE");
        // The count comes from the list as received, for example 3 usable cards produce "可使用卡券3张".
        this.validCountText.setText(String.format("可使用卡券%d张", this.enabledCards.size()));
        this.enabledAdapter = new MarketCardPayConfirmAdapter(this, this.enabledCards);
        this.normalListView.setAdapter(this.enabledAdapter);
        // The adapter holds the same list object, so flags set by refreshEnabledCards show up
        // after its notifyDataSetChanged call.
        this.refreshEnabledCards();
        if (!this.enabledCards.isEmpty())
        {
            // Only the first usable card's note is used as the explanation text; with no usable
            // cards explainText stays null and the popup keeps its layout's default content.
            this.explainText = this.enabledCards.get(0).note;
        }

        //3.初始化不可使用数据
        this.disabledCards = (List<InvestDetailInfo>) getBundle.getSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_DISABLE");
        this.invalidCountText.setText(String.format("不可使用卡券%d张", this.disabledCards.size()));
        this.disabledAdapter = new MarketCardAdapter(this, R.layout.item_market_mycard, this.disabledCards);
        this.disabledListView.setAdapter(this.disabledAdapter);
    }

    @Override
    public void initListeners()
    {
        //左侧Back按钮监听事件
        this.setLeftClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
               // Back returns the selection as it was received, unchanged.
               InvIncomeCardListActivity.this.returnSelection();
               InvIncomeCardListActivity.this.finish();
           }
        });
        //不使用收益卡
        this.nonUseLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the shared list and returning it empty tells the caller that no card is
                // used.
                InvIncomeCardListActivity.this.selectedCards.clear();
                InvIncomeCardListActivity.this.returnSelection();
                InvIncomeCardListActivity.this.finish();
            }
        });
        //卡券说明弹框
        this.showExplainPopup();
        // The popup was created just above from explainText, so the text it shows is whatever
        // afterInitViews set before initListeners ran.
        this.setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is full-screen, so it is placed at offset 0,0 of the root layout with
                // no gravity.
                cardExplainPopup.showAtLocation(InvIncomeCardListActivity.this.rootLayout, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        //可使用收益卡列表监听事件
        this.normalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Reads the item back through the adapter, which returns an entry of the usable
                // list, and replaces the whole selection with it, so the result always holds
                // exactly one card after a tap.
                InvestDetailInfo detailInfo = (InvestDetailInfo)adapterView.getAdapter().getItem(position);
                InvIncomeCardListActivity.this.selectedCards.clear();
                InvIncomeCardListActivity.this.selectedCards.add(detailInfo);
                InvIncomeCardListActivity.this.returnSelection();
                InvIncomeCardListActivity.this.finish();
            }
        });
    }

    /**
     * 初始化收益卡选择列表
     */
    private void refreshEnabledCards()
    {
        // Walks every usable card and flags it against selectedCards, then redraws the list once
        // at the end.
        for (int i = 0; i < this.enabledCards.size(); i++)
        {
            InvestDetailInfo investDetailInfo = this.enabledCards.get(i);
            this.markSelected(investDetailInfo);
        }
        this.enabledAdapter.notifyDataSetChanged();
    }

    /**
     * 标记使用卡券
     * @param investDetailInfo 卡券类
     */
    private void markSelected(InvestDetailInfo investDetailInfo)
    {
        // With no selection, every card is cleared to unselected and given rate 5.
        if (this.selectedCards.isEmpty())
        {
            investDetailInfo.isSelected = false;
            investDetailInfo.rate = 5;
        }
        else
        {
            // Cards are matched by name, not by identity. Every usable card sharing a selected
            // card's name is flagged. A card with no match keeps the isSelected and rate values it
            // arrived with.
            for (InvestDetailInfo selected : this.selectedCards)
            {
                if (investDetailInfo.name.equals(selected.name))
                {
                    investDetailInfo.isSelected = true;
                    investDetailInfo.rate = 5;
                }
            }
        }
    }

    /**
     * 返回选中的卡券
     */
    private void returnSelection()
    {
        Intent intent = new Intent();
        // The same ArrayList instance that the click handlers cleared or refilled is what gets
        // returned under this key.
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", this.selectedCards);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 初始化卡券说明弹窗
     */
    public void showExplainPopup()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_invest_card_explain, null);
        TextView explainTitleText = (TextView) view.findViewById(R.id.tv_app_confirm_title);
        TextView explainContentText = (TextView) view.findViewById(R.id.tv_app_confirm_content);
        ImageView explainCloseImage = (ImageView) view.findViewById(R.id.iv_app_confirm_close);
        explainTitleText.setText("卡券说明");
        // Content is set only when there is text; the note is passed through CommonUtil.parseHtml
        // before it is displayed.
        if (!CommonUtil.isEmpty(this.explainText))
        {
            CharSequence charSequence = CommonUtil.parseHtml(this.explainText);
            explainContentText.setText(charSequence);
        }
        // Fills the screen with a mostly opaque black backdrop, 0xB0 alpha out of 0xFF, behind the
        // dialog layout.
        this.cardExplainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        this.cardExplainPopup.setBackgroundDrawable(colorDrawable);
        // Outside-touchable together with focusable and a background drawable lets outside taps
        // and the back key dismiss the popup, in addition to the close icon.
        this.cardExplainPopup.setOutsideTouchable(true);
        this.cardExplainPopup.setFocusable(true);
        explainCloseImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                cardExplainPopup.dismiss();
            }
        });
    }
}
