/*
 * Lets the user choose one option from a list passed in the intent and submit it as their guess.
 * initData reads KEY_GUESS_INFO, colon-separated with the previously chosen code first, and
 * KEY_CODE_OPTIONS, a JSON array of objects with "code" and "name". setContent then lays out the
 * options two per TableRow and preselects the one whose code matches. doOnClickOne keeps at most
 * one chosen index in selList, using each option view's id as its array index and its tag as 0 or
 * 1 for selection. The commit button sends the chosen code under key "acmguessGuessUpsert"; a true
 * reply returns RESULT_OK, first opening EIQActivity when the stored EIQ flag is unset.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuessActivity extends BaseActivity {
	
	private TableLayout contentLayout;
	private Button commitBtn;
	private String[] guessInfoArray;
	private JSONArray codeOptionsJA;
	
	/**
	 * Holds at most one index into codeOptionsJA, because doOnClickOne clears it before adding;
	 * doCommit reads element 0.
	 */
	private List<Integer> selList = new ArrayList<Integer>();
	private boolean hasDoneEIQ = false;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_guess);
		contentLayout = (TableLayout) findViewById(R.id.guess_content_layout);
		commitBtn = (Button) findViewById(R.id.guess_btn_commit);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			setTitle(R.string.guess_one);
			showBackBtn();
			showRightBtn(getResources().getString(R.string.guess_rule), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GuessActivity.this, RuleActivity.class));
				}
			});
			String guessInfo = getIntent().getStringExtra("KEY_GUESS_INFO");
			String codeOptions = getIntent().getStringExtra("KEY_CODE_OPTIONS");
			if (Utility.isNotNull(guessInfo)) {
				guessInfoArray = guessInfo.split(":");
			}
			if (Utility.isNotNull(codeOptions)) {
				codeOptionsJA = new JSONArray(codeOptions);
			}
			
			// The flag is set when the stored int is above 0; it changes the button label here and
			// skips EIQActivity after a successful commit.
			hasDoneEIQ = Utility.getIntFromMainSP(this, "SP_MAIN_DONE_EIQ", 0) > 0 ? true : false;
			if (hasDoneEIQ) {
				commitBtn.setText(R.string.commit);
			}
			
			// With no options nothing is laid out, and commit then only shows the "choose one"
			// toast.
			if (codeOptionsJA != null && codeOptionsJA.length() > 0) {
				setContent();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.guess_btn_commit:
				if (selList.size() < 1) {
					showToastShort(R.string.not_choose_one);
					
				} else {
					doCommit();
				}
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Tag 0 means unselected. Selecting first clears the previous choice by finding its view at
	 * row i/2, cell i%2; for example, index 5 sits in row 2, cell 1. Its icon is then reset.
	 */
	private void doOnClickOne(View v) {
		try {
			Integer index = v.getId();
			if ((Integer) v.getTag() == 0) {
				if (selList.size() > 0) {
					int i = selList.get(0);
					View selView = ((TableRow) contentLayout.getChildAt(i / 2)).getChildAt(i % 2);
					selView.setTag(0);
					((ImageView) ((LinearLayout) selView).getChildAt(0)).setImageResource(R.drawable.round_cb_bg);
					selList.clear();
				}
						
				v.setTag(1);
				((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource(R.drawable.round_cb_bg_sel);
				selList.add(index);
			} else {
				v.setTag(0);
				((ImageView) ((LinearLayout) v).getChildAt(0)).setImageResource(R.drawable.round_cb_bg);
				// index is an Integer, so remove(Object) drops that value rather than the entry at
				// that position.
				selList.remove(index);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void setContent() {
		try {
			contentLayout.removeAllViews();
			
			// Each option cell takes half the screen width.
			int width = Utility.getScreenWidth(this) / 2;
			
			// Rounds up so an odd count gets a final row; for example, 5 options give 2 + 1 = 3
			// rows.
			int r = codeOptionsJA.length() / 2 + (codeOptionsJA.length() % 2 > 0 ? 1 : 0);
			TableRow tr;
			LinearLayout itemLayout;
			ImageView iconIV;
			TextView nameTV;
			for (int i = 0; i < r; i++) {
				tr = (TableRow) View.inflate(this, R.layout.guess_row, null);
				ViewUtil.autoLayoutParamsDirectly(
						tr.getChildAt(0), width, TableLayout.LayoutParams.WRAP_CONTENT);
				ViewUtil.autoLayoutParamsDirectly(
						tr.getChildAt(1), width, TableLayout.LayoutParams.WRAP_CONTENT);
				
				int rowL = 2;
				// On the last row of an odd count only the first cell is filled; with 5 options, i
				// = 2 and 2*2+1 = 5 >= 5, so rowL is 1.
				if (i == r - 1 && i * 2 + 1 >= codeOptionsJA.length()) {
					rowL = 1;
				}
				for (int k = 0; k < rowL; k++) {
					itemLayout = ((LinearLayout) tr.getChildAt(k));
					iconIV = (ImageView) itemLayout.getChildAt(1);
					nameTV = (TextView) itemLayout.getChildAt(2);
					
					int index = i * 2 + k;
					itemLayout.setTag(0);
					// The id doubles as the array index that doOnClickOne stores in selList and
					// doCommit uses to look up the code.
					itemLayout.setId(index);
					itemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doOnClickOne(v);
						}
					});
					
					JSONObject jo = codeOptionsJA.getJSONObject(index);
					String code = jo.getString("code");
					String name = jo.getString("name");
					
					if (guessInfoArray != null 
							&& guessInfoArray.length > 0 
							&& guessInfoArray[0].equals(code)) {
						// Runs after the tag is reset to 0, so the shared toggle path selects this
						// option and records it in selList.
						doOnClickOne(itemLayout);
					}
					
					iconIV.setImageResource(Utility.getIconByCity(name));
					nameTV.setText(name);
					itemLayout.setVisibility(View.VISIBLE);
				}
				
				contentLayout.addView(tr, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, 
						TableLayout.LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void doCommit() {
		try {
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			paramMap.put("customerId", Utility.getCurrentAccount(this).getCustomerId());
			String info;
			
			int i = selList.get(0);
			
			info = codeOptionsJA.getJSONObject(i).getString("code");
			paramMap.put("guessInfo", info);
			
			rb.setRequestDataMap(paramMap);
			rb.setContext(this);
			rb.setKey("acmguessGuessUpsert");
			serverDataManager.getDataFromServerSoapMagento(rb,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode, Object result, String json) {
							try {
								// Only a Boolean true counts as success; any other result, or an
								// exception, shows the failure toast.
								if (result instanceof Boolean
										&& (Boolean) result) {
									
									showToastShort(R.string.guess_commit_success);
									
									if (!hasDoneEIQ) {
										startActivity(new Intent(GuessActivity.this, EIQActivity.class));
									}
									
									// The result is set before back(), so the caller receives
									// RESULT_OK.
									GuessActivity.this.setResult(Activity.RESULT_OK);
									back();
								} else {
									showToastShort(R.string.guess_commit_failure);
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort(R.string.guess_commit_failure);
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child returning RESULT_OK for request code 0 also closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				back();
				break;
			}
		}
	}
}
