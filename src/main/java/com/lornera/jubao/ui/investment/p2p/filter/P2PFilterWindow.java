/*
 * Runs a popup that lets the user pick options for each filter type and reports a change once the
 * popup closes. The types list is shared with the adapters, which flip option flags in place.
 * Opening the popup stores a key built from the selected options; on dismiss a new key is built
 * and compared, so the listener fires only when the selection differs from the stored one. Submit
 * and reset both just dismiss, and reset first restores the defaults.
 */
package com.lornera.jubao.ui.investment.p2p.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.analytics.event.AnalyticsTracker;
import com.belvolia.jubao.base.view.dropmenu.MenuButton;
import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.widget.NormalPopupWindow;

import java.util.List;

public class P2PFilterWindow {

    private NormalPopupWindow popupWindow;

    private RecyclerView recyclerView;

    private Context context;

    private MenuButton menuButton;

    private FilterTypeAdapter typeAdapter;

    private FilterChangeListener filterListener;

    private List<FilterData.FilterType> filterTypes;

    /**
     * Key of the selection as it was when the popup last opened or last reported a change.
     */
    private String selectionKey;

    public P2PFilterWindow(Context context, MenuButton menuButton,List<FilterData.FilterType> filterTypes){
        this.context = context;
        this.menuButton = menuButton;
        this.filterTypes = filterTypes;
        // Set here so the dismiss listener never compares against null.
        selectionKey = buildSelectionKey(filterTypes);
        setupPopup();
    }


    private View createFilterView(final List<FilterData.FilterType> types){
        typeAdapter = new FilterTypeAdapter(context,types);
        View view = LayoutInflater.from(context).inflate(R.layout.window_p2p_filter, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_invest_p2p_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(typeAdapter);

        Button submit = (Button) view.findViewById(R.id.btn_p2p_filter_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is enough to apply the choice, because the dismiss listener does the
                // change check and calls the listener.
                popupWindow.dismiss();
            }
        });

        Button reset = (Button) view.findViewById(R.id.btn_p2p_filter_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults are restored before dismissing so the dismiss check sees them; if the
                // selection was already at the defaults when the popup opened, no change is
                // reported.
                FilterDataHelper.selectDefaults(types);
                typeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        return view;
    }

    private void setupPopup(){
        popupWindow = new NormalPopupWindow(createFilterView(filterTypes));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String key = buildSelectionKey(filterTypes);
                // Updating the key after a change keeps a later dismiss without edits from
                // reporting it again.
                if(!selectionKey.equals(key)){
                    selectionKey = key;
                    if(filterListener != null){
                        filterListener.onFilterChanged(filterTypes);
                    }
                }
            }
        });
    }


    /**
     * Joins the ids of the types and the values of their selected options,
     * so a change of the selection can be detected.
     */
    private String buildSelectionKey(List<FilterData.FilterType> types){
        // For example, type 2 with option "5" selected and type 3 with "1" selected gives "2531";
        // null or empty types give an empty key, and types without options add nothing.
        String key = "";
        if(types != null && !types.isEmpty()){
            StringBuilder keyBuilder = new StringBuilder();
            for(FilterData.FilterType type : types){
                if(type.options != null && !type.options.isEmpty()){
                    for(OptionItem item : type.options){
                        if(item.isSelected){
                            keyBuilder.append(type.typeId).append(item.value);
                        }
                    }
                }
            }
            key = keyBuilder.toString();
        }
        return key;
    }

    public void bindMenuButton(final View rootView){
        if(menuButton != null){
            menuButton.setOnMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no types yet, the popup is not shown and a short toast appears instead.
                    if(filterTypes != null && !filterTypes.isEmpty()){
                        selectionKey = buildSelectionKey(filterTypes);
                        AnalyticsTracker.trackEvent(context, "InvestAnnualEarningsButton");
                        popupWindow.showAsDropDown(rootView, 0, 1);
                    }else {
                        Toast.makeText(context,"加载中",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void setFilterListener(FilterChangeListener listener){
        filterListener = listener;
    }
}
