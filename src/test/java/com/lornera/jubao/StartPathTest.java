package com.lornera.jubao;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the start-path tests: a loopback backend, Rx work run in place (the countdown's
 * clock is a TestScheduler the test advances) and helpers to wait for the app's own worker threads.
 */
public abstract class StartPathTest {
    protected TestBackend backend;
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend().start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() throws Exception {
        drainWorkers();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        backend.stop();
    }

    /**
     * Runs the main looper until the condition holds (the app's worker threads post back to it), then
     * lets the work still under way finish.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                // a call seen by the backend has its answer on the way: let it reach the screen
                drainWorkers();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Lets the app's worker pools (AsyncTaskRunner's and the base library's) finish and their answers
     * reach the screens of this test: a late answer would otherwise land in the next test's looper.
     */
    public static void drainWorkers() {
        java.util.List<ThreadPoolExecutor> pools = java.util.Arrays.asList(
                (ThreadPoolExecutor) AsyncTaskRunner.EXECUTOR,
                (ThreadPoolExecutor) ReflectionHelpers.getStaticField(ServerDataManager.class, "EXECUTOR"));
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end
                && pools.stream().anyMatch(p -> p.getActiveCount() > 0 || !p.getQueue().isEmpty())) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag down from the top, as the pull view sees it; far enough to start its refresh. */
    protected static void pullDown(PullToRefreshBase<?> pull) {
        long t = SystemClock.uptimeMillis();
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a signed-in identity the way EkApp.login does and logs the user in. */
    protected static ProductInfo signIn(String uid, String token, String mobile) {
        ProductInfo user = new ProductInfo();
        user.productCode = uid;
        user.groupName = token;
        user.productName = mobile;
        EkApp.getInstance().login(user);
        return user;
    }

    protected static void storeIdentity(String uid, String token) {
        ProductSummary identity = new ProductSummary();
        identity.productCode = uid;
        identity.productName = token;
        PreferenceStore.putObjectIfPresent("SP_ACCOUNT_USER_IDENTITY", identity);
    }
}
