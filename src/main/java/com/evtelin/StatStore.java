/*
 * Keeps the three pending queues (events, pages, crashes) as static synchronized lists and
 * persists them together as one JSON file in the app's files directory. getInstance creates the
 * singleton and calls loadOnce every time, but the file is read only once, and only after
 * StatLogger has a Context; saved records are appended to whatever is already queued. saveDelayed
 * debounces writes on the main thread, and each save rewrites the whole file from the current list
 * contents. hasData and the list getters use the static lists directly and do not trigger loading.
 */
package com.evtelin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 埋点数据仓库：事件、页面、错误三个队列，保存到 files 目录，下次启动时读回
 */
public final class StatStore
{
    /**
     * Each save overwrites this file completely with an object holding the keys events, pages and
     * crashes.
     */
    static final String FILE_NAME = "evtelin_store.json";

    /**
     * synchronizedList makes single add and remove calls atomic, but iterating still needs a lock
     * on the list object, as save does.
     */
    private static final List<EventRecord> events = Collections.synchronizedList(new ArrayList<EventRecord>());
    private static final List<PageRecord> pages = Collections.synchronizedList(new ArrayList<PageRecord>());
    private static final List<CrashRecord> crashes = Collections.synchronizedList(new ArrayList<CrashRecord>());

    private static StatStore instance;

    /** 生命周期监听者（上传调度器） */
    public final List<LifecycleListener> listeners = Collections.synchronizedList(new ArrayList<LifecycleListener>());

    /** 延迟保存所用的 handler，主线程 */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** 把三个队列写入文件 */
    public final Runnable saveRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            save();
        }
    };

    /**
     * Set only once a file location is known, so calls made before StatLogger has a Context try
     * the load again later.
     */
    private boolean loaded = false;

    private StatStore()
    {
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized StatStore getInstance()
    {
        if (instance == null)
        {
            instance = new StatStore();
        }
        // Runs on every call; loadOnce returns at once after its first real attempt.
        instance.loadOnce();
        return instance;
    }

    public static List<EventRecord> getEvents()
    {
        return events;
    }

    public static List<PageRecord> getPages()
    {
        return pages;
    }

    public static List<CrashRecord> getCrashes()
    {
        return crashes;
    }

    /**
     * true if any of the three queues holds at least one record.
     */
    public static boolean hasData()
    {
        return !events.isEmpty() || !pages.isEmpty() || !crashes.isEmpty();
    }

    /** 一秒后保存，重复调用重新计时 */
    public void saveDelayed()
    {
        // Removing the pending runnable first restarts the one-second timer; for example calls at
        // 0 ms, 400 ms and 900 ms lead to one save at about 1900 ms.
        handler.removeCallbacks(saveRunnable);
        // Posted to the main looper, so save and its JSON building run on the UI thread.
        handler.postDelayed(saveRunnable, 1000);
    }

    private File storeFile()
    {
        Context context = StatLogger.getContext();
        // null until StatLogger has a Context, in which case loadOnce and save do nothing.
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private synchronized void loadOnce()
    {
        if (loaded)
        {
            return;
        }
        File file = storeFile();
        if (file == null)
        {
            return;
        }
        // Marked as loaded before reading, so a missing or unreadable file is not retried. A parse
        // error keeps the records added before the failure.
        loaded = true;
        if (!file.exists())
        {
            return;
        }
        try
        {
            // The whole file is parsed as one JSON object; an absent array key is handled by the
            // null check in each loop condition.
            JSONObject root = new JSONObject(LogFileManager.getInstance(StatLogger.getContext()).readFile(file.getPath()));
            JSONArray array = root.optJSONArray("events");
            for (int i = 0; array != null && i < array.length(); i++)
            {
                JSONObject o = array.getJSONObject(i);
                EventRecord r = new EventRecord();
                r.eventCategory = o.optString("ec");
                r.eventAction = o.optString("ea");
                r.eventLabel = o.optString("el");
                // A missing ev becomes 0 through the optDouble default.
                r.eventValue = o.optDouble("ev", 0);
                r.eventTime = o.optLong("rt");
                r.eventNetworkType = o.optString("nt");
                r.eventWifiSsid = o.optString("ssid");
                events.add(r);
            }
            array = root.optJSONArray("pages");
            for (int i = 0; array != null && i < array.length(); i++)
            {
                JSONObject o = array.getJSONObject(i);
                PageRecord r = new PageRecord();
                // A missing type defaults to 1, the page-enter type used by EventTracker.onResume.
                r.pageEventType = o.optInt("type", 1);
                // save writes dt with putOpt, which leaves the key out when the name is null; the
                // has() check restores that null instead of the empty string optString would give.
                r.pageName = o.has("dt") ? o.optString("dt") : null;
                r.pageTime = o.optLong("rt");
                r.pageNetworkType = o.optString("nt");
                r.pageWifiSsid = o.optString("ssid");
                pages.add(r);
            }
            array = root.optJSONArray("crashes");
            for (int i = 0; array != null && i < array.length(); i++)
            {
                JSONObject o = array.getJSONObject(i);
                CrashRecord r = new CrashRecord();
                r.filePath = o.optString("path");
                r.reason = o.optString("reason");
                r.crashTime = o.optLong("rt");
                r.networkType = o.optString("nt");
                r.wifiSsid = o.optString("ssid");
                crashes.add(r);
            }
        }
        catch (Exception e)
        {
            StatLogger.logError("load store failed " + e);
        }
    }

    /**
     * synchronized on the instance, the same lock loadOnce holds, so a save cannot interleave with
     * the first load.
     */
    private synchronized void save()
    {
        File file = storeFile();
        if (file == null)
        {
            return;
        }
        try
        {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            // Iterating a synchronized list requires holding its lock; without it a concurrent add
            // from another thread could throw ConcurrentModificationException.
            synchronized (events)
            {
                for (EventRecord r : events)
                {
                    array.put(new JSONObject().put("ec", r.eventCategory).put("ea", r.eventAction).put("el", r.eventLabel)
                            .put("ev", r.eventValue).put("rt", r.eventTime).put("nt", r.eventNetworkType).put("ssid", r.eventWifiSsid));
                }
            }
            // Key names written here must match those read in loadOnce, or saved records are lost
            // on the next start.
            root.put("events", array);
            array = new JSONArray();
            synchronized (pages)
            {
                for (PageRecord r : pages)
                {
                    array.put(new JSONObject().put("type", r.pageEventType).putOpt("dt", r.pageName).put("rt", r.pageTime)
                            .put("nt", r.pageNetworkType).put("ssid", r.pageWifiSsid));
                }
            }
            root.put("pages", array);
            array = new JSONArray();
            synchronized (crashes)
            {
                for (CrashRecord r : crashes)
                {
                    array.put(new JSONObject().put("path", r.filePath).put("reason", r.reason).put("rt", r.crashTime)
                            .put("nt", r.networkType).put("ssid", r.wifiSsid));
                }
            }
            root.put("crashes", array);
            // Writes the full snapshot over the previous file contents; saving does not remove
            // records from the queues.
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            out.write(root.toString().getBytes("UTF-8"));
            out.close();
        }
        catch (Exception e)
        {
            StatLogger.logError("save store failed " + e);
        }
    }
}
