/*
 * Shows the current user's details in masked form and opens the ID card image screen. initViews
 * sets the layout before the base class and ButterKnife run, so the bound fields exist when
 * afterInitViews reads the user and fills them. initListeners wires the back action and the image
 * row.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

public class CreditIdentityInfoActivity extends TitleBarActivity {


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cardNo)
    TextView tvCardNo;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.li_IDCardImage)
    ListMenuItem liIDCardImage;

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind, or the required views are not found.
        setContentView(R.layout.activity_credit_identity_info);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("身份信息");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // Keeps only the first character of startDate and appends two asterisks; an empty string
        // makes substring throw.
        tvName.setText(getAppUser().startDate.substring(0, 1) + "**");
        // Keeps the first and last character of bankName with sixteen asterisks between them, e.g.
        // "A123B" becomes "A****************B"; an empty value throws.
        tvCardNo.setText(getAppUser().bankName.substring(0, 1) + "****************" + getAppUser().bankName.substring(getAppUser().bankName.length() - 1, getAppUser().bankName.length()));
        // Keeps the first three and last four characters of productName, e.g. "12345678901"
        // becomes "123****8901"; fewer than four characters throws.
        tvMobile.setText(getAppUser().productName.substring(0, 3) + "****" + getAppUser().productName.substring(getAppUser().productName.length() - 4, getAppUser().productName.length()));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                    finish();
            }
        } );

        liIDCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent =  new EkIntent(CreditIdentityInfoActivity.this, CreditIDCardActivity.class);
                intent.putExtra("isIdenty", 1);
                startActivity(intent);
            }
        });
    }

}
