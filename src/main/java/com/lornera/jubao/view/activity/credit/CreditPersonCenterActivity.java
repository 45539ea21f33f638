/*
 * Shows the credit personal center menu and, on start, loads four credit dictionaries from the
 * credit service one after another. afterInitViews creates the handler, shows the loading
 * indicator and requests the first dictionary. Each result comes back to the handler as message 1,
 * where handleDictResult stores the list and requests the next one. The basic-info entry opens its
 * page only after all four lists have arrived, passing them as extras.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditDictionaryBean;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.util.ArrayList;

public class CreditPersonCenterActivity extends TitleBarActivity {
    @BindView(R.id.listmenu_credit_person_more)
    ListMenuItem listmenuCreditPersonMore;
    @BindView(R.id.listmenu_credit_personcenter_identity)
    ListMenuItem listmenuCreditPersoncenterIdentity;
    @BindView(R.id.listmenu_credit_personcenter_basic)
    ListMenuItem listmenuCreditPersoncenterBasic;

    /**
     * Each list stays null until its dictionary loads; the basic-info click checks all four.
     */
    private ArrayList<CreditDictionaryItemBean> unitSizeItems;
    private ArrayList<CreditDictionaryItemBean> businessPositionItems;
    private ArrayList<CreditDictionaryItemBean> salaryRangeItems;
    private ArrayList<CreditDictionaryItemBean> industryCategoryItems;
    private final CreditApi dictService = ServiceFactory.getCreditService();
    /**
     * Set by each request method and handed to AsyncTaskRunner together with the loader.
     */
    private String currentDictKey;


    /**
     * Stores the loaded dictionary and requests the next one in the chain.
     */
    private void handleDictResult(Message msg) {
        // Unchecked cast: the message object is expected to be the runner's LoadResult.
        final LoadResult<CreditDictionaryBean> result = (LoadResult<CreditDictionaryBean>) msg.obj;
        // A failure ends the chain, so the later dictionaries are never requested and the
        // basic-info entry stays inactive.
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        ArrayList<CreditDictionaryItemBean> dict = result.data.data.items;
        // The arriving dictionary is identified by its first item's dictKey, not by
        // currentDictKey, so an empty list would throw here. Example: a first item with
        // "unit_size" is stored in unitSizeItems and triggers the business_position request. The
        // chain runs unit_size, business_position, salary_range, then industry_category.
        switch (dict.get(0).dictKey) {
            case "unit_size":
                unitSizeItems = dict;
                requestBusinessPosition();
                break;
            case "business_position":
                businessPositionItems = dict;
                requestSalaryRange();
                break;
            case "salary_range":
                salaryRangeItems = dict;
                requestIndustryCategory();
                break;
            case "industry_category":
                industryCategoryItems = dict;
                // Last link; no further request follows.
                break;
            // An unknown key stores nothing and stops the chain.
            default:
                break;
        }
    }


    /**
     * First link of the chain. The loader passes its argument to queryDictionary, and the runner
     * reports back through handler, which must already exist.
     */
    private void requestUnitSize() {
        currentDictKey = "unit_size";
        DataLoader<CreditDictionaryBean, String> creditDictionaryAsyncLoader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String s) {
                return dictService.queryDictionary(s);
            }
        };
        new AsyncTaskRunner<CreditDictionaryBean, String>(handler, currentDictKey).execute(creditDictionaryAsyncLoader, 1);
    }


    /**
     * Second link, requested once unit_size is stored.
     */
    private void requestBusinessPosition() {
        currentDictKey = "business_position";
        DataLoader<CreditDictionaryBean, String> creditDictionaryAsyncLoader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String s) {
                return dictService.queryDictionary(s);
            }
        };
        new AsyncTaskRunner<CreditDictionaryBean, String>(handler, currentDictKey).execute(creditDictionaryAsyncLoader, 1);
    }


    /**
     * Fourth and last link, requested once salary_range is stored.
     */
    private void requestIndustryCategory() {
        currentDictKey = "industry_category";
        DataLoader<CreditDictionaryBean, String> creditDictionaryAsyncLoader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String s) {
                return dictService.queryDictionary(s);
            }
        };
        new AsyncTaskRunner<CreditDictionaryBean, String>(handler, currentDictKey).execute(creditDictionaryAsyncLoader, 1);
    }


    /**
     * Third link, requested once business_position is stored.
     */
    private void requestSalaryRange() {
        currentDictKey = "salary_range";
        DataLoader<CreditDictionaryBean, String> creditDictionaryAsyncLoader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String s) {
                return dictService.queryDictionary(s);
            }
        };
        new AsyncTaskRunner<CreditDictionaryBean, String>(handler, currentDictKey).execute(creditDictionaryAsyncLoader, 1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_person_center);
        super.initViews();
        setTitleText("个人中心");
        // Binding comes after setContentView and the base setup, so the menu fields are non-null
        // from here on.
        ButterKnife.bind(this);
        listmenuCreditPersonMore.setInfo("点击补充授权");
        listmenuCreditPersonMore.setEnableJump(false);
    }

    /**
     * Created in afterInitViews; every request method passes it to the runner, so no request may
     * start before that.
     */
    private ActivityHandler handler;

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, so the indicator shown once in afterInitViews is hidden
                // after the first result, and later dictionaries load without it.
                hideLoading();
                switch (msg.what) {
                    // Dictionary results arrive with what equal to 1, the value each request
                    // passes to execute.
                    case 1:
                        handleDictResult(msg);
                        break;

                    default:
                        break;
                }
            }
        };
        showLoading();
        // Starts the chain; the rest is driven by handleDictResult.
        requestUnitSize();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        listmenuCreditPersoncenterIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditPersonCenterActivity.this, CreditIdentityInfoActivity.class);
                startActivity(intent);

            }
        });
        listmenuCreditPersoncenterBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditPersonCenterActivity.this, CreditBasicInfoActivity.class);
                // Until all four lists have loaded, or if any request failed, the click does
                // nothing.
                if (unitSizeItems != null && businessPositionItems != null && industryCategoryItems != null && salaryRangeItems != null) {
                    // These extra names are what the receiving page must look up; the first uses a
                    // different naming style from the other three.
                    intent.putExtra("itemsUnitSize", unitSizeItems);//授信字典列表
                    intent.putExtra("items_business_position", businessPositionItems);//授信字典列表
                    intent.putExtra("items_industry_category", industryCategoryItems);//授信字典列表
                    intent.putExtra("items_salary_range", salaryRangeItems);//授信字典列表

                    startActivity(intent);
                }


            }
        });
        // Opens the promote-amount page regardless of dictionary state.
        listmenuCreditPersonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditPersonCenterActivity.this, CreditPromoteAmountActivity.class);
                startActivity(intent);
            }
        });
    }
}
