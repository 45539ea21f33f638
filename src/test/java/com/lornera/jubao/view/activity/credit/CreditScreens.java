package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.account.AccountRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Signs a user in with a credit account and waits for the screens' background loads. */
public final class CreditScreens {
    private CreditScreens() {
    }

    static ProductInfo signIn() {
        ProductInfo user = new ProductInfo();
        user.productCode = "u100";
        user.productName = "13800000000";
        user.groupName = "token-1";
        user.owner = new AccountRequest();
        user.owner.userId = "u100";
        user.owner.accountId = "a100";
        ((EkApp) RuntimeEnvironment.getApplication()).login(user);
        return user;
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // an answer on its way reaches the screen before the test looks
        com.lornera.jubao.StartPathTest.drainWorkers();
    }

    static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
