/*
 * Hosts one product-list fragment chosen by the "productType" extra, with the "productTypeName"
 * extra as the title. launch builds the intent with both extras. initViews reads them, defaulting
 * the type to 1, picks the fragment through selectFragment, adds it to the list container, and
 * makes the left title-bar button finish the activity.
 */
package com.lornera.jubao.ui.investment.stable.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.ui.investment.insurance.list.InvestInsureFrag;
import com.lornera.jubao.ui.investment.transfer.index.InvestTransferFrag;
import com.lornera.jubao.view.activity.TitleBarActivity;

@Route(path = "/invest/stable/more")
public class ProductListActivity extends TitleBarActivity {

    private int productType;

    private String productTypeName;

    private Fragment currentFragment;

    /**
     * Launch product list activity
     */
    public static void launch(Context context, int productType, String productTypeName){
        Intent intentMore = new Intent(context, ProductListActivity.class);
        intentMore.putExtra("productType", productType);
        intentMore.putExtra("productTypeName", productTypeName);
        context.startActivity(intentMore);
    }

    /**
     * Types 1, 2, 3, 6 and any unlisted type get InvestIncomeFrag, 4 the transfer list and 5 the
     * insurance list, while 8 and 9 get their own fragments. Every branch sets currentFragment,
     * which initViews then adds.
     */
    private void selectFragment(int productType) {
        super.setTitleText(this.productTypeName);

        switch (productType) {
            case 1:
            case 2:
            case 3:
            case 6:
                createIncomeFragment();
                break;
            case 4:
                createTransferFragment();
                break;
            case 5:
                createInsureFragment();
                break;
            case 8:
                createCgfaeFragment();
                break;
            case 9:
                //合心
                createHeXinFragment();
                break;
            default:
                createIncomeFragment();
                break;
        }
    }

    /**
     * Reads the productType field, not the switch argument; initViews sets the field before
     * calling selectFragment, so both hold the same value.
     */
    private void createIncomeFragment() {
        currentFragment = InvestIncomeFrag.newInstance(Integer.valueOf(this.productType));
    }

    private void createTransferFragment() {
        currentFragment = new InvestTransferFrag();
    }

    private void createInsureFragment() {
        currentFragment = new InvestInsureFrag();
    }

    private void createCgfaeFragment() {
        currentFragment = InvStableCgfaeFrag.newInstance();
    }

    private void createHeXinFragment() {
        currentFragment = InvStableHeXinFrag.newInstance();
    }
    @Override
    public void initViews() {
        super.initViews();

        setContentView(R.layout.activity_invest_product_list);
        this.productType = getIntent().getIntExtra("productType", 1);
        // A missing name extra makes this null, and selectFragment passes that null to
        // setTitleText.
        this.productTypeName = getIntent().getStringExtra("productTypeName");

        selectFragment(productType);
        // currentFragment is non-null here because every branch of selectFragment assigns it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.root_invest_product_list, currentFragment);
        transaction.commit();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
