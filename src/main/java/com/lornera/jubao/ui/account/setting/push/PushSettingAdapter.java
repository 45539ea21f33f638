/*
 * Binds each push group to a row with its title, an on/off switch, an optional notice and a nested
 * list of options. It keeps the switch and the options consistent in both directions. Turning a
 * group on while none of its options is selected selects the first option. Unchecking the group's
 * last selected option switches the group off through DetailsOffListener. Status is stored in the
 * beans as the string "1" for on, and any other value counts as off.
 */
package com.lornera.jubao.ui.account.setting.push;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.beans.PushSettingLevel1Bean;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

public class PushSettingAdapter extends CommonAdapter<PushSettingBean> {
    public PushSettingAdapter(Context context, int layoutId, List<PushSettingBean> data) {
        super(context, layoutId, data);
    }

    /**
     * Returns true when no entry has status "1", including for an empty list; a null list would
     * throw, so callers check for null first.
     */
    private static boolean allDetailsOff(List<PushSettingLevel1Bean> list){
        for (PushSettingLevel1Bean level1Bean : list) {
            if ("1".equals(level1Bean.status)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void convert(CommonViewHolder holder, final PushSettingBean item) {
        ((ToggleButton) holder.getView(R.id.rb_account_push_setting_item_switch)).setOnCheckedChangeListener(null);
        // The old listener was removed just above, so this setChecked cannot fire the listener of
        // a recycled row and overwrite another bean's status.
        holder.setText(R.id.tv_account_push_setting_item_title, item.title)
                .setChecked(R.id.rb_account_push_setting_item_switch, "1".equals(item.status));
        ToggleButton toggle = holder.getView(R.id.rb_account_push_setting_item_switch);
        // A new options adapter is built on each bind. Its callback unchecks the switch, which
        // fires the listener set below, so the group's status becomes "0" and its details are
        // hidden.
        DetailAdapter detailAdapter = new DetailAdapter(context, R.layout.activity_account_push_setting_item_level1, item.details, new DetailAdapter.DetailsOffListener() {
            @Override
            public void onDetailsOff() {
                toggle.setChecked(false);
            }
        });

        // The notice line is shown only when details_title has text.
        if (!CommonUtil.isEmpty(item.details_title)) {
            holder.setVisible(R.id.tv_account_push_setting_item_notice, true);
            holder.setText(R.id.tv_account_push_setting_item_notice, item.details_title);
        } else {
            holder.setVisible(R.id.tv_account_push_setting_item_notice, false);
        }

        // With no options the nested list is hidden; otherwise it gets a fresh layout manager and
        // the adapter built above.
        if (item.details == null || item.details.isEmpty()) {
            holder.setVisible(R.id.rv_account_push_setting_item_details, false);
        } else {
            RecyclerView rv = holder.getView(R.id.rv_account_push_setting_item_details);
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(detailAdapter);
        }
        // The details block starts out visible only when the switch was just set to on.
        holder.setVisible(R.id.ll_account_push_setting_item_details, toggle.isChecked() );

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written back into the bean, so the activity's save sends the change.
                item.status = isChecked?"1":"0";
                holder.setVisible(R.id.ll_account_push_setting_item_details, isChecked);
                // switching a group on with no option selected selects its first option
                if (isChecked && item.details != null && !item.details.isEmpty() && allDetailsOff(item.details)){
                    // Example: a group whose three options are all "0" is switched on, so option 0
                    // becomes "1" and the nested list is redrawn to show it checked.
                    item.details.get(0).status = "1";
                    detailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Binds one group's options and reports to the owning row when none of them is left selected.
     */
    public static class DetailAdapter extends CommonAdapter<PushSettingLevel1Bean>{
        int count = 0;
        private final DetailsOffListener listener;

        public DetailAdapter(Context context, int layoutId, List<PushSettingLevel1Bean> data, DetailsOffListener listener) {
            super(context, layoutId, data);
            this.listener = listener;
        }

        @Override
        public void convert(final CommonViewHolder holder, final PushSettingLevel1Bean item) {
            holder.setText(R.id.tv_account_push_setting_item_level1_title, item.title);
            holder.setChecked(R.id.rb_account_push_setting_item_level1_check, "1".equals(item.status));
            // The whole row acts as the tap target for the option.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    RadioButton btn = holder.getView(R.id.rb_account_push_setting_item_level1_check);
                    // The check is flipped by hand, so a tap can uncheck an option as well as
                    // check it; the new state is then saved to the bean.
                    btn.setChecked(!btn.isChecked());
                    item.status = btn.isChecked() ? "1" : "0";

                    // the last option was deselected, so the whole group is switched off
                    if (data != null && !data.isEmpty() && allDetailsOff(data) && listener != null) {
                        listener.onDetailsOff();
                    }
                }
            });
        }


        /**
         * Implemented by the group row, which turns its switch off in response.
         */
        public interface DetailsOffListener{
            void onDetailsOff();
        }
    }
}
