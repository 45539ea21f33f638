/*
 * Calls the JinJiao module's repositories against StartPathTest's fake backend and checks what the
 * app-side services hand back. Filter options are read with no backend stub. The coupon income and
 * the list tip each need a signed-in user and a stubbed answer, and both are set up before the
 * repository call.
 */
package com.lornera.jubao.product.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvolia.jubao.base.view.dropmenu.DropMenuOption;
import com.belvolia.jubao.jinjiao.repository.ProductDetailRepository;
import com.belvolia.jubao.jinjiao.repository.ProductOptionRepository;
import com.belvolia.jubao.jinjiao.repository.TipRepository;
import com.belvolia.jubao.jinjiao.ui.products.details.ProductParams;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "jbh" services the app registers for the JinJiao module, asked as the module's repositories ask them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ProductServicesTest extends StartPathTest {

    @Test
    public void filterOptionsByType() {
        // Type 1 gives the rate option, whose first cell is the unrestricted choice. Type 4 gives
        // sort, and an unknown type such as 9 gives null.
        DropMenuOption rate = ProductOptionRepository.getFilterOption(1);
        assertEquals("rate", rate.getOptionCode());
        assertEquals("不限", rate.getCells().get(0).getCellName());
        assertEquals("sort", ProductOptionRepository.getFilterOption(4).getOptionCode());
        assertNull(ProductOptionRepository.getFilterOption(9));
    }

    @Test
    public void couponIncomeOfAProductShare() {
        signIn("u3", "tok3", "13800000000");
        backend.ok("/account/coupon/usableList", "{\"maxCouponAmount\":12.5,\"couponInstruct\":\"可用1张\"}", true);
        ProductParams params = new ProductParams();
        params.token = "P100";
        params.periodType = 3;
        // blockingFirst waits for the first emitted answer, so no polling is needed. The amount
        // carries maxCouponAmount, 12.5, from the stub.
        double amount = new ProductDetailRepository().getCardIncome(params).blockingFirst().getData().amount;
        assertEquals(12.5, amount, 0.001);
        assertTrue(backend.called("/account/coupon/usableList"));
    }

    @Test
    public void listTipIsTheFirstNoticeAsPlainText() throws Exception {
        signIn("u4", "tok4", "13800000000");
        // The stubbed notice body has HTML tags and a trailing space, and the tip arrives without
        // either.
        backend.ok("9002", "[{\"title\":\"t\",\"full_content\":\"<b>新品上线</b> \"}]", false);
        // A one-element array lets the lambda below store its result, since a captured local must
        // stay effectively final.
        final String[] tip = new String[1];
        TipRepository.fetchTip(53, t -> tip[0] = t);
        // fetchTip answers through a callback rather than a return value, so the test polls until
        // the slot is filled.
        waitFor(() -> tip[0] != null);
        assertEquals("新品上线", tip[0]);
    }
}
