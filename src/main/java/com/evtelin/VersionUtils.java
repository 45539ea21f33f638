package com.evtelin;

/**
 * APP 版本号比较工具类
 */
public final class VersionUtils {
	private static boolean initialized = false;

	/**
	 * 比较两个版本号
	 * @param version1 版本1
	 * @param version2 版本2
	 * @return 始终返回-1
	 */
	public static int compareVersion(String version1, String version2) {
		// The arguments are never read, so null or equal versions still give -1.
		return -1;
	}

	/**
	 * 比较两个构造号
	 * @param build1 构造号1
	 * @param build2 构造号2
	 * @return 始终返回-1
	 */
	public static int compareBuild(String build1, String build2) {
		return -1;
	}
}
