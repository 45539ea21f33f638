/*
 * Keeps gesture lock patterns per user as one list of AppLockPatternBean, stored through
 * PreferenceStore under SP_APP_LOCKPATTERN. Each method reads the whole list, and the writers
 * store it back whole. The current user is the productCode of the ProductSummary stored under
 * SP_ACCOUNT_USER_IDENTITY, and the ForCurrentUser methods resolve it before calling the uid-based
 * lookups.
 */
package com.lornera.jubao.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.AppLockPatternBean;
import com.lornera.jubao.model.ProductSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockPatternHelper {

	/**
	 * 保存手势密码
	 *
	 * @param uid     用户标识
	 * @param pattern 手势密码
	 */
	public static void savePattern(String uid, String pattern) {
		// Starting from an empty list means that, with nothing stored yet, the save produces a
		// one-entry list.
		List<AppLockPatternBean> list = new ArrayList<AppLockPatternBean>();
		List<AppLockPatternBean> storeList = PreferenceStore.getObject("SP_APP_LOCKPATTERN", new TypeReference<List<AppLockPatternBean>>() {
		});
		if (storeList != null) {
			list.addAll(storeList);
		}

		Iterator<AppLockPatternBean> iterator = list.iterator();
		while (iterator.hasNext()) {
			AppLockPatternBean alp = iterator.next();
			// Every existing entry for this uid is dropped before the new one goes in at index 0.
			// A save therefore replaces rather than duplicates, and the newest entry comes first.
			if (uid.equals(alp.uid)) {
				iterator.remove();
			}
		}

		list.add(0, new AppLockPatternBean(uid, pattern));
		PreferenceStore.putObjectIfPresent("SP_APP_LOCKPATTERN", list);
	}

    public static boolean hasPatternForCurrentUser() {
        ProductSummary pSummary = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY", ProductSummary.class);
        // A missing stored identity or an empty productCode counts as having no pattern.
        if (pSummary != null && !CommonUtil.isEmpty(pSummary.productCode)) {
            return hasPattern(pSummary.productCode);
        } else {
           return false;
        }
    }

    /**
     * 判断是否有手势密码
     *
     * @param uid 用户标识
     * @return true 有，false 不存在
     */
    public static boolean hasPattern(String uid) {
        List<AppLockPatternBean> storeList = PreferenceStore.getObject("SP_APP_LOCKPATTERN", new TypeReference<List<AppLockPatternBean>>() {
        });
        if (storeList == null || storeList.isEmpty()) {
            return false;
        } else {
            Iterator<AppLockPatternBean> iterator = storeList.iterator();
            while (iterator.hasNext()) {
                AppLockPatternBean nextPattern = iterator.next();
                if (uid.equals(nextPattern.uid)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null both when there is no current user and when that user has no pattern.
     */
    public static String getPatternForCurrentUser() {
        ProductSummary pSummary = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY", ProductSummary.class);
        if (pSummary != null && !CommonUtil.isEmpty(pSummary.productCode)) {
            return getPattern(pSummary.productCode);
        } else {
            return null;
        }
    }

	/**
	 * 获取手势密码
	 *
	 * @param uid 用户标识
	 * @return 返回手势密码
	 */
	public static String getPattern(String uid) {
		List<AppLockPatternBean> storeList = PreferenceStore.getObject("SP_APP_LOCKPATTERN", new TypeReference<List<AppLockPatternBean>>() {
		});
		if (storeList != null) {
			Iterator<AppLockPatternBean> iterator = storeList.iterator();
			while (iterator.hasNext()) {
				AppLockPatternBean nextPattern = iterator.next();
				// The first matching entry wins; after savePattern it is the only entry for that
				// uid.
				if (nextPattern.uid.equals(uid)) {
					return nextPattern.pattern;
				}
			}
		}

		return null;
	}

	/**
	 * 移除手势密码
	 *
	 * @param uid 用户标识
	 */
	public static void removePattern(String uid) {
		List<AppLockPatternBean> storeList = PreferenceStore.getObject("SP_APP_LOCKPATTERN", new TypeReference<List<AppLockPatternBean>>() {
		});
		if (storeList != null) {
			Iterator<AppLockPatternBean> iterator = storeList.iterator();
			while (iterator.hasNext()) {
				AppLockPatternBean nextPattern = iterator.next();
				if (uid.equals(nextPattern.uid)) {
					iterator.remove();
				}
			}

            // The list is written back even when no entry matched; if nothing was ever stored,
            // nothing is written.
            PreferenceStore.putObjectIfPresent("SP_APP_LOCKPATTERN", storeList);
		}
	}
}
