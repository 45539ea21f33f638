/*
 * Shows one list of options chosen by the "requestCode" int extra and returns the tapped
 * OptionItem to the caller. afterInitViews builds the list with loadItems and attaches an adapter
 * to the view found in initViews. A tap sends the item back as "SelectedItem" with result code 2
 * and closes the activity.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.loan.dict.SurveyDict;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.ListItemAdapter;

import java.util.ArrayList;

public class LoanUserInfoItemSelectActivity extends TitleBarActivity {

    private ListView listView;
    private ArrayList<OptionItem> items;

    /**
     * Codes 1, 2, 4 and 5 take a fixed list from SurveyDict; 6 and 7 take the list passed in
     * through getSerializableParam. Code 3, a missing extra (read as 0) or any other value keeps
     * the empty list set first, so the screen shows no rows.
     */
    private void loadItems() {
        int code = getIntent().getIntExtra("requestCode", 0);
        items = new ArrayList<>();

        switch (code) {
            case 1:
                items = SurveyDict.listMaritalStatuses();
                break;
            case 2:
                items = SurveyDict.listEducationLevels();
                break;
            case 4:
                items = SurveyDict.listRelations();
                break;
            case 5:
                items = SurveyDict.listJobTitles();
                break;
            case 6:
                items = (ArrayList<OptionItem>) getSerializableParam();
                break;
            case 7:
                items = (ArrayList<OptionItem>) getSerializableParam();
        }
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.dialog_loan_userinfo_list);
        super.initViews();

        this.setTitleText("请选择");

        listView = (ListView) this.findViewById(R.id.lv_loan_userInfo_item);
    }

    @Override
    public void afterInitViews() {
        // loadItems must run before the adapter is built, because it assigns a new list to items
        // rather than filling the old one.
        this.loadItems();

        ListItemAdapter adapter = new ListItemAdapter(LoanUserInfoItemSelectActivity.this, R.layout.item_loan_userinfo_addresslist, items, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter's item at the tapped position is returned unchanged. The left button
                // only finishes, without calling setResult.
                OptionItem item = (OptionItem) arg0.getAdapter().getItem(arg2);

                Intent selectedItem = new Intent();
                selectedItem.putExtra("SelectedItem", item);

                setResult(2, selectedItem);
                finish();
            }
        });
    }
}
