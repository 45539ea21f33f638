/*
 * Serves the option set for one dropdown of the product filter list: getData forwards the Bundle
 * to queryFilterOption, which reads the int "type" and returns the matching DropMenuOption from
 * InvestmentFilterOptions.
 */
package com.lornera.jubao.product.service;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.lornera.jubao.ui.investment.InvestmentFilterOptions;

/***
 * {@link ProductFilterService}
 * <p>
 * 获取产品筛选列表筛选项
 *
 */
@ModularService(
        moduleName = "jbh",
        serviceName = "ProductFilterService",
        description = "获取产品筛选列表筛选项",
        params = {
                @DeliverType(paramType = DeliverDataType.INT, value = "type", nullable = false, desc = "筛选项类型：1-预期年化，2-投资期限，3-投资金额，4-默认排序")
        }
)
public class ProductFilterService extends DataService
{
    // Name and module repeat the serviceName and moduleName declared in the annotation.
    @Override
    protected String getServiceName()
    {
        return "ProductFilterService";
    }

    @Override
    protected String getServiceModule()
    {
        return "jbh";
    }

    @Override
    protected Object getData(Bundle bundle)
    {
        return queryFilterOption(bundle);
    }

    protected DropMenuOption queryFilterOption(Bundle bundle)
    {
        // Stays null for any type outside 1 to 4, so getData then returns null to the caller.
        DropMenuOption option = null;
        // Bundle.getInt returns 0 when "type" is absent, which matches no case and yields null.
        int type = bundle.getInt("type");
        switch (type)
        {
            case 1:
                //预期年化
                option = InvestmentFilterOptions.getExpectedRateOption();
                break;
            case 2:
                //投资期限
                option = InvestmentFilterOptions.getTermOption();
                break;
            case 3:
                //投资金额
                option = InvestmentFilterOptions.getAmountOption();
                break;
            case 4:
                //默认排序
                option = InvestmentFilterOptions.getDefaultSortOption();
                break;
        }

        // No option is stored in this service; each call asks InvestmentFilterOptions again.
        return option;
    }
}
