/*
 * Three services under module "jbh" that answer from fixed data instead of a backend. Two
 * synchronous DataService subclasses return a filter option and a sort loader. One
 * AsyncDataService returns a ServiceResult whose code depends on the noticeType parameter. Each
 * reports module "jbh" together with its own service name.
 */
package com.belvolia.jubao;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceResult;
import com.belvolia.jubao.base.view.dropmenu.DropMenuCell;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.OptionLoader;

import java.util.Arrays;
import java.util.List;

/**
 * The main app's "jbh.*" services as the module screens call them, answering with this test's data.
 */
public final class JbhTestServices {

    private JbhTestServices() {
    }

    /** jbh.ProductFilterService: option for filter type 1-4, cells "0" (all) and "1". */
    public static class Filter extends DataService<DropMenuOption> {
        @Override
        protected String getServiceModule() {
            return "jbh";
        }

        @Override
        protected String getServiceName() {
            return "ProductFilterService";
        }

        @Override
        protected DropMenuOption getData(Bundle params) {
            // Bundle.getInt gives 0 when "type" is absent, which yields option "filter0" named
            // "f0". Type 4 gives "filter4" named "sort" and type 2 gives "filter2" named "f2",
            // each with cells "0" and "1" whose labels end in the type number.
            int type = params.getInt("type");
            DropMenuOption option = new DropMenuOption("filter" + type, type == 4 ? "sort" : "f" + type);
            option.addCell(new DropMenuCell("0", "全部" + type));
            option.addCell(new DropMenuCell("1", "选项" + type));
            return option;
        }
    }

    /** jbh.ProductSortLoaderService: a loader that adds one more sort cell. */
    public static class SortLoader extends DataService<OptionLoader> {
        @Override
        protected String getServiceModule() {
            return "jbh";
        }

        @Override
        protected String getServiceName() {
            return "ProductSortLoaderService";
        }

        @Override
        protected OptionLoader getData(Bundle params) {
            // The loader ignores optionCode and returns the single cell "9" every time;
            // Arrays.asList makes that list fixed in size.
            return new OptionLoader("sort") {
                @Override
                protected List<DropMenuCell> loadOptionCells(String optionCode) {
                    return Arrays.asList(new DropMenuCell("9", "利率最高"));
                }
            };
        }
    }

    /** jbh.TipService: the notice text given. */
    public static class Tip extends AsyncDataService<String> {
        /**
         * Text returned as the result whatever the code; it is set once, by the constructor.
         */
        private final String tip;

        public Tip(String tip) {
            this.tip = tip;
        }

        @Override
        protected String getModuleName() {
            return "jbh";
        }

        @Override
        protected String getServiceName() {
            return "TipService";
        }

        @Override
        protected ServiceResult<String> getData(Bundle params) {
            ServiceResult<String> result = new ServiceResult<>();
            // Only noticeType 53 yields code 200. Any other value, including a missing key read as
            // 0, gives 510, and the tip is attached in both cases.
            result.setCode(params.getInt("noticeType") == 53 ? 200 : 510);
            result.setResult(tip);
            return result;
        }
    }
}
