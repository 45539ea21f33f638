package com.lornera.jubao.control.listener;

import java.util.Map;

/**
 * Form callbacks: commit, supply field values as a map, and birthday or self selection.
 */
public interface OnCommitListener {
	void OnCommit();

	Map<String, String> getFromData();

	/**
	 * @param mChanage
	 *            标题文字 起保
	 * @return
	 */
	boolean onSelBirthday(String mChanage);
	/**
	 * 受益人自己起保
	 * 
	 * @return
	 */
	boolean onSelMyself();
}
