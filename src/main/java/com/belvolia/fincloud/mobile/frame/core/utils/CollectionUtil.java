/*
 * Treats a null collection the same as an empty one, so callers need a single check.
 */
package com.belvolia.fincloud.mobile.frame.core.utils;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
