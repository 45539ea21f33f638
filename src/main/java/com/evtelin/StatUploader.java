/*
 * Uploads collected events, page records and crash records to the server in one JSON POST. On
 * creation the singleton registers itself as a lifecycle listener on StatStore. onStart always
 * schedules asyncUploadData on the main looper five seconds later, and onPause and onStop do so
 * when instant upload is on; each call restarts the delay. asyncUploadData moves the store's three
 * lists into a new UploadTask under a shared lock and hands it to AsyncJob's executor. The task
 * builds the payload and posts it, retrying up to the configured count, then returns the records
 * to the store on failure or deletes the crash files on success.
 */
package com.evtelin;

import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evtelin.AppIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点数据上传调度器
 */
public final class StatUploader implements LifecycleListener
{

    /**
     * Created eagerly when the class is initialized, so the constructor's listener registration
     * happens once.
     */
    private static StatUploader instance = new StatUploader();

    /**
     * Guards moving records between StatStore's lists and an UploadTask, both when asyncUploadData
     * takes them and when onPostExecute gives them back.
     */
    private static Object       lock     = new Object();

    /**
     * Created on the first scheduleUpload and bound to the main looper, so uploadRunnable runs on
     * the main thread.
     */
    private Handler             handler  = null;

    // 启动定时上传的公共runnable
    private Runnable            uploadRunnable;

    private StatUploader()
    {

        // A single runnable instance is kept so that removeCallbacks in scheduleUpload matches the
        // earlier post.
        uploadRunnable = new UploadRunnable(this);
        StatStore store = StatStore.getInstance();
        // The contains check keeps a repeated registration from doubling the lifecycle callbacks.
        if (!store.listeners.contains(this))
        {
            store.listeners.add(this);
        }
    }

    /**
     * 获取单例对象
     */
    public static StatUploader getInstance()
    {
        return instance;
    }

    /**
     * 采用HttpPost方法
     */
    public static HttpResponse doHttpPost(final String url, final String values)
    {
        // The method returns null when building or executing the request throws, including on a
        // timeout, and doInBackground treats null as status 0.
        HttpResponse response = null;
        BasicHttpParams httpParameters = new BasicHttpParams();
        // It allows 30 s to connect and 20 s of socket inactivity, and each call builds a new
        // DefaultHttpClient.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        try
        {
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpPost poster = new HttpPost(url);
            StringEntity entity = new StringEntity(values, "utf-8");
            poster.setEntity(entity);
            response = client.execute(poster);
        }
        catch (Exception ex)
        {
            StatLogger.logDebug("HttpResponse.doHttpPost--- " + ex.toString());
            ex.printStackTrace();
        }

        return response;
    }

    /**
     * 从Store中获取数据模型封装后发送到服务器
     */
    public static void asyncUploadData()
    {
        StatLogger.logDebug("HttpManager.asyncUploadData ");
        // Called only for its side effect; the returned instance is discarded.
        StatStore.getInstance();
        // 终端还没有数据
        if (!StatStore.hasData())
        {
            StatLogger.logDebug("StatModel no Data");
            return;
        }

        UploadTask task = new UploadTask();
        // The task needs a Context for the tracking IDs, device info and crash file reads in
        // buildPayload.
        task.context = StatLogger.getContext();// 初始化Context

        // 将事件列表/页面列表/错误列表统一封装到task中,并将原本的打点数据清空
        synchronized (lock)
        {
            // Each list is copied and then cleared inside the lock, so the records live only in
            // this task until onPostExecute hands them back on failure.
            task.events.addAll(StatStore.getEvents());
            StatStore.getEvents().clear();

            task.pages.addAll(StatStore.getPages());
            StatStore.getPages().clear();

            task.crashes.addAll(StatStore.getCrashes());
            StatStore.getCrashes().clear();
        }

        // 执行任务，每个任务只能执行一次
        Integer[] params = new Integer[0];
        // A task in the RUNNING or FINISHED state makes this throw IllegalStateException, and only
        // a PENDING task goes on to be started.
        if (task.status != AsyncJob.Status.PENDING)
        {
            switch (task.status)
            {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // The status, worker params and submission are set directly: the task is marked RUNNING,
        // given an empty Integer array and its future handed to AsyncJob.executor.
        task.status = AsyncJob.Status.RUNNING;
        task.worker.params = params;
        AsyncJob.executor.execute(task.future);
    }

    /**
     * 延迟5秒上传数据，重复调用会重新计时
     */
    private void scheduleUpload()
    {
        // When AppIds.enabled is false nothing is scheduled, and the data stays in the store.
        if (!AppIds.enabled)
        {
            StatLogger.logError("StatSevice is disable!");
            return;
        }

        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing before posting makes repeated calls restart the delay: calls at 0 s and 3 s
        // lead to a single upload at about 8 s.
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable, 5000);
        StatLogger.logDebug("PostUploadData postDelayed");
    }

    @Override
    public final void onStart()
    {
        scheduleUpload();
    }

    @Override
    public final void onPause()
    {
        // Pause and stop trigger an upload only in instant-upload mode; otherwise data waits for
        // the next onStart.
        if (StatLogger.isInstantUpload())
        {
            scheduleUpload();
        }
    }

    @Override
    public final void onStop()
    {
        if (StatLogger.isInstantUpload())
        {
            scheduleUpload();
        }
    }

    /**
     * Owns the records taken from the store for one upload; the three lists are both the payload
     * source and what is returned to the store on failure.
     */
    static final class UploadTask extends AsyncJob<Integer, Integer, Boolean>
    {
        /**
         * 事件/页面/错误集合
         */
        List<EventRecord>  events  = new ArrayList<EventRecord>();
        List<PageRecord>   pages   = new LinkedList<PageRecord>();
        List<CrashRecord>  crashes = new LinkedList<CrashRecord>();

        private UploadTask()
        {
        }

        // 上传内容
        private String buildPayload()
        {
            // Any exception below leaves this empty string, and then nothing is posted.
            String result = "";
            try
            {
                // The root has the shape {"commons": {...}, "data": [...]}: shared device and app
                // fields, then one entry per record.
                SafeJsonObject root = new SafeJsonObject();

                // --------------------------------公共参数--------------------------------//
                SafeJsonObject commons = new SafeJsonObject();
                // commons is attached before it is filled; the root keeps the same object, so the
                // later puts appear in the output.
                root.put("commons", commons);

                commons.put("tpt", "mobile");
                // Sent as the string "1", because SafeJsonObject converts ints to strings.
                commons.put("v", 1);

                // 应用追踪ID

                commons.put("tid", AppIds.getTrackingId(context));
                long now = System.currentTimeMillis();
                commons.put("st", now / 1000);
                String nowS = String.valueOf(now);
                // st is seconds since the epoch, and z is the last six digits of the millisecond
                // time; for example, now = 98765432101 gives z = "432101".
                commons.put("z", nowS.substring(nowS.length() - 6));

                // 用户追踪ID
                int hash = DeviceInfo.getAndroidId(context).hashCode();
                // cid is the Android ID's String hash with its sign dropped; for example, a hash
                // of -42 is sent as "42".
                hash = hash < 0 ? - hash : hash;
                commons.put("cid", hash);

                // 用户标识
                commons.put("uid", AppIds.getUserId(context));

                // app_name
                commons.put("an", StatLogger.getAppName(context));

                // 软件包名
                commons.put("aid", context.getPackageName());

                // 版本号
                commons.put("av", StatLogger.getAppVersion(context));

                commons.put("aiid", AppIds.getAiid(context));

                // 设备MAC地址
                commons.put("mac", DeviceInfo.getMacAddress(context));
                commons.put("mac5", DeviceInfo.getMac5(context));

                // IMEI
                commons.put("imei", DeviceInfo.getImei());

                // ANDROID ID
                commons.put("andid", DeviceInfo.getAndroidId(context));

                /*
                 * 设备信息 mo Android / iOS mov 4.2 mdm GT-I9300 op 移动 / 联通 / 电信
                 */
                commons.put("mo", "android");
                // SDK is the API level as a string, so mov carries a number such as "19".
                commons.put("mov", Build.VERSION.SDK);
                commons.put("mdm", Build.MODEL);
                commons.put("op", DeviceInfo.getOperator());

                // 屏幕分辨率
                commons.put("sr", StatLogger.getScreenResolution());

                // 语言
                commons.put("ul", StatLogger.getLanguage());

                // 地理位置信息
                Location location = StatLogger.getLocation(context);
                // coo is left out entirely when no location is available.
                if (location != null)
                {
                    double latitude = location.getLongitude();
                    double longitude = location.getLatitude();
                    commons.put("coo", String.valueOf(longitude) + "," + String.valueOf(latitude));
                }

                // SDK版本号
                commons.put("bv", AppIds.sdkVersion);

                // --------------------------------公共参数--------------------------------//

                // --------------------------------业务参数--------------------------------//
                int index = 0;
                // One running index across the three loops puts events first, then pages, then
                // crashes; two events and one page take indexes 0, 1 and 2.
                JSONArray dataJSONArray = new JSONArray();
                root.putOpt("data", dataJSONArray);

                // 事件埋点
                synchronized (events)
                {
                    // Each list is locked while it is read so its size and elements stay
                    // consistent during the loop.
                    for (int i = 0; i < events.size(); i++, index++)
                    {

                        SafeJsonObject event = new SafeJsonObject();
                        EventRecord temp = events.get(i);
                        event.put("t", "event");
                        // rt is whole seconds built as a string; for example, 1500 ms becomes "1".
                        event.put("rt", "" + (temp.eventTime / 1000));

                        // Empty category, action, label, network type or SSID values are left out
                        // of the event object by SafeJsonObject.
                        event.put("ec", temp.eventCategory);

                        event.put("ea", temp.eventAction);

                        event.put("el", temp.eventLabel);

                        // The float widens back to double for the double overload and is sent as a
                        // string: 2.5 gives "2.5", but 0.1 gives "0.10000000149011612" after
                        // passing through float.
                        event.put("ev", (float) temp.eventValue);

                        event.put("nt", temp.eventNetworkType);

                        event.put("ssid", temp.eventWifiSsid);

                        dataJSONArray.put(index, event);
                    }
                }

                // 页面访问
                synchronized (pages)
                {
                    for (int i = 0; i < pages.size(); i++, index++)
                    {
                        SafeJsonObject page = new SafeJsonObject();
                        PageRecord temp = pages.get(i);

                        // Type 2 is sent as pageexit and every other type as pageview; types 4 and
                        // 3 also carry a boot or session flag of "1".
                        if (temp.pageEventType == 2)
                        {
                            page.put("t", "pageexit");
                        }
                        else
                        {
                            page.put("t", "pageview");
                        }

                        // A null pageName passes through to JSONObject.put, which removes the key
                        // instead of storing null.
                        page.put("dt", temp.pageName);

                        page.put("rt", temp.pageTime / 1000);

                        page.put("nt", temp.pageNetworkType);

                        page.put("ssid", temp.pageWifiSsid);

                        if (temp.pageEventType == 4)
                        {
                            page.put("boot", 1);
                        }
                        else if (temp.pageEventType == 3)
                        {
                            page.put("session", 1);
                        }

                        dataJSONArray.put(index, page);
                    }
                }

                // 错误日志
                synchronized (crashes)
                {
                    for (int i = 0; i < crashes.size(); i++, index++)
                    {
                        SafeJsonObject log = new SafeJsonObject();
                        CrashRecord temp = crashes.get(i);

                        // app 崩溃时，存储的堆栈信息放到此处
                        String crashContent = LogFileManager.getInstance(context).readFile(temp.filePath);

                        log.put("t", "crash");
                        log.put("ec", "_crash");
                        log.put("ea", "_crash");

                        // caid 固定为 90001
                        log.put("caid", 90001);

                        String reason = temp.reason;
                        // en is the text before the first colon of the reason; for example,
                        // "java.lang.IllegalStateException: x" gives
                        // "java.lang.IllegalStateException", and a reason without a colon is used
                        // whole.
                        String en = reason.split("\\:")[0];
                        log.put("en", en);

                        Map<String, String> ed = new HashMap<String, String>();
                        ed.put("reason", reason);
                        ed.put("CallStackSymbols", crashContent);

                        // ed goes into the log entry as a JSON-encoded string, not as a nested
                        // object.
                        JSONObject edObject = new JSONObject(ed);
                        log.put("ed", edObject.toString());

                        log.put("rt", temp.crashTime / 1000);

                        log.put("ssid", temp.wifiSsid);

                        log.put("nt", temp.networkType);

                        dataJSONArray.put(index, log);
                    }
                }

                // --------------------------------业务参数--------------------------------//

                result = root.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                StatLogger.logError(e.toString());
            }
            // The log line is written even when the build failed, in which case it shows an empty
            // payload.
            StatLogger.logInfo("上传的内容为: \n" + result);
            return result;

        }

        @Override
        // 后台上传，失败时按配置的次数重试
        protected final Object doInBackground(final Object... args)
        {
            // Every attempt rebuilds the payload, so times and crash files are read again. If
            // retryCount is zero or less, the loop is skipped and the result is false.
            for (int i = 0; i < AppIds.retryCount; i++)
            {
                String payload = buildPayload();
                if (payload.length() == 0)
                {
                    // An empty payload means building failed, and since a retry would build the
                    // same data, it stops at once with false.
                    return false;
                }
                HttpResponse response = doHttpPost(AppIds.getUploadUrl(), payload);

                // A null response counts as status 0, so only an HTTP 200 ends the retries with
                // true; any other code or error moves on to the next attempt.
                int responseCode = 0;
                if (response != null)
                {
                    responseCode = response.getStatusLine().getStatusCode();
                }
                StatLogger.logDebug("AsyncTaskUploadData " + responseCode);

                if (responseCode == 200)
                {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected final void onPostExecute(final Object result)
        {
            // The cast relies on doInBackground returning a Boolean on every path.
            boolean responseSuc = (Boolean) result;
            if (! responseSuc)
            {
                // On failure the records go back to the store under the shared lock, so the next
                // scheduled upload sends them again; the task's own lists are then emptied.
                synchronized (lock)
                {
                    StatStore.getEvents().addAll(events);
                    StatStore.getPages().addAll(pages);
                    StatStore.getCrashes().addAll(crashes);
                    events.clear();
                    pages.clear();
                    crashes.clear();
                }
            }
            else
            { // 当上传成功时
                // Crash files are deleted only after a successful upload, because a failed upload
                // returns the records and their files are still needed.
                if (crashes.size() > 0)
                {
                    for (CrashRecord detail : crashes)
                    {
                        // The returned instance is discarded; deleteFile is static.
                        LogFileManager.getInstance(context);
                        LogFileManager.deleteFile(detail.filePath);
                        StatLogger.logInfo("delete " + detail.filePath);
                    }
                }
            }
        }
    }
}
