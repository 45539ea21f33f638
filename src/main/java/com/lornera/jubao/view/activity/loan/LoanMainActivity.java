/*
 * Drives a loan home screen: it loads the current user's evaluation and credit-limit state in the
 * background and shows it, along with a notice bar and menu entries. Each load runs in an
 * AsyncTaskRunner that reports to the shared ActivityHandler. Its handleMessage ends the
 * pull-to-refresh and loading state, then dispatches on the message code given to execute. The
 * main chain starts in requestPermissions: once READ_PHONE_STATE is granted, startEvaluation (code
 * 11) leads to requestEvaluate (code 1) or straight to requestCreditLimit (code 2), and a pending
 * credit result re-queries itself after three seconds. The LoanSummary cached in
 * getAppUser().detail is shared state: the evaluation step fills it, the credit step writes its
 * version, and the repay and record menus read it before asking for the user's profile status
 * (code 5).
 */
package com.lornera.jubao.view.activity.loan;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanCreditLimitBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.loan.dict.ItemInfo;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.LoanApi;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.CircleProgress;
import com.lornera.jubao.view.widget.ScrollTextView;
import com.statistics.agent.AnalyticsTracker;
import com.evtelin.EventTracker;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class LoanMainActivity extends TitleBarActivity {
	private PullToRefreshScrollView refreshLayout;
	private LinearLayout bulletinLayout;
	private ScrollTextView bulletinText;
	private ImageButton closeBulletinButton;
	
	private Button revaluateButton;
	private TextView creditCashText;
	private TextView usedCashText;
	private TextView validCashText;
	private TextView maxCashText;
	private CircleProgress creditProgress;
	
	private LinearLayout borrowMenuLayout;
	private LinearLayout repayMenuLayout;
	private LinearLayout borrowRecordMenuLayout;
	private LinearLayout repayPlanLayout;
	
	private TextView hotTopicText;
	
	private ActivityHandler handler;
	
	/**
	 * Counts credit-limit queries in the current polling round; requestCreditLimit raises it
	 * before each query and refreshCreditView sets it back to 0 when polling should end.
	 */
	private int evaluateCount = 0;
	/**
	 * Last successful credit-limit result, kept so refreshCreditView can read it.
	 */
	private LoanCreditLimitBean creditLimit;

    /**
     * Device token from FMAgent.onEvent, later copied into the evaluate request.
     */
    private String deviceToken;
    /**
     * Which menu started the user-status request: 2 repay, 3 borrow record, 4 the profile page;
     * handleUserStatusResult branches on it when the result comes back.
     */
    private int menuAction = 1;
    /**
     * Passed to the profile page as the GJJ extra, next to sheBaoInfo as SHE_BAO.
     */
    private String gjjInfo;
    private String sheBaoInfo;

    /**
     * This is shown when READ_PHONE_STATE was refused before. The ok button ("好，给你", second
     * listener) is the agree choice and the cancel button the refuse choice.
     */
    private Rationale rationaleListener = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> list, RequestExecutor request) {

            showDialogWithTwoTips("友情提示", "您已拒绝过设备标示权限，没有设备标示权限无法完成评估哦，请把权限赐给我吧！",
                    "好，给你", "不，拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancels the pending permission request.
                            request.cancel();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Continues the pending permission request so the library asks for it
                            // again.
                            request.execute();

                        }
                    });
        }
    };
	
	/**
	 * Used for the loan base, credit limit, loan detail and evaluation loads.
	 */
	private LoanApi2 loanService = ServiceFactory.getLoanService();
	/**
	 * Used only for the profile status query in requestUserInfoStatus.
	 */
	private LoanApi userInfoService = ServiceFactory.getOrderService();
	/**
	 * Used for the notice list that feeds the bulletin bar.
	 */
	private MainApi creditService = ServiceFactory.getMainService();
	private AccountApi configService = ServiceFactory.getAccountService();
	
	@Override
	public void initViews(){
		setContentView(R.layout.activity_loan_main);
		super.initViews();
				
		setTitleText("花钱啦");
		
		setRightText("借款说明");
		setRightTextAppearance(R.style.primaryGrayTextViewStyle_S);
		
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.root_loan_main);
		
		bulletinLayout = (LinearLayout) findViewById(R.id.llayout_loan_borrow_bulletin);
		bulletinText = (ScrollTextView) findViewById(R.id.tv_loan_borrow_bulletin);
		closeBulletinButton = (ImageButton) findViewById(R.id.imgBtn_loan_borrow_bulletin);
		
		creditProgress = (CircleProgress) findViewById(R.id.progress_loan_main);
		
		borrowMenuLayout = (LinearLayout) findViewById(R.id.llayout_loan_main_menu_borrow);
		repayMenuLayout = (LinearLayout) findViewById(R.id.llayout_loan_main_menu_repay);
		borrowRecordMenuLayout = (LinearLayout) findViewById(R.id.llayout_loan_main_menu_borrowrecord);
		repayPlanLayout = (LinearLayout) findViewById(R.id.llayout_loan_main_menu_repayplan);
		
		revaluateButton = (Button) findViewById(R.id.btn_loan_main_revaluate);
		creditCashText = (TextView) findViewById(R.id.tv_loan_main_creditcash);
		usedCashText = (TextView) findViewById(R.id.tv_loan_main_usedcash);
		validCashText = (TextView) findViewById(R.id.tv_loan_main_validcash);
		maxCashText = (TextView) findViewById(R.id.tv_loan_main_maxcash);
		
		hotTopicText = (TextView) findViewById(R.id.tv_loan_main_hottopic);
		
		super.setSwipeBackEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		if(handler!=null){
			// Drops any credit-limit results (code 2) still waiting in the handler's queue, such
			// as a pending poll, so they are not handled after the screen is gone.
			handler.removeMessages(2);
			handler = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void afterInitViews() {
        // Sets up the FMAgent SDK for production before onEvent reads the device token from it.
        FMAgent.init(this, FMAgent.ENV_PRODUCTION);
        deviceToken = FMAgent.onEvent(this);
		
		AnalyticsTracker.trackPage(this, "LoanHomePage");
		EventTracker.trackEvent(this, "账户", "我的借款", "页面", 1);
		
		// Every result first ends the pull-to-refresh spinner and hides the loading dialog, then
		// is dispatched on msg.what, which is the code passed to AsyncTaskRunner.execute or
		// executeDelayed.
		handler = new ActivityHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				refreshLayout.onRefreshComplete();
				hideLoading();
				
				int msgID = msg.what;
			      switch (msgID) {
			      case 1:
			    	handleEvaluateResult(msg);
			        break;
			      case 2:
			        handleCreditLimitResult(msg);
			        break;
			      case 3:
                      handleLoginResult(msg);
			          break;
			      case 5:
                    handleUserStatusResult(msg);
                    break;
                  case 6:
			        handleBulletinResult(msg);
			        break;
			      case 7:
                    handleBorrowCreditResult(msg);
                    break;
			      case 10:
                    handleErrorMessage(msg);
                    break;
			      case 11:
				    handleEvaluateStatus(msg);
				    break;
			      default:
			    	break;
			      }
				
			}
			
		};
		
		// Starts the evaluation chain; no credit data is loaded until the phone-state permission
		// is granted.
		requestPermissions();
	}
	
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebPage("借款说明", ApiConfig.environment.getJBHWebHost() + "/common/smallloan/app-index");
			}
		});
		
		closeBulletinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The same value handleBulletinResult uses to hide the bar.
				bulletinLayout.setVisibility(View.GONE);
			}
		});
		
		// The right-side text is hidden right after its listener is set, so the explanation link
		// is not reachable from the title bar.
		setRightVisible(false);
		
		borrowMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Borrowing, the repay-plan entry and re-evaluation only show a toast here; repay
                // and borrow record are the menus that start a load.
                showToast("请进入新版借款");
            }
		});
		
		repayMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing 0 lets a zero credit status through; only a missing loan summary or an
				// evaluation still in progress (version 1) blocks the menu.
				ValidationResult valid = checkEvaluateState(0);
				if(!valid.valid){
					showToast(valid.message);
					return;
				}

				showLoading();
				// Action 2 makes handleUserStatusResult open the repay page once the profile
				// checks pass.
				requestUserInfoStatus(2);
            }
		});
		
		borrowRecordMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        ValidationResult valid = checkEvaluateState(0);
		        if(!valid.valid){
		        	showToast(valid.message);
		        	return;
		        }

		        showLoading();
		        // Action 3 selects the borrow record page in handleUserStatusResult.
		        requestUserInfoStatus(3);
            }
		});
		
		repayPlanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                showToast("请到新版完善个人资料");
			}
		});
		
		revaluateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                showToast("请到新版进行评估");

            }
		});
		
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pulling down reruns the whole permission and evaluation chain rather than a
				// single query.
				requestPermissions();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
		
		
		
		hotTopicText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openWebPageTitled("常见问题", true, ApiConfig.environment.getJBHWebHost() + "/mobilepage/small-loan/FAQ");
			}
		});

        // The notice bar loads on its own, without waiting for the permission check.
        loadBulletins();
	}

    private void loadLoanBase(){
	    ProductInfo product = getAppUser();
        // The deleted flag goes to the server as "1" or "0".
        String deletedFlag = product.deleted ? "1" : "0";

        DataLoader<LoanBaseBean, ProductInfo> loader = new DataLoader<LoanBaseBean, ProductInfo>() {

            @Override
            public LoadResult<LoanBaseBean> load(ProductInfo request) {

                return loanService.fetchLoanBase(request, deletedFlag);
            }
        };
        // Code 10 routes the result to handleErrorMessage, which only shows a toast on failure; a
        // successful result is not read.
        new AsyncTaskRunner<LoanBaseBean, ProductInfo>(handler, product).execute(loader, 10);
    }

    /**
     * Builds the evaluate payload from the device token and three fields of the current user.
     */
    private ItemInfo createEvaluateRequest() {
	    ItemInfo itemInfo = new ItemInfo();
	    // deviceToken is set in afterInitViews and stays null until that has run.
	    itemInfo.code = deviceToken;
	    itemInfo.label = getAppUser().bankName;
	    itemInfo.value = getAppUser().productName;
	    itemInfo.name = getAppUser().startDate;

        return itemInfo;

    }

    /****************************** 查询公告********************************************/
	private void loadBulletins(){
		DataLoader<List<NoticeItem>, Integer> loader = new DataLoader<List<NoticeItem>, Integer>() {

			@Override
			public LoadResult<List<NoticeItem>> load(Integer request) {
				// Notices are fetched for the user's product code with the fixed value 31; the
				// Integer handed to the runner is not read by the loader.
				return creditService.fetchNoticeList(getAppUser().productCode, Integer.valueOf(31));
			}
		};
		
		// Code 6 sends the list to handleBulletinResult.
		new AsyncTaskRunner<List<NoticeItem>, Integer>(handler, Integer.valueOf(31)).execute(loader, 6);
	}
	
	/*****************************查询授额********************************************/
	private void requestCreditLimit(boolean isDelayed, int from){
		// Incremented before the query is sent, so the first query of a round sees a count of 1
		// when its result arrives.
		evaluateCount++;
		// A from of 1 marks a background poll, which runs without the loading dialog; the dialog
		// is also skipped once the activity is finishing.
		if(from != 1 && !isFinishing()){
			showLoading();
		}

		DataLoader<LoanCreditLimitBean, LoanSummary> loader = new DataLoader<LoanCreditLimitBean, LoanSummary>() {
			
			@Override
			public LoadResult<LoanCreditLimitBean> load(LoanSummary loanInfo) {
				return loanService.fetchCreditLimit(loanInfo);
			}
		};

		// The query is keyed on the cached loan summary in getAppUser().detail.
		AsyncTaskRunner<LoanCreditLimitBean, LoanSummary> taskRunner = new AsyncTaskRunner<LoanCreditLimitBean, LoanSummary>(handler, getAppUser().detail);
		if(isDelayed){
            Log.i("====", "延时查询授信");
			// Polls wait three seconds before querying; either way the result arrives as code 2.
			taskRunner.executeDelayed(loader, 3*1000L, 2);
		} else {
            Log.i("====", "立即查询授信");
			taskRunner.execute(loader, 2);
		}
	}

	private void handleCreditLimitResult(Message msg){
		hideLoading();

		LoadResult<LoanCreditLimitBean> loadResult = (LoadResult<LoanCreditLimitBean>)msg.obj;
		// A failed query shows the error and no further poll is sent; the count is left as it was.
		if(!loadResult.success){
			showToast(loadResult.errorMessage);
			return;
		}

        Log.i("====", "授信查询成功");
		this.creditLimit = loadResult.data;
        LoanSummary loanInfo = getAppUser().detail;
		if(loanInfo != null && creditLimit!=null && creditLimit.creditStatus != null){
            // The credit status is copied into the cached summary's version, which
            // checkEvaluateState later reads, so a status of 1 blocks the menus as still
            // evaluating.
            loanInfo.version = creditLimit.creditStatus;

			refreshCreditView();

			//判断授信结果，如果有结果，则停止查询；首次立即查询授信，如数据不准确，则继续查询
			// refreshCreditView has already reset the count to 0 for a final status or the tenth
			// query, so only a count above 0 means polling goes on.
			if(loanInfo.version != 2 && evaluateCount > 0){
				requestCreditLimit(true, 1);
			}
		}
	}

    /**
     * Reloads the loan base each time; a pending status (0 or 1) with a count of 1 to 9 leaves the
     * card as it is and lets polling continue.
     */
    private void refreshCreditView(){
        loadLoanBase();
        switch(creditLimit.creditStatus){
            case 0:
            case 1:
                // Trace: status 1 on the first query has count 1, so this returns and
                // handleCreditLimitResult polls again; on the tenth query the count is 10, the
                // case falls through to default and polling stops.
                if(evaluateCount >= 1 && evaluateCount < 10){
                    return;
                }
            default:
			    // Any other status, or a pending one at the tenth query, ends the round here.
			    evaluateCount = 0;

                revaluateButton.setText("再次评估");
                // The tag keeps the last good button label so the failure handlers can restore it.
                revaluateButton.setTag("再次评估");

                usedCashText.setText(CommonUtil.formatAmount(creditLimit.usedAmt));
                maxCashText.setText("利息低，随心还");

                if(creditLimit.usedAmt != null && creditLimit.creditAmt != null) {
                    // The ring shows the used amount over the credit amount, drawn only when both
                    // are present.
                    creditProgress.setProgress((float) (creditLimit.usedAmt / creditLimit.creditAmt));
                }
				break;
        }
    }

	/*****************************评估********************************************/
	private void requestEvaluate(){
        DataLoader<LoanSummary, String> loader = new DataLoader<LoanSummary, String>() {

            @Override
            public LoadResult<LoanSummary> load(String request) {
                // Uses the cached summary when one exists, returning a successful result without a
                // network call; otherwise fetches the detail for the product code passed in as a
                // string.
                LoadResult<LoanSummary> loadResult;
                LoanSummary loanInfo = getAppUser().detail;
                if(loanInfo != null){
                    loadResult = new LoadResult<LoanSummary>();
                    loadResult.success = true;
                    loadResult.data = loanInfo;
                } else {
                    loadResult = loanService.fetchLoanDetail(request);
                }

                return loadResult;
            }
        };

        AsyncTaskRunner<LoanSummary, String> taskRunner = new AsyncTaskRunner<LoanSummary, String>(handler, String.valueOf(getAppUser().productCode));
        // Code 1 sends the summary to handleEvaluateResult.
        taskRunner.execute(loader, 1);
	}

	private void handleEvaluateResult(Message msg){
		LoadResult<LoanSummary> loadResult = (LoadResult<LoanSummary>) msg.obj;
		if(!loadResult.success){
			showToast(loadResult.errorMessage);
			return;
		}

		// A successful load with no data ends the chain without a credit query.
		if(loadResult.data == null){
			hideLoading();
			return;
		}

        LoanSummary loan = loadResult.data;
        // Caching the summary here lets the later credit query and the menu checks find it.
        getAppUser().detail = loan;

        // Immediate query with from 0, so the loading dialog is shown for it.
        requestCreditLimit(false, 0);
	}

    private void startEvaluation(){
        if(!isFinishing()){
            showLoading();
        }

        DataLoader<LoanBaseBean, LoanSummary> loader = new DataLoader<LoanBaseBean, LoanSummary>() {

            @Override
            public LoadResult<LoanBaseBean> load(LoanSummary request) {
                createEvaluateRequest();
                return loanService.fetchLoanBaseByLimit(request);
            }
        };
        LoanSummary param =  new LoanSummary();
        // The product code travels in the bankName field of the request summary.
        param.bankName = String.valueOf(getAppUser().productCode);
        // Code 11 sends the result to handleEvaluateStatus.
        new AsyncTaskRunner<LoanBaseBean, LoanSummary>(handler, param).execute(loader, 11);
    }

    private void handleEvaluateStatus(Message msg){
        LoadResult<LoanBaseBean> loadResult = (LoadResult<LoanBaseBean>) msg.obj;

        if(!loadResult.success){
            showToast(loadResult.errorMessage);

            // Restores the label stored as the tag by refreshCreditView, or the default label when
            // no credit result has been shown yet.
            Object oldStatus = revaluateButton.getTag();
            revaluateButton.setText(oldStatus == null ? "一键评估" : oldStatus.toString());

            hideLoading();
            return;
        }

        // With no cached summary the evaluation step runs first; otherwise the credit query is
        // sent directly after a three-second delay.
        if(getAppUser().detail == null){
            if(!isFinishing()){
                showLoading();
            }
            requestEvaluate();
        } else {
            requestCreditLimit(true, 0);
        }
    }

	/**
	 * Example: with version 0, from 0 is valid but from 1 gives the no-credit message; version 1
	 * is invalid for either.
	 */
	private ValidationResult checkEvaluateState(int from){
		ValidationResult validResult = new ValidationResult();
		LoanSummary loanInfo = getAppUser().detail;
		// A missing summary is checked first, so version is only read when one is cached.
		if(loanInfo == null){
			validResult.message = "请先一键评估";
		} else if(from == 1 && loanInfo.version == 0){
            validResult.message = "暂无授信额度";
		} else if(loanInfo.version == 1){
            validResult.message = "评估中，请稍后...";
		} else {
			validResult.valid = true;
		}

		return validResult;
	}

	/*****************************查询用户资料状态********************************************/
	private void requestUserInfoStatus(int action){
		// Stored before the load so handleUserStatusResult knows which page to open.
		menuAction = action;
        DataLoader<LoanUserInfoStatusBean, ProductSummary> loader = new DataLoader<LoanUserInfoStatusBean, ProductSummary>() {

            @Override
            public LoadResult<LoanUserInfoStatusBean> load(ProductSummary request) {
                LoanSummary loanInfo = getAppUser().detail;
                // Reads detail.cardNo, so callers must have a cached summary; both menu listeners
                // check this first with checkEvaluateState.
                return userInfoService.fetchLoanUserStatus(request.productCode, loanInfo.cardNo, request.productName);
            }
        };
        // Code 5 routes the result to handleUserStatusResult.
        new AsyncTaskRunner<LoanUserInfoStatusBean, ProductSummary>(handler, getAppUser().toSummary()).execute(loader, 5);
	}

    private void handleBorrowCreditResult(Message msg){
	    LoadResult<?> loadResult = (LoadResult<?>) msg.obj;
	    if(!loadResult.success){
	        showToast(loadResult.errorMessage);
	        return;
        }

        // On success the borrow-credit page opens; the result data is not read.
        startActivity(new EkIntent(this, LoanBorrowCreditActivity.class));
    }

    private void handleUserStatusResult(Message msg){
        LoadResult<LoanUserInfoStatusBean> loadResult = (LoadResult<LoanUserInfoStatusBean>) msg.obj;
        if(!loadResult.success){
            showToast(loadResult.errorMessage);
            return;
        }

        LoanUserInfoStatusBean userInfo = loadResult.data;
        // Action 4 opens the profile page with the status bean and the two stored strings,
        // skipping the completeness check below.
        if(menuAction == 4){
            AnalyticsTracker.trackPage(LoanMainActivity.this, "LoanHomeMyInfoButton");

            EkIntent intent = new EkIntent(LoanMainActivity.this, LoanUserIndexActivity.class);
            intent.putParam(userInfo);
            intent.putExtra("GJJ", gjjInfo);
            intent.putExtra("SHE_BAO", sheBaoInfo);
            startActivityNeedUser(intent, true);
        } else {
            // The repay and record pages need all four statuses to equal "1"; a null status counts
            // as incomplete because equals is called on the literal.
            if (("1".equals(userInfo.UserCardStatus))
                    && ("1".equals(userInfo.UserPerfectStatus))
					&& ("1".equals(userInfo.UserFaceStatus)) // 人脸识别
                    && ("1".equals(userInfo.UserTradepwdStatus))// 交易密码信息
                    ) {
                switch (menuAction) {
                    case 2:
                        AnalyticsTracker.trackPage(LoanMainActivity.this, "LoanHomeReimbursementButton");

                        startActivityNeedUser(new EkIntent(LoanMainActivity.this, LoanRepayWantActivity.class), true);
                        break;
                    case 3:
                        AnalyticsTracker.trackPage(LoanMainActivity.this, "LoanHomeRecordButton");
                        startActivityNeedUser(new EkIntent(LoanMainActivity.this, LoanBorrowRecordActivity.class), true);
                        break;
                    // Other actions, including the initial value 1, do nothing here.
                    default:
                        break;
                }

            } else {
                showToast("请先完善个人资料");
            }
        }
    }

    private void handleLoginResult(Message msg){
	    LoadResult<?> loadResult = (LoadResult<?>) msg.obj;
        if(!loadResult.success){
            showToast(loadResult.errorMessage);

            // Same label restore as in handleEvaluateStatus.
            Object oldStatus = revaluateButton.getTag();
            revaluateButton.setText(oldStatus == null ? "一键评估" : oldStatus.toString());
            return;
        }

        showToast("正在授信，请稍后查看授信额度");
        // With a cached summary only the toast is shown and no further load starts.
        if(getAppUser().detail == null){
            if(!isFinishing()){
                showLoading();
            }
            requestEvaluate();
        }
    }

    private void handleErrorMessage(Message msg){
	    LoadResult<?> loadResult = (LoadResult<?>) msg.obj;
        // Only failures are reported.
        if(!loadResult.success){
            showToast(loadResult.errorMessage);
        }
    }

	private void handleBulletinResult(Message msg){
		LoadResult<List<NoticeItem>> loadResult = (LoadResult<List<NoticeItem>>) msg.obj;
		// A failed notice load leaves the bar as it was, without a toast.
		if(!loadResult.success){
			return;
		}

		if(loadResult.data == null || loadResult.data.isEmpty()){
			bulletinLayout.setVisibility(View.GONE);
		} else {
			bulletinLayout.setVisibility(View.VISIBLE);
			// Only the first notice is shown, with its content parsed as HTML.
			Spanned content = Html.fromHtml(loadResult.data.get(0).content);
			bulletinText.setText(content);
		}
	}

    private void requestPermissions() {
       // READ_PHONE_STATE is requested, and rationaleListener is shown when it was refused before.
       AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)

                .rationale(rationaleListener)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                        startEvaluation();

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings dialog appears only when the refusal is permanent; an
                        // ordinary refusal ends here with no further load.
                        if (AndPermission.hasAlwaysDeniedPermission(LoanMainActivity.this, permissions)) {

                            showPermissionSettingsDialog();
                        }
                    }
                })
                .start();

    }

    private void showPermissionSettingsDialog() {
        showDialogWithTwoTips("友情提示", "没有权限不能读取设备标示权限无法完成评估哦，请把权限赐给我吧！",
                "去设置", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the second listener acts, opening the permission settings; the
                        // first has no action of its own.
                        CommonUtils.openPermissionSettings(LoanMainActivity.this, LoanMainActivity.this.getApplicationContext());

                    }
                });

    }
}
