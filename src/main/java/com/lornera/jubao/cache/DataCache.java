/*
 * Maps string keys to files inside an app cache directory, with one instance for each directory
 * path and process id. On first use, getInstance creates the directory and builds a
 * FileCacheStore, whose constructor starts a background scan that tallies the size, count and
 * modification times of existing files. getFile only computes a path; it neither creates nor reads
 * the file.
 */
package com.lornera.jubao.cache;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DataCache {
    /**
     * Keyed by the absolute directory path followed by "_" and the process id, so for pid 1234 the
     * key ends in "_1234".
     */
    private static Map<String, DataCache> instances = new HashMap<>();
    private FileCacheStore store;

    private DataCache(File cacheDir, long max_size, int max_count) {
        // Throws when the directory is missing and mkdirs fails, so no instance is built for a
        // directory that cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.store = new FileCacheStore(cacheDir, max_size, max_count);
    }

    public static DataCache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    public static DataCache getInstance(Context ctx, String cacheName) {
        // Uses a default limit of 50,000,000 bytes and Integer.MAX_VALUE files under the context's
        // cache directory.
        return getInstance(new File(ctx.getCacheDir(), cacheName), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DataCache getInstance(File cacheDir, long max_size, int max_count) {
        // Concatenating getAbsoluteFile() uses its path, which equals getAbsolutePath(), so the
        // lookup and the put below use the same key.
        DataCache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessKey());
        if (manager == null) {
            manager = new DataCache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + getProcessKey(), manager);
        }
        return manager;
    }

    private static String getProcessKey() {
        return "_" + android.os.Process.myPid();
    }

    public File getFile(String key) {
        return store.getFileForKey(key);
    }

    public class FileCacheStore {
        protected File cacheDir;
        private final AtomicInteger totalCount;
        private final AtomicLong totalSize;
        private final int maxCount;
        private final long maxSize;
        private final Map<File, Long> lastModifiedMap =
                Collections.synchronizedMap(new HashMap<File, Long>());

        private FileCacheStore(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            totalCount = new AtomicInteger();
            initCacheInfo();
        }

        private long getFileSize(File file) {
            return file.length();
        }

        private File getFileForKey(String key) {
            // The file name is the key's hashCode in decimal, so key "a" becomes file "97", and
            // keys with equal hash codes share one file.
            return new File(cacheDir, key.hashCode() + "");
        }

        // Scans the cache directory in the background to record total size, file count and modification times.
        private void initCacheInfo() {
            // The totals stay zero until this thread finishes, and they stay zero if listFiles
            // returns null because the directory cannot be listed.
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (files == null) {
                        return;
                    }
                    int totalCount = 0;
                    int totalSize = 0;
                    for (File f : files) {
                        totalSize += getFileSize(f);
                        totalCount++;
                        lastModifiedMap.put(f, f.lastModified());
                    }
                    FileCacheStore.this.totalSize.set(totalSize);
                    FileCacheStore.this.totalCount.set(totalCount);
                }
            });
            th.start();
        }
    }
}
