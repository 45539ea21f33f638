package com.lornera.jubao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.AppGreetingActivity;
import localbackend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start command (not a test of the suite): starts the backend stand-in on loopback with the data
 * folder given as -Dbackend.data, starts the manifest's launcher activity behind the signature
 * check (TestEkApp) and drives it as a user would: splash, then home and each of its tabs. For each
 * screen it prints the activity and the texts it shows and writes a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final TestScheduler clock = new TestScheduler();
    private int shot;

    @Test
    public void run() throws Exception {
        // Each request reads the app's version through getPackageInfo, which Robolectric answers
        // with a Parcel copy of every activity in the manifest; that soon makes its instrumented
        // Parcel code hot, and the C2 compiler of this JDK (17.0.15, fault JDK-8358751) now and
        // then crashes the JVM while inlining Robolectric's method-handle dispatch into it. The
        // rest of this run compiles with C1 alone.
        File noC2 = new File("target/apprun-no-c2.json");
        Files.write(noC2.toPath(), "[{match: \"*.*\", c2: {Exclude: true}}]".getBytes(StandardCharsets.US_ASCII));
        ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("com.sun.management:type=DiagnosticCommand"),
                "compilerDirectivesAdd", new Object[]{new String[]{noC2.getPath()}}, new String[]{String[].class.getName()});
        LocalBackend backend = LocalBackend.start(new File(System.getProperty("backend.data", "stubs/data")), 0);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

            Activity splash = start(launch);
            show(splash);
            // the splash counts 3, 2, 1 before it moves on
            settle(2000);
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            settle(500);
            Activity next = follow(splash);
            show(next);
            if (next instanceof AppGreetingActivity) {
                // first start of this version: page through the welcome pages and tap the last
                AppGreetingActivity greeting = (AppGreetingActivity) next;
                int last = greeting.pageViews.size() - 1;
                greeting.pager.setCurrentItem(last);
                greeting.pageViews.get(last).performClick();
                settle(300);
                next = follow(greeting);
                show(next);
            }
            for (String tab : new String[]{"tv_app_main_tab_home", "tv_app_main_tab_invest",
                    "tv_app_main_tab_more", "tv_app_main_tab_account"}) {
                int id = next.getResources().getIdentifier(tab, "id", next.getPackageName());
                next.findViewById(id).performClick();
                settle(1500);
                Intent started = nextScreen(next);
                if (started != null) {
                    // a tab that needs a signed-in user opens the login screen instead
                    show(start(started));
                } else {
                    show(next);
                }
            }
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
            backend.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started; intents for other apps (no component) are printed and passed over. */
    private static Intent nextScreen(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
            System.out.println("   (intent for another app: " + intent + ")");
        }
        return null;
    }

    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = nextScreen(from);
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getName() + " started no screen");
        }
        return start(intent);
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        settle(300);
        View root = activity.getWindow().getDecorView().getRootView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + (++shot) + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
