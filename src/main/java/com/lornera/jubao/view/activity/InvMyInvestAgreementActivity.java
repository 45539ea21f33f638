/*
 * Lists the electronic agreements handed to the screen as a serializable parameter, with an
 * optional warm-prompt text taken from the intent. Tapping a row opens that agreement as a PDF
 * page. The list set in afterInitViews is the same one the click listener indexes by row position.
 */
package com.lornera.jubao.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvAgreementBean;
import com.lornera.jubao.view.adapter.InvAgreementAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 电子协议列表
 *
 */
public class InvMyInvestAgreementActivity extends TitleBarActivity {

    private ListView listView;

    private InvAgreementAdapter adapter;
    private List<InvAgreementBean> agreements;

    private TextView warmPromptText;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_agreement);
        super.initViews();

        listView = (ListView) findViewById(R.id.listview_invest_agreement);
        warmPromptText = (TextView) findViewById(R.id.tv_invest_agreement_warmprompt);
        setTitleText("电子协议");
    }

    @Override
    public void afterInitViews() {
        // The parameter is cast to a list of agreements; an empty list leaves agreements unset,
        // and the prompt text is applied only when a parameter was passed.
        @SuppressWarnings("unchecked")
        Serializable param = getSerializableParam();
        String warmPrompt = getIntent().getStringExtra("warmPrompt");// 温馨提示
        if (param != null) {
            List<InvAgreementBean> list = (List<InvAgreementBean>) param;
            if (list != null && list.size() > 0) {
                agreements = list;
            }
            if (!TextUtils.isEmpty(warmPrompt)) {
                warmPromptText.setText(warmPrompt);
            }
        }
        adapter = new InvAgreementAdapter(this, R.layout.item_invest_agreement_list, agreements);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes agreements directly, matching the list the adapter was
                // built with.
                InvAgreementBean item = agreements.get(position);
                openPdfPage(item.agreementName, item.agreementUrl, true);
            }
        });
    }
}
