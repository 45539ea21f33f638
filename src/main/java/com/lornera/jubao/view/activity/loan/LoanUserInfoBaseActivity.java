/*
 * Base screen for loan-applicant forms. It copies a fetched user-info-and-job bean into the shared
 * SurveyDict form model, builds year and month picker lists, opens the item or address picker, and
 * starts background loads of base info, user info and loan status. Each load runs through
 * AsyncTaskRunner with task id 1, 2 or 3. Results go to the ActivityHandler passed in, except loan
 * status, which goes to the static userHandler, so that handler must be set before
 * requestLoanStatus is called.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Context;
import android.content.Intent;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResDistrictBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.net.service.LoanApi;
import com.lornera.jubao.net.service.LoanUserApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.loan.dict.SurveyDict;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class LoanUserInfoBaseActivity extends TitleBarActivity {
	/**
	 * Static, so the handlers are shared by every instance; requestLoanStatus sends its result to
	 * userHandler.
	 */
	public static ActivityHandler userHandler;
	public static ActivityHandler loanHandler;
	protected SurveyDict loanInfo;

	/**
	 * First year offered by buildYearOptions; the list runs from this year through the current
	 * year, both included.
	 */
	protected int startYear = 1900;
	/**
	 * Holds the full twelve-month list once built, so later past years reuse the same list object.
	 */
	private ArrayList<OptionItem> monthsCache;
	private MainApi regionService = ServiceFactory.getMainService();
	private LoanUserApi loanService = ServiceFactory.getShareService();
	private LoanApi loanStatusService = ServiceFactory.getOrderService();

	public LoanUserInfoBaseActivity() {
		loanInfo = new SurveyDict();
	}

	/**
	 * Looks up the name through a call that returns a LoadResult directly, giving an empty string
	 * when the lookup fails; the two lookups below work the same way.
	 */
	private String getProvinceName(String regionCode) {
		LoadResult<AppResProvinceBean> loadResult =
				regionService.getProvince(regionCode);
		if (loadResult.success) {
			return loadResult.data.name;
		}
		return "";
	}

	private String getCityName(String regionCode) {
		LoadResult<AppResCityBean> loadResult =
				regionService.getCity(regionCode);
		if (loadResult.success) {
			return loadResult.data.name;
		}
		return "";
	}

	private String getDistrictName(String regionCode) {
		LoadResult<AppResDistrictBean> loadResult =
				regionService.getDistrict(regionCode);
		if (loadResult.success) {
			return loadResult.data.name;
		}
		return "";
	}

	/**
	 * Returns the given loanInfo unchanged, which may be null, when there is no app user or no
	 * bean. Otherwise it fills a new or existing dict: isUserInfo picks either the personal and
	 * address fields or the job fields.
	 */
	public SurveyDict fillLoanInfo(LoanUserInfoAndJobBean loanUserInfo,
			SurveyDict loanInfo, boolean isUserInfo) {
		ProductInfo product = getAppUser();
		if (product == null || loanUserInfo == null) {
			return loanInfo;
		}
		if (loanInfo == null) {
			loanInfo = new SurveyDict();
		}
		// Reads owner.userId without a null check, so the app user must have an owner here.
		loanInfo.kind = getAppUser().owner.userId;
		loanInfo.tag = product.bankName;
		loanInfo.group = product.startDate;
		if (isUserInfo) {
			// Education and marital names come from codes already in loanInfo, not from the bean.
			loanInfo.source = SurveyDict.getEducationName(loanInfo.position);
			loanInfo.note = SurveyDict.getMaritalStatusName(loanInfo.flag);
			loanInfo.text = loanUserInfo.ProvinceCode;
			loanInfo.prefix = loanUserInfo.CityCode;
			loanInfo.extraText = loanUserInfo.DistrictCode;
			loanInfo.unit = getProvinceName(loanUserInfo.ProvinceCode);
			loanInfo.alias = getCityName(loanUserInfo.CityCode);
			loanInfo.detail = getDistrictName(loanUserInfo.DistrictCode);
			// When the province code equals the city code, the city name is replaced by the
			// province name.
			if (!CommonUtil.isEmpty(loanInfo.text)) {
				if (loanInfo.text.equals(loanInfo.prefix)) {
					loanInfo.alias = loanInfo.unit;
				}
			}
			loanInfo.valueText = loanUserInfo.RecentlyAddress;
			loanInfo.altCode = loanUserInfo.RelationName;
			loanInfo.shortName = loanUserInfo.WorkUnit;
			loanInfo.fullName = loanUserInfo.WorkEmail;
			// An empty RelationType becomes -1; a non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			loanInfo.priority = CommonUtil.isEmpty(loanUserInfo.RelationType)
					? -1 : Integer.valueOf(loanUserInfo.RelationType);
			loanInfo.linkText = SurveyDict.getRelationName(loanInfo.priority);
			loanInfo.helpText = loanUserInfo.RelationPhone;
		} else {
			// The job branch reads nothing from the bean; it only derives names from codes already
			// set on loanInfo.
			loanInfo.hint = SurveyDict.getIndustryName(this, loanInfo.ordinal);
			loanInfo.remark = SurveyDict.getJobTitleName(loanInfo.sortOrder);
			if (!CommonUtil.isEmpty(loanInfo.description)) {
				if (loanInfo.description.equals(loanInfo.parentName)) {
					loanInfo.parentCode = loanInfo.label;
				}
			}
		}
		return loanInfo;
	}

	/**
	 * Appends to the given lists, adding one month list to months for each year, so months.get(k)
	 * belongs to years.get(k). Each label is the year plus the "年" suffix, and each value is the
	 * bare number.
	 */
	protected ArrayList<OptionItem> buildYearOptions(
			ArrayList<OptionItem> years, ArrayList<ArrayList<OptionItem>> months) {
		int nowYear = currentYear();
		if (null == years) {
			years = new ArrayList<OptionItem>();
		}
		if (null == months) {
			months = new ArrayList<ArrayList<OptionItem>>();
		}
		OptionItem iterator = null;
		for (int i = startYear; i <= nowYear; i++) {
			iterator = new OptionItem();
			iterator.name = String.valueOf(i) + "年";
			iterator.value = String.valueOf(i);
			years.add(iterator);
			months.add(buildMonthOptions(i));
		}
		return years;
	}

	/**
	 * Request code 3 opens the address screen and every other code opens the item picker; the code
	 * is also passed as the "requestCode" extra.
	 */
	public void startSelectActivity(Context context, int requstCode) {
		Intent intent = new Intent(context, LoanUserInfoItemSelectActivity.class);
		if (requstCode == 3) {
			intent = new Intent(context, LoanUserInfoAddressActivity.class);
		}
		intent.putExtra("requestCode", requstCode);
		startActivityForResult(intent, requstCode);
	}

	public void requestBaseInfo(ActivityHandler activityHandler, SurveyDict type) {
		DataLoader<LoanBaseBean, SurveyDict> task = new DataLoader<LoanBaseBean, SurveyDict>() {
			@Override
			public LoadResult<LoanBaseBean> load(SurveyDict parameter) {
				return loanService
						.fetchLoanBaseByEntity(parameter);
			}

		};
		// Task id 1 tags this result for the handler.
		new AsyncTaskRunner<LoanBaseBean, SurveyDict>(activityHandler, type).execute(task, 1);
	}

	public void requestUserInfo(ActivityHandler activityHandler,
			boolean isUpdate) {
		DataLoader<LoanUserInfoAndJobBean, SurveyDict> task = new DataLoader<LoanUserInfoAndJobBean, SurveyDict>() {
			@Override
			public LoadResult<LoanUserInfoAndJobBean> load(SurveyDict parameter) {
				return loanService
						.fetchUserInfoAndJob(parameter.kind, parameter.enabled);
			}
		};
		// With no app user or owner, nothing is started and the handler never gets a message.
		if (getAppUser() != null && getAppUser().owner != null) {
			SurveyDict surveyInfo = new SurveyDict();
			surveyInfo.enabled = isUpdate;
			surveyInfo.kind = getAppUser().owner.userId;
			new AsyncTaskRunner<LoanUserInfoAndJobBean, SurveyDict>(activityHandler, surveyInfo).execute(task, 2);
		}

	}

	/**
	 * Year 0 means the current year. Calendar.MONTH is zero-based, so the current year only lists
	 * months that have already ended: in April MONTH is 3, giving 1月 to 3月. Past years get all
	 * twelve months.
	 */
	protected ArrayList<OptionItem> buildMonthOptions(int year) {
		Calendar rightnow = Calendar.getInstance();
		int nowYear = rightnow.get(Calendar.YEAR);
		int maxMonth = rightnow.get(Calendar.MONTH);
		if (0 == year) {
			year = nowYear;
		}
		if (year < nowYear) {
			maxMonth = 12;
		}
		// the full twelve-month list is shared between past years
		if (monthsCache != null && 12 == maxMonth) {
			return monthsCache;
		}
		ArrayList<OptionItem> months = new ArrayList<OptionItem>();
		OptionItem iterator = null;
		for (int month = 1; month <= maxMonth; month++) {
			iterator = new OptionItem();
			iterator.name = String.valueOf(month) + "月";
			iterator.value = String.valueOf(month);
			months.add(iterator);
		}
		// Only the full list is cached, because a shorter current-year list changes from month to
		// month.
		if (12 == maxMonth) {
			monthsCache = months;
		}
		return months;
	}

	/**
	 * Uses userHandler and the app user as the parameter; the app user and its owner must be
	 * non-null when the task runs.
	 */
	protected void requestLoanStatus() {
		DataLoader<LoanUserInfoStatusBean, ProductInfo> task = new DataLoader<LoanUserInfoStatusBean, ProductInfo>() {

			@Override
			public LoadResult<LoanUserInfoStatusBean> load(
					ProductInfo parameter) {
				return loanStatusService
						.fetchLoanUserStatus(parameter.productCode,
								parameter.owner.userId, parameter.groupName);
			}
		};
		// Task id 3 tags this result.
		new AsyncTaskRunner<LoanUserInfoStatusBean, ProductInfo>(userHandler, getAppUser()).execute(task, 3);
	}

	/**
	 * Gives buildYearOptions the last year of its list; subclasses can override it.
	 */
	protected int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
}
