/*
 * Builds the drop-down filter menus for the investment list: one loader that fetches sort rules
 * from the product service, and static factories that each return a new DropMenuOption filled with
 * fixed cells. Each preset option holds five cells with ids "0" to "4", the first labelled 不限. The
 * second constructor argument ("sort", "rate", "term", "amt", "transAmt") is the option's key.
 */
package com.lornera.jubao.ui.investment;

import com.belvolia.jubao.base.view.dropmenu.DropMenuCell;
import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.base.view.dropmenu.OptionLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.investment.ProductSortBean;
import com.lornera.jubao.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFilterOptions {

    /**
     * The type argument is captured and passed to fetchProductSorts on every load, so each loader
     * fetches the sort rules for one product type.
     */
    public static OptionLoader createSortLoader(final int type) {
        return new OptionLoader("sort") {
            @Override
            protected List<DropMenuCell> loadOptionCells(String category) {

                // Stays null when the fetch fails or returns no data, so callers get null rather
                // than an empty list in that case.
                List<DropMenuCell> cells = null;
                LoadResult result = ServiceFactory.getProductService().fetchProductSorts(type);
                if (result.success && result.data != null) {
                    cells = new ArrayList<>();
                    // Unchecked cast: result.data must hold ProductSortBean items. Each becomes a
                    // cell whose id and name are the rule id and name, in the order returned.
                    for (ProductSortBean sort : (List<ProductSortBean>) result.data) {
                        DropMenuCell cell = new DropMenuCell();
                        cell.setCellId(sort.sortRuleId);
                        cell.setCellName(sort.sortRuleName);
                        cells.add(cell);
                    }
                }
                return cells;
            }
        };
    }


    /**
     * 默认排序
     */
    public static DropMenuOption getDefaultSortOption() {
        // Carries only a title and the "sort" key, with no cells; its cells come from the loader
        // above.
        return new DropMenuOption("默认排序", "sort");
    }

    /**
     * 预期年化
     */
    public static DropMenuOption getExpectedRateOption() {
        DropMenuOption result = new DropMenuOption("预期年化", "rate");
        result.addCells(new DropMenuCell[]{
                new DropMenuCell("0", "不限"),
                new DropMenuCell("1", "6%以下"),
                new DropMenuCell("2", "6%-8%"),
                new DropMenuCell("3", "8%-10%"),
                new DropMenuCell("4", "10%以上")
        });
        return result;
    }


    /**
     * 期限
     */
    public static DropMenuOption getTermOption() {

        DropMenuOption result = new DropMenuOption("投资期限", "term");
        result.addCells(new DropMenuCell[]{
                new DropMenuCell("0", "不限"),
                new DropMenuCell("1", "3个月以下"),
                new DropMenuCell("2", "3-6个月"),
                new DropMenuCell("3", "6-12个月"),
                new DropMenuCell("4", "12个月以上")
        });

        return result;
    }

    /**
     * 起投金额
     */
    public static DropMenuOption getAmountOption() {

        DropMenuOption result = new DropMenuOption("起投金额", "amt");
        result.addCells(new DropMenuCell[]{
                new DropMenuCell("0", "不限"),
                new DropMenuCell("1", "1万以下"),
                new DropMenuCell("2", "1-5万"),
                new DropMenuCell("3", "5-10万"),
                new DropMenuCell("4", "10万以上")
        });

        return result;
    }



    /**
     * 预期年化收益率
     */
    public static DropMenuOption getRateOption() {

        // Builds the same cells under the same "rate" key as getExpectedRateOption; only the title
        // differs.
        DropMenuOption result = new DropMenuOption("预期年化收益率", "rate");
        result.addCells(new DropMenuCell[]{
                new DropMenuCell("0", "不限"),
                new DropMenuCell("1", "6%以下"),
                new DropMenuCell("2", "6%-8%"),
                new DropMenuCell("3", "8%-10%"),
                new DropMenuCell("4", "10%以上")
        });

        return result;
    }

    /**
     * 转让价格
     */
    public static DropMenuOption getTransferPriceOption() {

        // Reuses the amount ranges of getAmountOption under its own "transAmt" key.
        DropMenuOption result = new DropMenuOption("转让价格", "transAmt");
        result.addCells(new DropMenuCell[]{
                new DropMenuCell("0", "不限"),
                new DropMenuCell("1", "1万以下"),
                new DropMenuCell("2", "1-5万"),
                new DropMenuCell("3", "5-10万"),
                new DropMenuCell("4", "10万以上")
        });

        return result;
    }
}
