/*
 * Lets the user pick one bank card from a list handed in as the screen's serializable parameter.
 * The whole list is returned under the extra "INTENT_KEY_PARAM_COMMEN", with the picked card's
 * isSelected set after the list's flags are cleared. A footer row styled like a list item opens
 * the add-card screen for a result. A returned card is appended and made the only flagged entry,
 * and this screen stays open.
 */
package com.lornera.jubao.view.activity.loan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.view.adapter.LoanRepayCardAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LoanRepayCardListActivity extends TitleBarActivity {

    private ListView listView;
    private ArrayList<BankCard> selectedCards;
    private LoanRepayCardAdapter adapter;

    /**
     * Resets isSelected on every card in the list; a null or empty list leaves nothing to do.
     */
    private void clearSelection(ArrayList<BankCard> selected) {
        if (selected != null && !selected.isEmpty()) {
            Iterator<BankCard> iterator = selected.iterator();
            while (iterator.hasNext()) {
                BankCard selection = iterator.next();
                selection.isSelected = false;
            }
        }
    }

    private void addAddCardFooter() {
        // The footer reuses the list-item layout so the add row matches the cards; its remark is
        // hidden and the check icon becomes a right arrow.
        View footerView = View.inflate(this, R.layout.item_loan_repay_cardlist, null);
        ImageView iconView = (ImageView) footerView.findViewById(R.id.iv_loan_repay_cardlist_icon);
        TextView nameText = (TextView) footerView.findViewById(R.id.tv_loan_repay_cardlist_name);
        TextView remarkText = (TextView) footerView.findViewById(R.id.tv_loan_repay_cardlist_remark);
        ImageView checkView = (ImageView) footerView.findViewById(R.id.iv_loan_repay_cardlist_check);

        iconView.setBackgroundResource(R.drawable.icon_loan_repay_addcard);
        nameText.setText("添加银行卡");
        remarkText.setVisibility(View.GONE);
        checkView.setBackgroundResource(R.drawable.icon_app_arrow_gray_right);
        checkView.setVisibility(View.VISIBLE);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(LoanRepayCardListActivity.this, LoanRepayAddCardActivity.class);
                // Request code 0 is the one that onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });

        // The footer is added in initViews, before afterInitViews calls setAdapter, and its own
        // click listener handles taps on it.
        listView.addFooterView(footerView);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_cardlist);
        super.initViews();

        setTitleText("选择银行卡");

        listView = (ListView) findViewById(R.id.listview_loan_repay_cardlist);

        addAddCardFooter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the add-card request is handled; every other result goes
        // straight to super.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Serializable serializable = data.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
            if (serializable != null) {
                // If no list came in as the screen parameter, the first added card creates the
                // list and a new adapter over it.
                if (selectedCards == null) {
                    selectedCards = new ArrayList<>();
                    adapter = new LoanRepayCardAdapter(this, R.layout.item_loan_repay_cardlist, selectedCards);
                    listView.setAdapter(adapter);
                }

                // For example, with A selected and B unselected, adding C leaves A, B and C with
                // only C selected.
                clearSelection(selectedCards);
                BankCard card = (BankCard) serializable;
                card.isSelected = true;
                selectedCards.add(card);
                adapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void afterInitViews() {
        Serializable serializable = getSerializableParam();
        if (serializable != null) {
            // The passed-in list itself becomes selectedCards, so flags set later are on these
            // same BankCard objects and go back in the result.
            selectedCards = (ArrayList<BankCard>) serializable;
        }

        adapter = new LoanRepayCardAdapter(this, R.layout.item_loan_repay_cardlist, selectedCards);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Flags across selectedCards are cleared before the tapped card is flagged, so
                // earlier picks are unmarked first.
                clearSelection(selectedCards);
                BankCard card = (BankCard) adapterView.getAdapter().getItem(position);
                card.isSelected = true;

                Intent intent = new Intent();
                // The whole list is returned, and the choice travels only as the isSelected flag
                // on the chosen card.
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", selectedCards);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }
}
