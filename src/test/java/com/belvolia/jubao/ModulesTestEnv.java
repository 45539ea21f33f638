/*
 * Prepares a Robolectric test for the module's services. A MockWebServer, started once and kept in
 * a static, decrypts each request's "data" field into requests and replies from the answers map.
 * setUp swaps the app's static registries (global config, user repository, auth handlers, API
 * client instance) for test objects through reflection and keeps the originals in saved. Tests
 * call setUp, queue answers, run code and then read sent. tearDown must follow, since it puts back
 * the saved objects, resets the Rx plugins and restores each service id replaced through
 * putService.
 */
package com.belvolia.jubao;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.IModularService;
import com.belvolia.fincloud.mobile.frame.core.domain.user.IUserRepository;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Platform;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Token;
import com.belvolia.fincloud.mobile.frame.core.domain.user.User;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.fincloud.mobile.lib.app.AppCtxProxy;
import com.belvolia.fincloud.mobile.lib.network.HttpClient;
import com.belvolia.fincloud.mobile.lib.tools.SecurityHelper;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.belvolia.jubao.base.context.EnvConfig;
import com.belvolia.jubao.base.modular.auth.JBHAuthManager;
import com.belvolia.jubao.base.network.contract.JBHApiClient;
import com.belvolia.jubao.base.network.contract.JBHHttpContract;
import com.belvolia.jubao.jinjiao.app.JinjiaoApplicationLife;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the module start: the module registrations once per JVM (they are static and refuse
 * a second run), this test's application, config and user for each test, and a loopback backend
 * (MockWebServer) that answers each API path with the test's own data in the app's envelope.
 */
public final class ModulesTestEnv {

    /**
     * The user brought online in setUp, holding token "tk-1" on platform "JBH".
     */
    public static final String USER_ID = "u100";
    /**
     * Key and IV shared by TestConfig, by answer's encryption and by the dispatcher's decryption,
     * so both directions of the envelope use the same pair.
     */
    static final String AES_KEY = "testkey012345678";
    static final String AES_IV = "testiv0123456789";
    static final String SALT = "test-salt";

    /**
     * Created by the first setUp and never shut down, so one port serves every test in the JVM;
     * host() relies on it being set.
     */
    private static MockWebServer server;
    /**
     * Maps a path to its envelope JSON; a request for a path with no entry gets 404.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Decrypted request payloads, in arrival order, keyed by nothing: path + " " + json. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ModulesTestEnv() {
    }

    /**
     * Synchronized so that concurrent first calls cannot start two servers.
     */
    public static synchronized void setUp(Application app) throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    try {
                        String body = request.getBody().readUtf8();
                        // Expects a JSON object body whose "data" is an encrypted string; trim
                        // drops whitespace around the decrypted text.
                        String data = new JsonParser().parse(body).getAsJsonObject().get("data").getAsString();
                        requests.add(path + " " + SecurityHelper.aesDencrypt(data, AES_KEY, AES_IV).trim());
                    } catch (Exception e) {
                        // A body that is not such an envelope, or that fails to decrypt, is still
                        // recorded with "?" in place of the payload, so request counts stay
                        // complete.
                        requests.add(path + " ?");
                    }
                    // getPath includes any query string, so an answer keyed by a bare path matches
                    // only requests without one.
                    String answer = answers.get(path);
                    return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
                }
            });
            server.start();
        }
        // Cleared for each test, while the server itself persists.
        answers.clear();
        requests.clear();
        // Requests run at once on the calling thread; results still come back through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());

        // The app's own objects in the shared registries are lent out for this test and given back.
        Class<?> holder = Class.forName(JBHApiClient.class.getName() + "$Holder", false, JBHApiClient.class.getClassLoader());
        // Originals are captured before any start code runs, so tearDown restores the state from
        // before this test.
        saved.put("config", getStatic(BaseAppContext.class, "globalConfig"));
        saved.put("repository", getStatic(UserManager.class, "repository"));
        // a module alone has no auth handlers; the main app's, when its start ran earlier in this JVM, are lent out too
        List<Object> handlers = authHandlers();
        saved.put("handlers", new ArrayList<>(handlers));
        // Emptied so that only handlers registered during this test are present; the copy above
        // lets tearDown add the old ones back.
        handlers.clear();
        // The base start runs only while no client exists for JBHHttpContract, which in practice
        // means the first setUp in the JVM.
        if (HttpClient.getClient(JBHHttpContract.class) == null) {
            new com.belvolia.jubao.base.context.BaseAppContext().onCreate(app);
        }
        // The module start runs on every setUp.
        new JinjiaoApplicationLife().onCreate(app);
        // The registries keep the first test's objects: point them at this test's application.
        ARouter.init(app);
        setStatic(BaseAppContext.class, "mContext", app);
        setStatic(AppCtxProxy.class, "application", app);
        // With no config yet, initConfig installs TestConfig; a config left by an earlier start is
        // replaced by reflection instead.
        if (BaseAppContext.getGlobalConfig() == null) BaseAppContext.initConfig(new TestConfig());
        if (!(BaseAppContext.getGlobalConfig() instanceof TestConfig)) {
            setStatic(BaseAppContext.class, "globalConfig", new TestConfig());
        }
        // Saved after the starts above, so tearDown puts back the instance as it stood once they
        // had run.
        saved.put("client", getStatic(holder, "instance"));
        Constructor<JBHApiClient> ctor = JBHApiClient.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        // A fresh client from the private constructor, made after TestConfig is in place, replaces
        // the singleton held by the Holder class; forName with false loads that class without
        // running its static initializer.
        setStatic(holder, "instance", ctor.newInstance());

        // The repository's save and remove methods do nothing, so going online and offline leaves
        // no stored user behind.
        setStatic(UserManager.class, "repository", new TestUserRepository());
        UserManager.getInstance().online(new User(USER_ID, "JBH").grantToken(new Token("tk-1", Platform.of("JBH"))));
    }

    public static void tearDown() throws Exception {
        // Going offline comes first, while the test repository is still installed.
        UserManager.getInstance().offline(Platform.of("JBH"));
        setStatic(BaseAppContext.class, "globalConfig", saved.get("config"));
        setStatic(UserManager.class, "repository", saved.get("repository"));
        // Handlers registered during the test stay in the list alongside the restored ones.
        authHandlers().addAll((List<?>) saved.get("handlers"));
        setStatic(Class.forName(JBHApiClient.class.getName() + "$Holder", false, JBHApiClient.class.getClassLoader()), "instance", saved.get("client"));
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        Map<String, IModularService> cache = serviceCache();
        for (Map.Entry<String, IModularService> e : replaced.entrySet()) {
            // A null saved value means the id was absent before the test, so it is removed rather
            // than mapped to null.
            if (e.getValue() == null) cache.remove(e.getKey());
            else cache.put(e.getKey(), e.getValue());
        }
        replaced.clear();
    }

    /**
     * Maps a service id to the service it held before the first putService for that id in this
     * test.
     */
    private static final Map<String, IModularService> replaced = new java.util.HashMap<>();
    private static final Map<String, Object> saved = new java.util.HashMap<>();

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Puts a service the main app would register (its start is not in this build) under its id for
     * this test; tearDown gives the id back.
     */
    public static void putService(IModularService service) throws Exception {
        Map<String, IModularService> cache = serviceCache();
        String id = service.getServiceMetadata().getServiceId();
        // Only the first replacement of an id records the prior value, so after several putService
        // calls tearDown still restores the original.
        if (!replaced.containsKey(id)) replaced.put(id, cache.get(id));
        cache.put(id, service);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> authHandlers() throws Exception {
        return (List<Object>) getStatic(JBHAuthManager.class, "handlers");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, IModularService> serviceCache() throws Exception {
        // Reflective access to ServiceCenter's static cache; putService and tearDown both edit
        // this same map.
        Field f = ServiceCenter.class.getDeclaredField("serviceCache");
        f.setAccessible(true);
        return (Map<String, IModularService>) f.get(null);
    }

    /** Answers path with {"code":code,"msg":msg,"data":AES(dataJson)} (no data when dataJson is null). */
    public static void answer(String path, int code, String msg, String dataJson) throws Exception {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        // With dataJson null the envelope carries only code and msg.
        if (dataJson != null) envelope.addProperty("data", SecurityHelper.aesEncrypt(dataJson, AES_KEY, AES_IV));
        answers.put(path, envelope.toString());
    }

    public static void answer(String path, String dataJson) throws Exception {
        // Shorthand for code 1000 with msg "ok".
        answer(path, 1000, "ok", dataJson);
    }

    /** The decrypted payloads sent to path, in order. */
    public static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        synchronized (requests) {
            // Matching on the path plus a space excludes longer paths that share a prefix. For
            // example, "/a {\"x\":1}" yields {"x":1} for path "/a" but nothing for "/". The lock
            // is needed because iterating a synchronizedList needs it held by hand.
            for (String r : requests) if (r.startsWith(path + " ")) out.add(r.substring(path.length() + 1));
        }
        return out;
    }

    /** Runs the main looper until done says so (background tasks post their results there). */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to five seconds, idling the looper each round and sleeping 10 ms between
        // checks. On timeout it returns without error, leaving the caller to find the condition
        // unmet.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static String host() {
        // Base URL of the running server, ending in "/"; every TestConfig host points here, so
        // setUp must have started the server first.
        return server.url("/").toString();
    }

    /**
     * User store with no storage: getExistPlatformUser always returns an empty list, and save,
     * remove and clear do nothing.
     */
    static class TestUserRepository implements IUserRepository {
        @Override
        public Platform defaultPlatform() {
            return Platform.of("JBH");
        }

        @Override
        public List<User> getExistPlatformUser() {
            return new ArrayList<>();
        }

        @Override
        public void saveUser(User user) {
        }

        @Override
        public void remove(Platform platform) {
        }

        @Override
        public void clear() {
        }
    }

    /** This run's environment: the loopback backend and the test's own keys. */
    static class TestConfig implements EnvConfig {
        public String getJBHActivityHost() { return host(); }
        public String getJBHWebHost() { return host(); }
        public String getJBHApiHost() { return host(); }
        public String getJBHApiMd5Salt() { return SALT; }
        public String getJBHApiAesKey() { return AES_KEY; }
        public String getJBHApiAesIv() { return AES_IV; }
        public String getJBHApiName() { return "test"; }
        public String getJBHApiPwd() { return "test"; }
        public String getJBHWapHost() { return host(); }
        public String getLoanApiHost() { return host(); }
        public String getLoanMidApiHost() { return host(); }
        public String getLoanApproveApiHost() { return host(); }
        public String getCreditApiHost() { return host(); }
        public String getCreditContractApiHost() { return host(); }
        public String getCreditCommunicationApiHost() { return host(); }
        public String getBOHAIWebHost() { return host(); }
        public String getWechatAppId() { return "test"; }
        public String getComunnicationPublicKey() { return ""; }
        public String getCreditPublicKey() { return ""; }
        public String getLoanPrivateKey() { return ""; }
        public String getLoanPublicKey() { return ""; }
        public String getLoanAppId() { return "test"; }
        public String getLianLianMd5Key() { return ""; }
        public String getLianLianPartner() { return ""; }
    }
}
