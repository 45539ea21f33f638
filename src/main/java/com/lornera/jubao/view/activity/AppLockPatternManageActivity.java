/*
 * A menu for managing the lock pattern. The edit item opens AppLockPatternEditActivity through
 * startActivityNeedUser. The retrieve item asks for confirmation and then logs out to the login
 * screen. That intent carries a flag of 2 if a ProductInfo common parameter was supplied and 1
 * otherwise. It then sends an in-process invalidation broadcast and closes.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ValueHolder;
import com.lornera.jubao.view.widget.ListMenuItem;

public class AppLockPatternManageActivity extends TitleBarActivity
{
	private ListMenuItem editItem;
	private ListMenuItem retrieveItem;

	/**
	 * Read in afterInitViews and possibly null; only whether it is present is used.
	 */
	private ProductInfo patternManager;

	@Override
	public void initViews()
	{
		setContentView(R.layout.activity_app_lockpattern_manage);
		super.initViews();

		setTitleText("手势密码");
		editItem = findViewById(R.id.listmenu_app_lockpattern_edit);
		retrieveItem = findViewById(R.id.listmenu_app_lockpattern_retrieve);
	}

	@Override
	public void afterInitViews()
	{
		patternManager = getCommonParam(ProductInfo.class);
	}

	@Override
	public void initListeners()
	{
		setLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		editItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				EkIntent intent = new EkIntent(AppLockPatternManageActivity.this, AppLockPatternEditActivity.class);
				startActivityNeedUser(intent, true);
			}
		});
		retrieveItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showDialogWithTip("提示", "忘记手势密码，需要重新登录。", "重新登录", null, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EkIntent intent = new EkIntent(AppLockPatternManageActivity.this, ActLoginActivity.class);

						// The two branches differ only in the flag value placed on the login
						// intent.
						if(patternManager != null)
						{
							intent.putExtra("INTENT_KEY_PATTERN_VALIDFLAG", new ValueHolder(2));
							logoutTo(intent);
						}
						else
						{
							intent.putExtra("INTENT_KEY_PATTERN_VALIDFLAG", new ValueHolder(1));
							logoutTo(intent);
						}

						// The local broadcast is sent after logoutTo has been called and just
						// before this screen finishes.
						LocalBroadcastManager.getInstance(AppLockPatternManageActivity.this).sendBroadcast(new Intent("com.lornera.jubao.view.app.patter.invalid"));
						finish();
					}
				});
			}
		});
	}
}
