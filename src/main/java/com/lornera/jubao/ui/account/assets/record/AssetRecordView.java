/*
 * Callbacks through which AssetRecordPresenter delivers filter types, a replacing first page,
 * appended pages and load errors, keyed by the category it was given.
 */
package com.lornera.jubao.ui.account.assets.record;

import com.lornera.jubao.beans.ActAssetrecordTypeScreenBean;
import com.lornera.jubao.ui.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface AssetRecordView extends BaseView {

    void showScreenTypes(ArrayList<ActAssetrecordTypeScreenBean> screenTypes);

    void showRecords(int recordType, List<WalletRecordBean> records);

    void showLoadError(int recordType);

    void showMoreRecords(int recordType, List<WalletRecordBean> records);
}
