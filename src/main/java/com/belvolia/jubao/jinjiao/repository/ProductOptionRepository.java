/*
 * Fetches the drop-down filter options and the sort option loader for a product type from services
 * registered by name in ServiceCenter. Each call returns whatever the service's start returns, or
 * null when the name is unknown.
 */
package com.belvolia.jubao.jinjiao.repository;

import android.os.Bundle;
import android.util.Log;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.OptionLoader;

public class ProductOptionRepository extends BaseRepository {

    public static DropMenuOption getFilterOption(int productType) {
        DropMenuOption dropMenuOption = null;
        try {
            // A null return means the service was not found, so callers must check for it; the
            // product type goes in under the key "type".
            DataService dataService = (DataService) ServiceCenter.getInstance().findService("jbh.ProductFilterService");
            Bundle bundle = new Bundle();
            bundle.putInt("type", productType);
            dropMenuOption = (DropMenuOption) dataService.start(bundle);
        } catch (UnknownServiceException e) {
            Log.e("ProductRepository", "getFilterOptions: ", e);
        }
        return dropMenuOption;
    }

    public static OptionLoader getSortLoader(int productType) {
        OptionLoader optionLoader = null;
        try {
            // Unlike the filter lookup, this service reads the type under "productType"; its log
            // message repeats the filter lookup's text.
            DataService dataService = (DataService) ServiceCenter.getInstance().findService("jbh.ProductSortLoaderService");
            Bundle bundle = new Bundle();
            bundle.putInt("productType", productType);
            optionLoader = (OptionLoader) dataService.start(bundle);
        } catch (UnknownServiceException e) {
            Log.e("ProductRepository", "getFilterOptions: ", e);
        }
        return optionLoader;
    }
}
