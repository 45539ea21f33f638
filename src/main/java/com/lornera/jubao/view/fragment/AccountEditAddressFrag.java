/*
 * Edits a region and a detail address. It works on a copy of the ProductInfo from getAppHelper, so
 * edits don't touch the original. Provinces, each with its city list, are loaded through MainApi
 * and fed to a two-column picker. Choosing an entry writes the province and city ids and names
 * into the copy and shows them in regionView. onCreateView must run first, to find the views.
 * initComponents must come before bindListeners, because it creates the picker that bindListeners
 * uses.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;

import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;

/**
 * @description 我的地址区域
 * @layout activity_account_edit_address
 */
@SuppressLint("ValidFragment")
public class AccountEditAddressFrag extends AppBaseFrag {
    // ===========================================================
    // Fields
    // ===========================================================
    private EditText detailView = null;
    /**
     * Opens the picker when tapped and shows the chosen region's names.
     */
    private TextView regionView = null;
    /**
     * Stays null until initComponents runs, so bindListeners must come after it.
     */
    private com.bigkoo.pickerview.OptionsPickerView picker = null;
    private String initialRegion = null;

    private ArrayList<AppResProvinceBean> provinces = null;
    /**
     * Kept parallel to provinces: entry i holds the cities of province i. The select listener
     * depends on this alignment.
     */
    private ArrayList<ArrayList<AppResCityBean>> cities = new ArrayList<>();
    private MainApi regionStore = ServiceFactory.getMainService();
    /**
     * Working copy the picker writes into. email and city are not copied from the helper's object,
     * so they stay unset until a region is picked.
     */
    private ProductInfo editedAddress = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void initComponents() {
        ProductInfo lastEditedAddr = getAppHelper();
        editedAddress = new ProductInfo();
        editedAddress.productCode = lastEditedAddr.productCode;
        editedAddress.groupName = lastEditedAddr.groupName;
        editedAddress.phone = lastEditedAddr.phone;
        editedAddress.address = lastEditedAddr.address;
        editedAddress.remark = lastEditedAddr.remark;

        // The region text is only set when initialRegion is non-empty. Otherwise the layout's own
        // text stays.
        if (CommonUtil.isEmpty(initialRegion) == false) {
            regionView.setText(initialRegion);
        }
        detailView.setText(lastEditedAddr.remark);

        // setting dialog
        picker = new com.bigkoo.pickerview.OptionsPickerView<>(getActivity());

        // get data
        LoadResult map = regionStore.fetchProvinces();
        // If the fetch fails, provinces stays null and the picker is never given data.
        if (map.success == true) {
            provinces = (ArrayList<AppResProvinceBean>) map.data;
            // Appending in province order keeps cities.get(i) matching provinces.get(i).
            for (AppResProvinceBean pp : provinces) {
                cities.add(pp.cities);
            }
            picker.setPicker(provinces, cities, true);
            picker.setCyclic(false, false, false);
            // Starts on the first province and its first city. setCyclic(false...) keeps the
            // columns from wrapping around.
            picker.setSelectOptions(0, 0);
        }
    }

    @Override
    public void bindListeners() {
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                picker.show();
            }
        });

        picker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int areaIndex) {
                // The indices refer to the lists given to setPicker. For example, provinceIndex 2
                // and cityIndex 0 resolve to cities.get(2).get(0), the first city of the third
                // province. areaIndex is not read because there are only two columns.
                AppResProvinceBean pro = AccountEditAddressFrag.this.provinces.get(provinceIndex);
                AppResCityBean cit = AccountEditAddressFrag.this.cities.get(provinceIndex).get(cityIndex);
                // The names are joined with no separator.
                regionView.setText(pro.name + cit.name);

                editedAddress.phone = pro.id; // provinceCode
                editedAddress.address = cit.id; //cityCode
                // The names go into the email and city fields, next to the ids stored just above.
                editedAddress.email = pro.name;
                editedAddress.city = cit.name;
            }
        });
    }

    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater
            , @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View retView = inflater.inflate(R.layout.activity_account_edit_address, container, false);

        // Both view fields are assigned here, before initComponents and bindListeners dereference
        // them.
        regionView = (TextView) retView.findViewById(R.id.tv_account_edit_address_region);
        detailView = (EditText) retView.findViewById(R.id.et_account_edit_address_detail);

        return retView;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View bindViews(AccountEditAddressFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
