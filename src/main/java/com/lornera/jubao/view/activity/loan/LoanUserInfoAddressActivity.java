/*
 * Lets the user pick an address in three steps: a province list, then the cities under the chosen
 * province, then the counties under the chosen city. All provinces, cities and districts are
 * fetched once in afterInitViews. Later clicks only filter the in-memory city and district lists
 * by parentId and refill the shared item lists behind the city and county adapters. Only one list
 * is visible at a time. Each click writes a name, a numeric id and a code into one SurveyDict, and
 * the county click returns it to the caller and closes.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResDistrictBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.loan.dict.SurveyDict;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.ListItemAdapter;

import java.util.ArrayList;

public class LoanUserInfoAddressActivity extends TitleBarActivity {

    /**
     * Collects the choices across the three clicks: province into unit, provinceId and text; city
     * into alias, cityId and prefix; county into detail, countyId and extraText. It is sent back
     * whole as the "SelectedItem" extra.
     */
    private SurveyDict addressInfo = new SurveyDict();

    private MainApi repository;

    /**
     * Full city and district tables are kept in memory so that picking a province or a city needs
     * no further fetch. Each stays an empty list if its fetch fails.
     */
    private ArrayList<AppResCityBean> cities;
    private ArrayList<AppResDistrictBean> districts;

    private ListItemAdapter provinceAdapter;
    private ListItemAdapter cityAdapter;
    private ListItemAdapter countyAdapter;

    private ArrayList<OptionItem> provinceItems;
    private ArrayList<OptionItem> cityItems;
    private ArrayList<OptionItem> countyItems;

    private ListView provinceList;
    private ListView cityList;
    private ListView countyList;

    /**
     * The city and county adapters hold these exact list objects, so the lists are refilled in
     * place and never replaced. provinceItems is replaced once in afterInitViews, before its
     * adapter is built.
     */
    public LoanUserInfoAddressActivity() {
        repository = ServiceFactory.getMainService();

        cities = new ArrayList<>();
        districts = new ArrayList<>();

        provinceItems = new ArrayList<>();
        cityItems = new ArrayList<>();
        countyItems = new ArrayList<>();
    }

    /**
     * Copies id into value, and also name and code; the click handlers later parse value as an
     * int. The district overload and the province list version use the same mapping.
     */
    public OptionItem toSelectItem(AppResCityBean cityBean) {
        OptionItem item = new OptionItem();
        item.value = cityBean.id;
        item.name = cityBean.name;
        item.code = cityBean.code;

        return item;
    }

    public OptionItem toSelectItem(AppResDistrictBean districtBean) {
        OptionItem item = new OptionItem();
        item.value = districtBean.id;
        item.name = districtBean.name;
        item.code = districtBean.code;

        return item;
    }

    public ArrayList<OptionItem> toSelectItems(ArrayList<AppResProvinceBean> provinces) {
        ArrayList<OptionItem> items = new ArrayList<>();
        for (AppResProvinceBean province : provinces) {
            OptionItem item = new OptionItem();
            item.value = province.id;
            item.name = province.name;
            item.code = province.code;

            items.add(item);
        }

        return items;
    }

    /**
     * Hides all three lists, then shows the one for targetIndex: 1 for provinces, 2 for cities, 3
     * for counties. Any other value leaves all three hidden.
     */
    public void showList(int targetIndex) {
        provinceList.setVisibility(View.GONE);
        cityList.setVisibility(View.GONE);
        countyList.setVisibility(View.GONE);

        switch (targetIndex) {
            case 1:
                provinceList.setVisibility(View.VISIBLE);
                break;
            case 2:
                cityList.setVisibility(View.VISIBLE);
                break;
            case 3:
                countyList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Refills one level from a parent id. With isCity false, countyItems gets every district whose
     * parentId equals parentId; with isCity true, cityItems gets the matching cities. The same
     * list objects are cleared and refilled, which lets notifyDataSetChanged redraw the adapters
     * built on them. Ends by showing the refilled list.
     */
    public void loadItems(String parentId, boolean isCity) {
        int targetIndex;
        if (!isCity) {
            countyItems.clear();
            for (AppResDistrictBean district : this.districts) {
                if (district.parentId.equals(parentId)) {
                    OptionItem item = toSelectItem(district);
                    countyItems.add(item);
                }
            }

            countyAdapter.notifyDataSetChanged();
            targetIndex = 3;
        } else {
            cityItems.clear();

            // For these province ids the selected province is its own only city
            if (",2,19,857,2459,".indexOf("," + parentId + ",") > -1) {
                // Built from addressInfo, so the province click must store the province before
                // calling loadItems; name, value and code come from unit, provinceId and text.
                OptionItem item = new OptionItem();
                item.name = this.addressInfo.unit;
                item.value = String.valueOf(this.addressInfo.provinceId);
                item.code = this.addressInfo.text;

                cityItems.add(item);
            } else {
                for (AppResCityBean city : this.cities) {
                    if (city.parentId.equals(parentId)) {
                        OptionItem item = toSelectItem(city);
                        cityItems.add(item);
                    }
                }
            }

            cityAdapter.notifyDataSetChanged();
            targetIndex = 2;
        }

        showList(targetIndex);
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.dialog_loan_userinfo_address);
        super.initViews();

        this.setTitleText("选择省份");

        provinceList = (ListView) this.findViewById(R.id.lv_loan_userinfo_province);
        cityList = (ListView) this.findViewById(R.id.lv_loan_userinfo_city);
        countyList = (ListView) this.findViewById(R.id.lv_loan_userinfo_county);

        // Starts on the province list; the city and county lists stay hidden until a click fills
        // them.
        showList(1);
    }

    @Override
    public void afterInitViews() {
        // Needs the list views found in initViews. The three fetches run one after another on this
        // thread. A failed fetch leaves its list empty, so only that level shows no rows.
        provinceItems.clear();

        LoadResult loadResult = this.repository.fetchProvinceList();
        if (loadResult.success) {
            ArrayList<AppResProvinceBean> provinces = (ArrayList<AppResProvinceBean>) loadResult.data;
            // This new list replaces the constructor's empty one before provinceAdapter is
            // created, so the adapter holds this one.
            provinceItems = toSelectItems(provinces);
        }

        loadResult = this.repository.fetchCityList();
        if (loadResult.success) {
            this.cities = (ArrayList<AppResCityBean>) loadResult.data;
        }

        loadResult = this.repository.fetchDistrictList();
        if (loadResult.success) {
            this.districts = (ArrayList<AppResDistrictBean>) loadResult.data;
        }


        provinceAdapter = new ListItemAdapter(LoanUserInfoAddressActivity.this, R.layout.item_loan_userinfo_addresslist, provinceItems, true);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new ListItemAdapter(LoanUserInfoAddressActivity.this, R.layout.item_loan_userinfo_addresslist, cityItems, true);
        cityList.setAdapter(cityAdapter);

        countyAdapter = new ListItemAdapter(LoanUserInfoAddressActivity.this, R.layout.item_loan_userinfo_addresslist, countyItems, false);
        countyList.setAdapter(countyAdapter);
    }

    @Override
    public void initListeners() {
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                OptionItem item = (OptionItem) arg0.getAdapter().getItem(arg2);

                addressInfo.unit = String.valueOf(item.name);
                // A null value stores 0 as provinceId.
                addressInfo.provinceId = (item.value != null) ? Integer.parseInt(String.valueOf(item.value)) : 0;

                addressInfo.text = String.valueOf(item.code);



                // Must follow the addressInfo updates above, since loadItems reads them when it
                // builds the single-city item.
                loadItems(String.valueOf(item.value), true);

                if (!CommonUtil.isEmpty(addressInfo.unit)) {
                    setTitleText(addressInfo.unit);
                }
            }
        });

        // The city click repeats the province step one level down: it fills the city fields, then
        // filters districts by the chosen city's id and switches to the county list.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                OptionItem item = (OptionItem) arg0.getAdapter().getItem(arg2);

                addressInfo.alias = String.valueOf(item.name);
                addressInfo.cityId = (item.value != null) ? Integer.parseInt(String.valueOf(item.value)) : 0;

                addressInfo.prefix = String.valueOf(item.code);



                loadItems(String.valueOf(item.value), false);

                if (!CommonUtil.isEmpty(addressInfo.alias)) {
                    setTitleText(addressInfo.alias);
                }
            }
        });

        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                OptionItem item = (OptionItem) arg0.getAdapter().getItem(arg2);

                // The county is the last step. It completes addressInfo, which is returned with
                // result code 3 before the activity closes. The left button only finishes, without
                // calling setResult.
                addressInfo.detail = String.valueOf(item.name);
                addressInfo.countyId = (item.value != null) ? Integer.parseInt(String.valueOf(item.value)) : 0;

                addressInfo.extraText = String.valueOf(item.code);

                Intent selectedItem = new Intent();
                selectedItem.putExtra("SelectedItem", addressInfo);

                setResult(3, selectedItem);
                finish();
            }
        });
    }
}
