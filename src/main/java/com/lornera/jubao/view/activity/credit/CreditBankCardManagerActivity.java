/*
 * Lets the user view, unbind and change the main bank card in a pull-to-refresh list. Each network
 * call runs through AsyncTaskRunner with a numeric code, and the shared handler uses that code to
 * pick a handle method; unbind and main-card successes reload the list. A boolean preference under
 * choiceKey switches between normal mode (taps unbind, the footer adds a card) and choice mode
 * (taps select, the footer sets the main card). Every successful list load returns to normal mode,
 * and onResume reloads the list each time the screen is shown.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.beans.credit.CreditBankCardListBean;
import com.lornera.jubao.beans.credit.CreditUnbindBankCardBean;
import com.lornera.jubao.beans.credit.data.CreditBankCarkListDataBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditBankCardManagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理页面
 */
public class CreditBankCardManagerActivity extends TitleBarActivity implements CreditBankCardManagerAdapter.CardClickListener {

    @BindView(R.id.listview_credit_bankcardlist)
    PullToRefreshListView mListView;

    /**
     * Cards handed to the adapter at construction; it is only changed in place (clear, addAll,
     * remove) and then followed by notifyDataSetChanged, never reassigned.
     */
    private List<BankCardInfoPojo> bankCards;

    private CreditBankCardManagerAdapter adapter;

    private final CreditApi creditService = ServiceFactory.getCreditService();

    public ActivityHandler handler;

    private TextView actionText;

    private RelativeLayout addCardLayout;

    /**
     * Last list received from the server; it holds the same card objects as bankCards, so
     * isSelected flags set through bankCards are read here by getSelectedCard, and it keeps its
     * old value when a response carries no cards.
     */
    private List<BankCardInfoPojo> cardList;

    /**
     * Preference key of the mode flag: true means choice mode, and reads default to true, so an
     * unset flag counts as choice mode.
     */
    private String choiceKey = "isChoice";

    @Override
    public void initViews() {
        // ButterKnife.bind looks up mListView in this layout, so the content view has to be set
        // first.
        setContentView(R.layout.activity_credit_bank_card_manager);
        super.initViews();
        ButterKnife.bind(this);

        setTitleText("银行卡信息");

        // The footer is added with isSelectable false so taps on it do not reach the item click
        // listener; addCardLayout and actionText are assigned here, so initViews must run before
        // initListeners.
        View view = View.inflate(this, R.layout.credit_bankcard_bottom, null);
        addCardLayout = (RelativeLayout) view.findViewById(R.id.rl_loan_bankcard_info_add);
        actionText = (TextView) view.findViewById(R.id.tv_add_card);
        mListView.getRefreshableView().addFooterView(view, null, false);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Adapter callback that enters choice mode: it drops the first card, which the item click
     * handler never unbinds, from the shown list. Only if a card remains does it set the flag,
     * disable pulling so a refresh cannot reset the mode, and relabel the footer. With three
     * cards, two stay listed for selection; with one, the list empties and a toast asks for a
     * spare card first.
     */
    @Override
    public void click(View view) {
        if (bankCards.size() > 0) {
            bankCards.remove(0);
        }

        if (bankCards.size() == 0) {
            showToast("请先添加一张备选银行卡");
        } else {
            PreferenceStore.putBoolean(choiceKey, true);
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            actionText.setText("变更主卡");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In choice mode back reloads the list, which on success leaves the mode, instead of
        // closing; back is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PreferenceStore.getBoolean(choiceKey, true)) {
                loadBankCards();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes cards added on the add-card screen appear on return.
        loadBankCards();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        bankCards = new ArrayList<BankCardInfoPojo>();

        adapter = new CreditBankCardManagerAdapter(CreditBankCardManagerActivity.this,
                R.layout.item_credit_bankcard_chooselist, bankCards, this, choiceKey);
        mListView.setAdapter(adapter);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every result first ends the refresh animation and hides loading, then the code
                // chosen by the caller selects the handling.
                mListView.onRefreshComplete();
                if (!isFinishing()) {
                    hideLoading();
                }

                switch (msg.what) {
                    case 1: // 绑定银行卡列表
                        handleCardListResult(msg);
                        break;
                    case 2:

                        if (!isFinishing()) {
                            loadBankCards();
                        }
                        break;

                    case 3: // 解绑银行卡
                        handleUnbindResult(msg);

                        break;
                    case 4: // 更换主卡
                        handleChangeResult(msg);

                        break;
                    default:
                        break;
                }
            };
        };
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right title button mirrors the back key: reload to leave choice mode,
                // otherwise close.
                if (PreferenceStore.getBoolean(choiceKey, true)) {
                    loadBankCards();
                } else {
                    finish();
                }

            }
        });

        addCardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In choice mode the footer sets the selected card as main; otherwise it opens the
                // add-card screen.
                if (PreferenceStore.getBoolean(choiceKey, true)) {
                    BankCardInfoPojo selectCard = getSelectedCard();
                    if (selectCard != null) {
                        changeMainCard(selectCard);
                    } else {
                        showToast("请先选择要更换的银行卡");
                    }
                } else {
                    EkIntent intent = new EkIntent(CreditBankCardManagerActivity.this,
                            CreditAddBankCardActivity.class);
                    // With no card listed, the add screen receives isMain set to 1.
                    if(bankCards.size() == 0){
                        intent.putExtra("isMain", 1);
                    }
                    
                    startActivity(intent);
                }

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBankCards();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (PreferenceStore.getBoolean(choiceKey, true)) {
                    // List positions run one above bankCards indices, so tapping position 2
                    // selects bankCards[1].
                    selectCard(position - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    // 第一位置不能解绑
                    if (position == 1) {
                        showToast("还款日当天可由主卡账户自动还款");
                    } else {
                        showDialog("解绑银行卡", "确定", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The raw position is passed; unbindCard subtracts 1 itself.
                                unbindCard(position);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 解绑银行卡
     */
    private void unbindCard(int position) {
        showLoading();
        // Position 3 unbinds bankCards[2]; the ids are captured as finals for the background
        // loader.
        final String resourceId = bankCards.get(position - 1).resourceId;
        final String userId = getAppUser().owner.userId;
        DataLoader<CreditUnbindBankCardBean, String> loader = new DataLoader<CreditUnbindBankCardBean, String>() {
            @Override
            public LoadResult<CreditUnbindBankCardBean> load(String item) {
                return creditService.unbindBankCard(userId, resourceId);
            }
        };

        // Code 3 sends the result to handleUnbindResult.
        new AsyncTaskRunner<CreditUnbindBankCardBean, String>(handler, "").execute(loader, 3);
    }

    /**
     * 处理解绑银行卡结果
     */
    private void handleUnbindResult(Message msg) {
        LoadResult<CreditUnbindBankCardBean> result = (LoadResult<CreditUnbindBankCardBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // A successful call whose status is false shows nothing and leaves the list unchanged.
            if(result.data.data.status){
                showToast("解绑成功");
                loadBankCards();
            }
        }
    }

    /**
     * 改变选择的索引
     */
    private void selectCard(int position) {
        // An index past the end changes nothing; index -1, from position 0, clears every selection
        // because no i matches.
        if (position <= bankCards.size() - 1) {
            for (int i = 0; i < bankCards.size(); i++) {
                BankCardInfoPojo bankCard = bankCards.get(i);
                if (i == position) {
                    bankCard.isSelected = true;
                } else {
                    bankCard.isSelected = false;
                }
            }
        }
    }

    /**
     * 更换主卡
     */
    private void changeMainCard(BankCardInfoPojo card) {
        showLoading();
        final String resourceId = card.resourceId;
        final String userId = getAppUser().owner.userId;
        DataLoader<CreditUnbindBankCardBean, String> loader = new DataLoader<CreditUnbindBankCardBean, String>() {
            @Override
            public LoadResult<CreditUnbindBankCardBean> load(String item) {
                return creditService.setMainBankCard(userId, resourceId);
            }
        };

        // Code 4 sends the result to handleChangeResult.
        new AsyncTaskRunner<CreditUnbindBankCardBean, String>(handler, "").execute(loader, 4);
    }

    /**
     * 更换主卡结果
     */
    private void handleChangeResult(Message msg) {
        LoadResult<CreditUnbindBankCardBean> result = (LoadResult<CreditUnbindBankCardBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showToast("更换成功");
            loadBankCards();
        }
    }

    /**
     * 获取银行卡列表
     */
    private void loadBankCards() {
        if (!isFinishing()) {
            showLoading();
        }

        final String userId = getAppUser().owner.userId;
        DataLoader<CreditBankCardListBean, String> loader = new DataLoader<CreditBankCardListBean, String>() {
            @Override
            public LoadResult<CreditBankCardListBean> load(String item) {
                return creditService.queryBankCardList(item);
            }
        };

        // userId is given to the runner, which passes it to load as item; code 1 sends the result
        // to handleCardListResult.
        new AsyncTaskRunner<CreditBankCardListBean, String>(handler, userId).execute(loader, 1);
    }

    /**
     * 银行卡列表
     */
    private void handleCardListResult(Message msg) {
        // Pulling is re-enabled whether or not the load succeeded.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        LoadResult<CreditBankCardListBean> result = (LoadResult<CreditBankCardListBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // The list is cleared even when the response has no data, so such a response shows no
            // cards.
            bankCards.clear();
            if (result.data.data != null) {
                CreditBankCarkListDataBean data = result.data.data;

                if (data.bankCardInfoPojo != null) {
                    cardList = data.bankCardInfoPojo;
                    bankCards.addAll(cardList);
                }
            }
            // The mode is left only on success; after a failure the flag and footer label stay as
            // they were.
            PreferenceStore.putBoolean(choiceKey, false);
            actionText.setText("添加银行卡");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选择的银行卡
     */
    private BankCardInfoPojo getSelectedCard() {
        BankCardInfoPojo card = null;
        // Scans cardList rather than bankCards and returns the first selected card, or null when
        // none is selected.
        if (!cardList.isEmpty()) {
            for (BankCardInfoPojo cardInfo : cardList) {
                if (cardInfo.isSelected) {
                    card = cardInfo;
                    break;
                }
            }
        }

        return card;
    }

}
