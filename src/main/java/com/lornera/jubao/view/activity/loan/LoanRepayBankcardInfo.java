/*
 * Shows the user's bank cards for loan repayment. A header shows the first card that fails the
 * repayment-card test, on a face coloured by its bank, and the list body shows the repayment cards
 * that pass it. A footer opens the add-card screen. loadBankCards runs the repository fetch on an
 * AsyncTaskRunner bound to the handler. handleProfileMessage then splits the returned cards into
 * bankCards and repaymentCards and refreshes the header and the adapter.
 */
package com.lornera.jubao.view.activity.loan;

import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanRepayBankCardBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.LoanRepayBankcardAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanRepayBankcardInfo extends TitleBarActivity {

    private PullToRefreshListView listView;
    private LoanRepayBankcardAdapter adapter;
    private ActivityHandler handler;
    private RelativeLayout addCardLayout;
    private LinearLayout repayMainLayout;
    private TextView cardNameText;
    private TextView bankNoText;
    private ImageView bankIconView;
    private CardView mainCardView;

    /**
     * Both lists are refilled in place by handleProfileMessage; repaymentCards backs the adapter,
     * while bankCards feeds only the header.
     */
    private ArrayList<BankCard> bankCards;
    private ArrayList<BankCard> repaymentCards;
    private BankCard selectedCard;

    private LoanApi2 repository = ServiceFactory.getLoanService();

    /**
     * Reloads the card profile. It runs on first start, on every onResume and on pull-down, so a
     * reload must be safe to repeat. It relies on handler already being built in afterInitViews,
     * because the runner posts its result there.
     */
    private void loadBankCards() {
        DataLoader<LoanRepayBankCardProfileBean, LoanSummary> loader = new DataLoader<LoanRepayBankCardProfileBean, LoanSummary>() {
            @Override
            public LoadResult<LoanRepayBankCardProfileBean> load(LoanSummary summary) {
                // The summary passed to load supplies the card number for the fetch, and the
                // loader keeps no state between runs.
                return repository.fetchBankCardProfile(summary.cardNo);
            }
        };

        AsyncTaskRunner runner = new AsyncTaskRunner<LoanRepayBankCardProfileBean, LoanSummary>(handler, getAppUser().detail);

        // The handler hides this spinner on any message it receives, whether the load succeeded or
        // failed.
        showLoading();
        // The 1 given here is the same value the handler's switch routes to handleProfileMessage.
        runner.execute(loader, 1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_bankcard_info);
        super.initViews();

        // Header and footer are inflated without a parent and attached to the list later, so their
        // child views are looked up on topView and bottomView rather than on the activity.
        View topView = View.inflate(this, R.layout.loan_bankcard_top, null);
        cardNameText = (TextView) topView.findViewById(R.id.tv_repay_bankcard_cardname);
        bankNoText = (TextView) topView.findViewById(R.id.tv_repay_bankcard_bankno);
        bankIconView = (ImageView) topView.findViewById(R.id.iv_repay_bankcard_bankicon);
        mainCardView = (CardView)topView.findViewById(R.id.maincard_cv);
        View bottomView = View.inflate(this, R.layout.loan_bankcard_bottom, null);

        listView = (PullToRefreshListView) findViewById(R.id.listview_loan_repay_bankcard);
        // The lists are created once here, and afterInitViews hands repaymentCards to the adapter,
        // so every later load must clear and refill them rather than replace them.
        bankCards = new ArrayList<>();
        repaymentCards = new ArrayList<>();
        addCardLayout = (RelativeLayout) bottomView.findViewById(R.id.rl_loan_bankcard_info_add);
        repayMainLayout = (LinearLayout) topView.findViewById(R.id.rl_card_repay_main);

        // Passing false makes the header and footer non-selectable; their own views carry the
        // click listeners. They are attached here, before setAdapter runs in afterInitViews, which
        // older Android versions require for header and footer views.
        listView.getRefreshableView().addHeaderView(topView, null, false);
        listView.getRefreshableView().addFooterView(bottomView, null, false);

        setTitleText("银行卡信息");
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadBankCards();
    }

    @Override
    public void afterInitViews() {

        adapter = new LoanRepayBankcardAdapter(this, R.layout.item_loan_repay_bankcard, repaymentCards);
        listView.setAdapter(adapter);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Both indicators are stopped before the switch, so they end even for a message
                // type the switch does not handle.
                listView.onRefreshComplete();
                hideLoading();

                switch (msg.what) {
                    case 1:
                        handleProfileMessage(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        repayMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(LoanRepayBankcardInfo.this, LoanUserBankActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(LoanRepayBankcardInfo.this, LoanRepayAddCardActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBankCards();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        loadBankCards();
    }

    private void handleProfileMessage(Message msg) {
        LoadResult<LoanRepayBankCardProfileBean> result = (LoadResult<LoanRepayBankCardProfileBean>) msg.obj;
        // On failure the lists, the header and the adapter are left untouched, and only the error
        // text is shown.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Clearing first keeps repeated loads from duplicating cards. If the response has no
            // cards, both lists end empty, but the header keeps its previous text, icon and
            // colour.
            repaymentCards.clear();
            bankCards.clear();

            if (result.data != null && result.data.bankCardList != null && !result.data.bankCardList.isEmpty()) {
                List<LoanRepayBankCardBean> bankCardBeans = result.data.bankCardList;
                for (int i = 0; i < bankCardBeans.size(); i++) {
                    // Cards whose isRepaymentCard is null are left out of both lists.
                    if (bankCardBeans.get(i).isRepaymentCard != null) {
                        // A card counts as a repayment card only if isMainCard is not "1",
                        // isRepaymentCard is "1", status is not "3" and auStatus is "1". For
                        // example, values "0", "1", "2", "1" go to repaymentCards, while the same
                        // card with status "3" goes to bankCards. isMainCard and status must be
                        // non-null, because equals is called on them.
                        if (!bankCardBeans.get(i).isMainCard.equals("1") && bankCardBeans.get(i).isRepaymentCard.equals("1") && !bankCardBeans.get(i).status.equals("3") && bankCardBeans.get(i).auStatus != null && bankCardBeans.get(i).auStatus.equals("1")) {
                            repaymentCards.add(repository.convertBankCard(bankCardBeans.get(i)));
                        }else {
                            bankCards.add(repository.convertBankCard(bankCardBeans.get(i)));
                        }
                    }
                }

                if (bankCards != null && bankCards.size() > 0) {
                    // The header shows the first entry of bankCards in server order; no entry of
                    // repaymentCards ever reaches the header.
                    selectedCard = bankCards.get(0);
                    selectedCard.isSelected = true;




                    cardNameText.setText(selectedCard.bankName);
                    // Only the last four characters are shown, for example 1234567890123456 gives
                    // 3456. cardNo must have at least four characters, or substring throws.
                    bankNoText.setText(selectedCard.cardNo.substring(selectedCard.cardNo.length()-4,selectedCard.cardNo.length()));
                    // Picasso fetches bankLogo asynchronously and sets it into the header icon.
                    Picasso.with(this).load(selectedCard.bankLogo)
                            .into(bankIconView);

                    //银行卡显示规则


                    if (selectedCard.bankName!=null&&!selectedCard.bankName.isEmpty()){
                        // The corner radius and colour are applied only when the bank name is
                        // non-empty.
                        mainCardView.setRadius(10);
                        // Each listed bank name maps to a fixed RGB face colour. A name not listed
                        // falls to default and keeps whatever background the card already had,
                        // including one left over from an earlier load.
                        switch (selectedCard.bankName){
                            case "中国工商银行":mainCardView.setCardBackgroundColor(Color.rgb(234,61,51));break;
                            case "中国农业银行":mainCardView.setCardBackgroundColor(Color.rgb(44, 159, 143));break;
                            case "中国银行":mainCardView.setCardBackgroundColor(Color.rgb(226,65,50));break;
                            case "中国建设银行":mainCardView.setCardBackgroundColor(Color.rgb(74,128,218));break;
                            case "中信银行":mainCardView.setCardBackgroundColor(Color.rgb(248,86,64));break;
                            case "中国光大银行":mainCardView.setCardBackgroundColor(Color.rgb(155,112,191));break;
                            case "华夏银行":mainCardView.setCardBackgroundColor(Color.rgb(204,52,42));break;
                            case "平安银行":mainCardView.setCardBackgroundColor(Color.rgb(252,159,38));break;
                            case "招商银行":mainCardView.setCardBackgroundColor(Color.rgb(243,81,87));break;
                            case "兴业银行":mainCardView.setCardBackgroundColor(Color.rgb(59,116,213));break;
                            case "上海浦东发展银行":mainCardView.setCardBackgroundColor(Color.rgb(59,122,220));break;
                            case "浦发银行":mainCardView.setCardBackgroundColor(Color.rgb(59,122,220));break;
                            case "中国邮政储蓄银行":mainCardView.setCardBackgroundColor(Color.rgb(37,163,78));break;
                            case "交通银行":mainCardView.setCardBackgroundColor(Color.rgb(77,108,205));break;
                            case "中国民生银行":mainCardView.setCardBackgroundColor(Color.rgb(37,122,192));break;
                            case "广东发展银行":mainCardView.setCardBackgroundColor(Color.rgb(223,54,46));
                                mainCardView.setCardBackgroundColor(Color.rgb(223,54,46));
                                break;
                            case "广发银行":mainCardView.setCardBackgroundColor(Color.rgb(223,54,46));break;
                            case "北京银行":mainCardView.setCardBackgroundColor(Color.rgb(234,61,51));break;
                            default:
                                break;

                        }

                    }
                }
            }

            // This runs on every successful load, including one with no cards, so the list body
            // always matches the cleared or refilled repaymentCards.
            adapter.notifyDataSetChanged();
        }
    }
}
