package com.lornera.elementlib.control.listener;

/**
 * 文件(图片)加载监听
 */
public interface OnFileLoadListener {

	/**
	 * 加载完成
	 * @param id 请求编号
	 * @param tag 请求标记 (未给出时为本地文件路径)
	 * @param data 加载结果 (图片为 Bitmap)
	 */
	void onFileLoad(int id, String tag, Object data);

	/**
	 * 加载失败
	 */
	void onError(int id, String tag);
}
