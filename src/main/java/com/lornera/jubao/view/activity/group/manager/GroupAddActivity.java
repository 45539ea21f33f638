/*
 * Screen for creating a group: the user picks an icon in GroupAddIconSelectActivity, fills in
 * name, notice and nickname, and submits to GroupApi.createGroup. The text watcher and
 * onActivityResult call updateFormState, which copies the field values into the shared
 * createParams once every field is valid and an icon is set. fillValidDate also writes to
 * createParams. The date load and the submit each run on AsyncTaskRunner and report back to a
 * single handler, keyed by MSG_LOAD_DATE or MSG_SUBMIT. That handler is created in afterInitViews,
 * and it must exist before either request starts.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean.AppResourceItem;
import com.lornera.jubao.beans.group.GroupValidityDateBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.GroupCreateParams;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.CircleImageView;
import com.lornera.jubao.view.widget.PageGuidePopWindow;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupAddActivity extends TitleBarActivity {
	private CircleImageView groupIconView;
	private Button iconButton;

	private ActivityHandler handler;
	private GroupCreateParams createParams = new GroupCreateParams();
	private GroupApi groupApi;

	private EditText groupNameEdit;
	private EditText noticeEdit;
	private TextView noticeCountView;
	private EditText nicknameEdit;
	private EditText validDateEdit;
	private Button submitButton;

	private TextWatcher nameTextWatcher = new SimpleTextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateFormState();
		}
	};

	/**
	 * Starts a fresh createParams, so any groupImage, name or uid already stored on the old object
	 * is dropped. Dates are only set when both strings are non-empty. If parsing fails, the date
	 * that failed and any date after it keep the current time.
	 */
	private void fillValidDate(GroupValidityDateBean bean)
	{
		createParams = new GroupCreateParams();
		if (bean != null && !TextUtils.isEmpty(bean.startTime)
				&& !TextUtils.isEmpty(bean.expireTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date startDate = new Date();
			Date endDate = new Date();
			try {
				startDate = sdf.parse(bean.startTime);
				endDate = sdf.parse(bean.expireTime);
			} catch (Exception ex) {
			}

			// Request values use yyyy-MM-dd, while the read-only field shows the same dates as
			// yyyy.MM.dd joined with "~".
			createParams.startTime = sdf.format(startDate).replace(" ", "");
			createParams.endTime = sdf.format(endDate).replace(" ", "");
			sdf = new SimpleDateFormat("yyyy.MM.dd");
			validDateEdit.setText(String.format("%s~%s", sdf.format(startDate),
					sdf.format(endDate)));
		}
	}

	/**
	 * Clears the name field's drawables and puts the error icon on its right-hand side, then opens
	 * the popup. Bounds must be set first, because setCompoundDrawables draws with the drawable's
	 * own bounds.
	 */
	private void showNameError(String detail) {
		groupNameEdit.setCompoundDrawables(null, null, null, null);
		Drawable nav_up = getResources().getDrawable(
				R.drawable.icon_group_groupadd_error);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		groupNameEdit.setCompoundDrawables(null, null, nav_up, null);
		// The popup is shifted left by a quarter of the icon width so that it lines up under the
		// icon.
		popupOffset = nav_up.getMinimumWidth() / 4;
		showPopupMessage(detail);
	}

	/**
	 * Horizontal shift for the popup; it is only set by showNameError.
	 */
	private int popupOffset = 0;

	@SuppressLint("NewApi")
	private void showPopupMessage(String message) {
		// An empty or null message shows nothing.
		if (!TextUtils.isEmpty(message)) {
			View popupView = LayoutInflater.from(GroupAddActivity.this)
					.inflate(R.layout.window_app_inputmsg, null);
			TextView textView = (TextView) popupView
					.findViewById(R.id.tv_app_inputmsg);
			textView.setText(message);
			final PopupWindow popup = new PopupWindow(popupView,
					CommonUtil.dpToPx(200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
			// With a background set and outside touch enabled, a tap outside the popup closes it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.showAsDropDown(groupNameEdit, 0 - popupOffset, 0, 5);
		}
	}

	/**
	 * Runs on every text change and after an icon is picked. It returns false on every path, so
	 * callers only use its side effects.
	 */
	private boolean updateFormState() {
		// The counter is reset to 0/20 first and only shows the real length when the notice is 1
		// to 20 characters. An empty notice therefore reads 0/20 and ends the method early.
		noticeCountView.setText(String.format("%s/20", 0));
		if (noticeEdit.getText().length() == 0
				|| noticeEdit.getText().length() > 20) {

			return false;
		}

		String len = String.valueOf(noticeEdit.getText().length());
		noticeCountView.setText(String.format("%s/20", len));

		if (groupNameEdit.getText().length() == 0
				|| groupNameEdit.getText().length() > 8) {
			return false;
		}

		if (nicknameEdit.getText().length() == 0
				|| nicknameEdit.getText().length() > 8) {
			return false;
		}

		// No field is copied until an icon has been chosen.
		if (TextUtils.isEmpty(createParams.groupImage)) {
			return false;
		}

		// uid is replaced only when the user's productCode is non-empty; Integer.parseInt throws
		// if that code is not numeric.
		createParams.uid = TextUtils.isEmpty(getAppUser().productCode) ? createParams.uid
				: Integer.parseInt(getAppUser().productCode);
		createParams.groupName = String.valueOf(groupNameEdit.getText());
		createParams.groupNotice = String.valueOf(noticeEdit.getText());
		createParams.userName = String.valueOf(nicknameEdit.getText());

		return false;
	}

	private void loadValidityDate() {
		// The String argument is ignored; the load always fetches the validity dates. The result
		// comes back as a MSG_LOAD_DATE message.
		DataLoader<GroupValidityDateBean, String> loader = new DataLoader<GroupValidityDateBean, String>() {
			public LoadResult<GroupValidityDateBean> load(String arg) {
				LoadResult<GroupValidityDateBean> result = new LoadResult<GroupValidityDateBean>();
				return groupApi.fetchValidityDate();
			}
		};
		// The loading indicator is hidden again in handleMessage, for every message.
		showLoading();
		new AsyncTaskRunner<GroupValidityDateBean, String>(handler, "")
				.execute(loader, MSG_LOAD_DATE);
	}

	private final static int MSG_LOAD_DATE = 2;
	private final static int MSG_SUBMIT = 1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_group_add);
		groupIconView = (CircleImageView) findViewById(R.id.civ_group_add_icon);
		iconButton = (Button) findViewById(R.id.btn_group_add_icon);
		
		groupNameEdit = (EditText) findViewById(R.id.et_group_add_groupname);
		noticeEdit = (EditText) findViewById(R.id.et_group_add_notice);
		noticeCountView = (TextView) findViewById(R.id.tv_group_add_noticenum);
		nicknameEdit = (EditText) findViewById(R.id.et_group_add_nickname);
		validDateEdit = (EditText) findViewById(R.id.et_group_add_validdate);
		submitButton = (Button) findViewById(R.id.btn_group_add_submit);
		super.initViews();
		setTitleText("创建团");
		groupApi = ServiceFactory.getBankService();
		// Submit stays enabled whatever the field contents; validation happens on click in
		// getInputError.
		this.submitButton.setEnabled(true);
		this.submitButton.setBackgroundColor(ContextCompat.getColor(this,
				R.color.primary_button_red_thick));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked, so any returned Intent carrying a
		// selectedItem extra sets the icon.
		if (data != null
				&& data.getSerializableExtra("selectedItem") != null) {
			AppResourceItem item = (AppResourceItem) data.getSerializableExtra("selectedItem");
			if (item != null && !TextUtils.isEmpty(item.img_src)) {
				// The icon is shown at 120x120. Its URL goes into createParams, and
				// updateFormState is rerun because a missing image blocks copying the fields.
				Picasso.with(this).load(item.img_src)
				.resize(120, 120).into(this.groupIconView);
				this.createParams.groupImage = item.img_src;
				updateFormState();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// The guide image is shown only while this preference is true (it defaults to true),
			// and the flag is cleared right after, so it appears once.
			if (PreferenceStore.getBoolean("IS_FIST_IN_GROUP_CREAT", true)) {
				PageGuidePopWindow.PageGuideBuilder builder = new PageGuidePopWindow.PageGuideBuilder()
						.setImageResId(R.drawable.pic_group_create_guide);
				PageGuidePopWindow popWindow = builder.build(GroupAddActivity.this);
				popWindow.show(this.submitButton);
				PreferenceStore.putBoolean("IS_FIST_IN_GROUP_CREAT", false);
			}
		}

	}

	@Override
	public void afterInitViews() {
		com.evtelin.analytics.AnalyticsTracker.onEvent(this,
				"DiscoveryGroupInvestCreateGroupPage");
		// Created here, before loadValidityDate, because both loaders post their results to this
		// handler.
		handler = new ActivityHandler(this) {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case MSG_LOAD_DATE: {
					LoadResult<GroupValidityDateBean> result = (LoadResult<GroupValidityDateBean>) msg.obj;
					// A failed date load leaves the validity field empty and createParams
					// unchanged.
					if (result.success) {
						fillValidDate(result.data);
					}
					break;
				}
				case MSG_SUBMIT: {
					LoadResult<String> result = (LoadResult<String>) msg.obj;
					if (!result.success) {
						// Error code 10712 is shown as a popup beside the name field instead of a
						// toast; returning skips the break.
						if (result.errorCode.equals("10712")) {
							showNameError(result.errorMessage);
							return;
						} else {
							showToast(result.errorMessage);
						}
					} else {
						showToast("创建团成功！");
						// finish is called and then handleBackPress, both from the base activity's
						// back handling.
						GroupAddActivity.this.finish();
						handleBackPress();
					}

					break;
				}
				}
			}
		};

		this.loadValidityDate();
	}

	@Override
	public void initListeners() {
		super.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupAddActivity.this.finish();
			}
		});

		// The button and the icon image both open the icon picker with request code 1.
		this.iconButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EkIntent mIntent = new EkIntent(GroupAddActivity.this, GroupAddIconSelectActivity.class);
				startActivityForResult(mIntent, 1);
			}
		});

		this.groupIconView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					EkIntent mIntent = new EkIntent(GroupAddActivity.this,
							GroupAddIconSelectActivity.class);
					startActivityForResult(mIntent, 1);
			}
		});
		this.submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				com.evtelin.analytics.AnalyticsTracker.onEvent(GroupAddActivity.this, "DiscoveryGroupInvestCreateGroupSureButton");
				// 验证输入不正确
				String error = getInputError();
				if (!TextUtils.isEmpty(error))
				{
					showToast(error);
					return;
				}
				// Sends createParams as last filled by updateFormState and fillValidDate; the
				// fields are not read again here.
				DataLoader<String, GroupCreateParams> loader = new DataLoader<String, GroupCreateParams>() {
					@Override
					public LoadResult<String> load(GroupCreateParams params) {
						LoadResult<String> result = new LoadResult<String>();
						return groupApi.createGroup(params);
					}
				};
				showLoading();
				new AsyncTaskRunner<String, GroupCreateParams>(handler,
						createParams).execute(loader, MSG_SUBMIT);
			}
		});

		// One watcher is shared by all three fields, so any edit re-checks the whole form.
		this.groupNameEdit.addTextChangedListener(nameTextWatcher);
		this.nicknameEdit.addTextChangedListener(nameTextWatcher);
		this.noticeEdit.addTextChangedListener(nameTextWatcher);

		this.setInputFilters();
	}
	
	/**
	 * Returns the first problem found, checking in this order: icon, name, notice, nickname
	 * length, then emoji in each text. An empty string means the input is valid. Example: a name
	 * of 9 characters returns the 8-character message before the notice is looked at.
	 */
	public String getInputError()
	{
		String res = "";
		if (TextUtils.isEmpty(createParams.groupImage))
		{
			return "请设置您的团头像";
		}
		String title = this.groupNameEdit.getText().toString();
		String announce = this.noticeEdit.getText().toString();
		String niname = this.nicknameEdit.getText().toString();
		if (title.length() == 0)
		{
		    return "请设置您的团名称";
		}
		else if (title.length() > 8)
		{
			return "团名称不能超过8个字符";
		}
		if (announce.length() == 0)
		{
		    return "请设置您的团公告";
		}
		else if (announce.length() > 20)
		{
			return "团公告不能超过20个字符";
		}
		// Empty and over-long nicknames get the same message.
		if (niname.length() == 0 ||  niname.length() > 8)
		{
		    return "请设置您在本团的昵称";
		}
		if (IdCardUtils.containsEmoji(title)){
			return "团名称不能包含表情符号";
		}
		if (IdCardUtils.containsEmoji(announce)){
			return "团公告不能包含表情符号";
		}
		if (IdCardUtils.containsEmoji(niname)){
			return "昵称不能包含表情符号";
		}
		return res;
	}

	public void setInputFilters() {
		// Only an insertion that equals one of the two single-space strings exactly is dropped;
		// spaces inside longer pasted text pass through.
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				String spaceStr = " ";
				String nonBreakSpace = " ";
				if (spaceStr.equals(source) || nonBreakSpace.equals(source)) {
					return "";
				}
				return source;
			}
		};
		// The length caps of 8, 8 and 20 match the limits checked in updateFormState and
		// getInputError.
		groupNameEdit.setFilters(new InputFilter[] { emojiFilter,
				new InputFilter.LengthFilter(8) });
		nicknameEdit.setFilters(new InputFilter[] { emojiFilter,
				new InputFilter.LengthFilter(8) });
		noticeEdit.setFilters(new InputFilter[] { emojiFilter,
				new InputFilter.LengthFilter(20) });
	}
}
