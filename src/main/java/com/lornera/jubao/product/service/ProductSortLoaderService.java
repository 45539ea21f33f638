/*
 * Supplies the OptionLoader for the default-sort dropdown of the product list: getData passes the
 * Bundle to querySortLoader, which hands the int "productType" to
 * InvestmentFilterOptions.createSortLoader and returns its loader.
 */
package com.lornera.jubao.product.service;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.jubao.base.view.dropmenu.OptionLoader;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;

/***
 * {@link ProductSortLoaderService}
 * <p>
 * 获取产品筛选列表默认排序的列表数据
 *
 */
@ModularService(
        moduleName = "jbh",
        serviceName = "ProductSortLoaderService",
        description = "获取产品筛选列表默认排序的列表数据",
        params = {
                @DeliverType(paramType = DeliverDataType.INT, value = "productType", nullable = false, desc = "产品类型：10-线下金交产品")
        }
)
public class ProductSortLoaderService extends DataService
{
    // Name and module match the values in the ModularService annotation.
    @Override
    protected String getServiceName()
    {
        return "ProductSortLoaderService";
    }

    @Override
    protected String getServiceModule()
    {
        return "jbh";
    }

    @Override
    protected Object getData(Bundle bundle)
    {
        return querySortLoader(bundle);
    }

    protected OptionLoader querySortLoader(Bundle bundle)
    {
        // When "productType" is absent Bundle.getInt gives 0, and that 0 is passed to
        // createSortLoader unchanged; no range check is made here.
        OptionLoader loader = InvestmentFilterOptions.createSortLoader(
                bundle.getInt("productType"));

        return loader;
    }
}
