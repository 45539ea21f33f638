/*
 * Builds the JSON request bodies for the credit service's calls and hands each one to the request
 * helpers inherited from CreditApiClient. Nearly every method follows one pattern: it copies
 * fields from its arguments or request object into a fresh JSONObject, then passes that object to
 * requestCredit along with a numeric code, a service name and the bean class that types the
 * returned CreditResult. The two communication methods work differently: each builds a nested
 * body, a flat map and a signing string, and passes all of them, together with the request, to
 * postCommunication. CreditApi declares no fields of its own, so each body depends only on that
 * call's arguments. If a JSONException occurs while building, it is only printed, and the call
 * still goes out with whatever fields were already set.
 */
package com.lornera.jubao.credit;

import com.lornera.jubao.beans.credit.CreditAddBankCardBean;
import com.lornera.jubao.beans.credit.CreditAheadRepayBean;
import com.lornera.jubao.beans.credit.CreditAheadRepayTrialBean;
import com.lornera.jubao.beans.credit.CreditAuthFaceBean;
import com.lornera.jubao.beans.credit.CreditBankCardDescriptionBean;
import com.lornera.jubao.beans.credit.CreditBankCardListBean;
import com.lornera.jubao.beans.credit.CreditBaseBean;
import com.lornera.jubao.beans.credit.CreditBorrowConfirmBean;
import com.lornera.jubao.beans.credit.CreditBorrowRecordDetailBean;
import com.lornera.jubao.beans.credit.CreditBorrowTrialBean;
import com.lornera.jubao.beans.credit.CreditCommenBean;
import com.lornera.jubao.beans.credit.CreditCommitBean;
import com.lornera.jubao.beans.credit.CreditCommunicationBean;
import com.lornera.jubao.beans.credit.CreditCurrentRepayBean;
import com.lornera.jubao.beans.credit.CreditDictionaryBean;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalDownLoadBean;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalUploadBean;
import com.lornera.jubao.beans.credit.CreditIdCardDateValidityBean;
import com.lornera.jubao.beans.credit.CreditIdentityAuthBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoBean;
import com.lornera.jubao.beans.credit.CreditModifyUserBean;
import com.lornera.jubao.beans.credit.CreditOnScheduleRepayBean;
import com.lornera.jubao.beans.credit.CreditOnScheduleRepayDetailBean;
import com.lornera.jubao.beans.credit.CreditOverdueBean;
import com.lornera.jubao.beans.credit.CreditPromoteStatusBean;
import com.lornera.jubao.beans.credit.CreditQueryActivityByIdBean;
import com.lornera.jubao.beans.credit.CreditQueryBorrowRecordDetailBean;
import com.lornera.jubao.beans.credit.CreditQueryCreditOrderBean;
import com.lornera.jubao.beans.credit.CreditQueryDataListBean;
import com.lornera.jubao.beans.credit.CreditQueryNoticeListBean;
import com.lornera.jubao.beans.credit.CreditQueryRecommendRelationData;
import com.lornera.jubao.beans.credit.CreditQueryUserInfoBean;
import com.lornera.jubao.beans.credit.CreditRepayBillBean;
import com.lornera.jubao.beans.credit.CreditRepayBillDetailBean;
import com.lornera.jubao.beans.credit.CreditRepayConfirmBean;
import com.lornera.jubao.beans.credit.CreditRepayRecordBean;
import com.lornera.jubao.beans.credit.CreditRepayRecordDetailBean;
import com.lornera.jubao.beans.credit.CreditResult;
import com.lornera.jubao.beans.credit.CreditSeachBankCardBean;
import com.lornera.jubao.beans.credit.CreditSearchStepBean;
import com.lornera.jubao.beans.credit.CreditUnbindBankCardBean;
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditrepayDetailBean;
import com.lornera.jubao.beans.credit.data.CreditBannerDataBean;
import com.lornera.jubao.credit.model.AddBankCardParams;
import com.lornera.jubao.credit.model.ApiResponse;
import com.lornera.jubao.credit.model.BorrowConfirmRequest;
import com.lornera.jubao.credit.model.CommitRequest;
import com.lornera.jubao.credit.model.ContactInfo;
import com.lornera.jubao.credit.model.CouponRequest;
import com.lornera.jubao.credit.model.CreditCommunicationRequest;
import com.lornera.jubao.credit.model.CreditIdentityAuthRequest;
import com.lornera.jubao.credit.model.ModifyUserRequest;
import com.lornera.jubao.credit.model.PersonalInfoRequest;
import com.lornera.jubao.credit.model.RepayRequest;
import com.lornera.jubao.credit.model.SurveyRecord;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.account.AccountRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here is a stateless wrapper. Its result is whatever the inherited requestCredit or
 * postCommunication returns for the body built in that method. A null request object is not
 * guarded against, because only JSONException is caught.
 */
public class CreditApi extends CreditApiClient {
	
	/**
	 * Asks for the first banner page with a fixed page size of 20. Both paging values go in as
	 * JSON numbers, unlike querySupportBankList and queryRecommendRelation, which send their fixed
	 * paging values as strings.
	 */
	public CreditResult<CreditBannerDataBean> queryBanners() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000312", "queryBannerService",jsonObject,CreditBannerDataBean.class);
	}
	/**
	 * Copies the bank-card fields one to one with no checks. A field holding a null reference is
	 * dropped from the body rather than sent as JSON null, because org.json's put removes the key
	 * when the value is null.
	 */
	public CreditResult<CreditAddBankCardBean> addBankCard(AddBankCardParams params) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reserveTelephone", params.reserveTelephone);
			jsonObject.put("telephone", params.telephone);//联系电话
			jsonObject.put("certificateKindCode", params.certificateKindCode);//证件类型代码
			jsonObject.put("certificateNo",params.certificateNo);//证件号码
			jsonObject.put("realName",params.realName); //真实姓名
			jsonObject.put("openBrankCode",params.openBrankCode);
			jsonObject.put("account",params.account);   //帐号
			jsonObject.put("branchName",params.branchName); //支行名称
			jsonObject.put("isMainCard",params.isMainCard); //是否主卡
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000210","unCheckBindCardNameIsMainCardService",jsonObject, CreditAddBankCardBean.class);
	}
	/**
	 * Sends the loan confirmation. Every fixed field is put unconditionally, but combinationType
	 * and marketAccountNos are added only when they are non-null and non-empty, so an empty string
	 * leaves the key out instead of sending "".
	 */
	public CreditResult<CreditBorrowConfirmBean> confirmLoan(BorrowConfirmRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", request.productId);
			jsonObject.put("userId", request.userId);
			jsonObject.put("repaymentAccountId", request.repaymentAccountId);
			jsonObject.put("repaymentMethod", request.repaymentMethod);
			jsonObject.put("loanAmount",request.loanAmount);
			jsonObject.put("loanPeriod",request.loanPeriod);
			jsonObject.put("loanUnit",request.loanUnit); //借款期限单位
			jsonObject.put("payLoanAccountId",request.payLoanAccountId);
			jsonObject.put("loanPurpose",request.loanPurpose);   //借款目的
			jsonObject.put("loanInterestRate",request.loanInterestRate); //利率
			jsonObject.put("operatingSystem",request.operatingSystem); //操作平台
			// The short-circuit && means isEmpty is only called on a non-null combinationType, so
			// a null value is skipped without throwing.
			if (null != request.combinationType && !request.combinationType.isEmpty()) {
				jsonObject.put("combinationType",request.combinationType);	
			}
			jsonObject.put("deviceOs",request.deviceOs);//设备类型
			jsonObject.put("creditId",request.creditId);
			// Follows the same rule: null or "" produces no marketAccountNos key, while a value
			// such as "m1,m2" is sent exactly as given.
			if (null != request.marketAccountNos && !request.marketAccountNos.isEmpty()) {
				jsonObject.put("marketAccountNos", request.marketAccountNos);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000221","confirmLoanJbjkService",jsonObject, CreditBorrowConfirmBean.class);
	}
	/**
	 * Uses the same optional-combinationType rule as confirmLoan. The token is put
	 * unconditionally, so a null token leaves the key out, while an empty token is sent as "".
	 */
	public CreditResult<CreditCommitBean> updateCredit(CommitRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", request.userId);
			jsonObject.put("productId", request.productId);
			jsonObject.put("deviceOs", request.deviceOs);
			jsonObject.put("operatingSystem", request.operatingSystem);
			if (null != request.combinationType && !request.combinationType.isEmpty()) {
				jsonObject.put("combinationType", request.combinationType);
			}
			jsonObject.put("creditProductType", request.creditProductType);
			jsonObject.put("token",request.token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000208","updateCreditService",jsonObject, CreditCommitBean.class);
	}
	/**
	 * The page size is always the string "20", whatever the request says; the page index comes
	 * from the request. Three optional string filters are added only when non-null and non-empty,
	 * and loanPeriod is added only when it is non-zero.
	 */
	public CreditResult<CreditgetCouponBean> queryCoupons(CouponRequest couponRequest) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", couponRequest.userId);
            jsonObject.put("pageIndex", couponRequest.pageIndex);
            // Here pageSize is a JSON string, while queryBanners sends 20 as a number.
            jsonObject.put("pageSize", "20");
            jsonObject.put("marketStatusCode", couponRequest.marketStatusCode);
            if (null != couponRequest.allLeftRepayInterest && !couponRequest.allLeftRepayInterest.isEmpty()) {
            	jsonObject.put("allLeftRepayInterest", couponRequest.allLeftRepayInterest);
			}
            if (null != couponRequest.executeRate && !couponRequest.executeRate.isEmpty()) {
            	jsonObject.put("executeRate", couponRequest.executeRate);
			}
            if (null != couponRequest.loanAmount && !couponRequest.loanAmount.isEmpty()) {
            	 jsonObject.put("loanAmount", couponRequest.loanAmount);
			}
            // loanPeriod is compared with 0, so a period of 6 is sent as 6, while 0 leaves the key
            // out entirely.
            if (0 != couponRequest.loanPeriod) {
            	jsonObject.put("loanPeriod",couponRequest.loanPeriod);	
			}
           
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000244","queryMarketByUserService",jsonObject, CreditgetCouponBean.class);
	}
	/**
	 * Uses level to choose which two SurveyRecord fields become hexString and photoName. Level 0
	 * takes name and remark, and level 1 takes type and extra. Any other level reaches default
	 * with nothing put, so the request goes out with an empty body.
	 */
	public CreditResult<CreditFaceImageLocalUploadBean> uploadFaceImage(SurveyRecord data) {
		JSONObject jsonObject = new JSONObject();
		try {
			switch (data.level) {
			case 0:
				jsonObject.put("hexString", data.name);
				jsonObject.put("photoName", data.remark);
				break;
			case 1:
				jsonObject.put("hexString", data.type);
				jsonObject.put("photoName", data.extra);
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000251","faceImageLocalUploadService",jsonObject, CreditFaceImageLocalUploadBean.class);
	}
	/**
	 * Copies the five identity fields directly. The product is sent under productNo here, while
	 * the loan calls above send productId.
	 */
	public CreditResult<CreditIdentityAuthBean> addIdentityAuth(CreditIdentityAuthRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", request.userId);                   //用户ID
			jsonObject.put("certificateNo", request.certificateNo);    //证件号
			jsonObject.put("realName", request.realName);    //真实姓名
			jsonObject.put("salaryRangeCode", request.salaryRangeCode);//用户月收入范围代码
			jsonObject.put("productNo", request.productNo);//产品代码
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000203","addIdentityAuthJbjkService",jsonObject, CreditIdentityAuthBean.class);
	}
	/**
	 * Sends a single address and a single related person as flat top-level keys.
	 * modifyPersonalUserInfo, by contrast, sends lists of these under addressOperator and
	 * relationOperator.
	 */
	public CreditResult<CreditModifyUserBean> modifyUserRelation(ModifyUserRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", request.userId);//用户ID
			jsonObject.put("addressTypeCode", request.addressTypeCode);//地址类型
			jsonObject.put("provinceCode", request.provinceCode);//省份
			jsonObject.put("cityCode", request.cityCode);//城市
			jsonObject.put("area", request.area);       //地区
			jsonObject.put("address", request.address);//居住地址
			jsonObject.put("companyName", request.companyName);   //公司名称
			jsonObject.put("clientRelation", request.clientRelation); //关联人类型
			jsonObject.put("clientName", request.clientName);         //关联人姓名
			jsonObject.put("telephone", request.telephone);    //关联人联系方式
			jsonObject.put("productNo",request.productNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000204","modifyUserRelationJbjkService",jsonObject,CreditModifyUserBean.class);
	}
	/**
	 * Forwards the total, principal, fee and trialAmount exactly as the caller supplied them. No
	 * amount is computed or compared in this method. loanInvoiceIds is passed through as a single
	 * string.
	 */
	public CreditResult<CreditRepayConfirmBean> confirmRepayOrder(RepayRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
            jsonObject.put("clientName", request.clientName);//用户姓名
            jsonObject.put("repayKind", request.repayKind);//还款类型
            jsonObject.put("loanInvoiceIds", request.loanInvoiceIds);//账单 ID 串
            jsonObject.put("repayAmount", request.repayAmount);       //还款总额
            jsonObject.put("repayPrincipalAmount", request.repayPrincipalAmount); //还款本金
            jsonObject.put("repayFeeAmount", request.repayFeeAmount);    //还款费用
            jsonObject.put("personAccount", request.personAccount); //用户银行卡 ID
            jsonObject.put("personAccountName", request.personAccountName);         //用户银行卡名称
            jsonObject.put("trialAmount", request.trialAmount);    //试算金额
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000229","confirmJbjkRepayOrderService",jsonObject,CreditRepayConfirmBean.class);
	}
	/**
	 * Maps the generic ContactInfo fields onto status keys: name becomes userId, code becomes
	 * pubFundStatus, label becomes carrieroperatorStatus and value becomes insuranceStatus.
	 * Callers must fill those four fields with these meanings.
	 */
	public CreditResult<CreditBaseBean> modifyPerfectStatus(ContactInfo request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.name);
            jsonObject.put("pubFundStatus", request.code);
            jsonObject.put("carrieroperatorStatus", request.label);
            jsonObject.put("insuranceStatus", request.value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000240","modifyPerfectStatusJbjkService",jsonObject,CreditBaseBean.class);

	}
	/**
	 * Builds a nested body. The scalar profile and company fields sit at the top level, alongside
	 * two JSON arrays: addressOperator with three address objects and relationOperator with two
	 * relation objects.
	 */
	public CreditResult<CreditBaseBean> modifyPersonalUserInfo(
			PersonalInfoRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
            jsonObject.put("marriageStatus", request.marriageStatus);//婚姻状况
            jsonObject.put("email", request.email);//电子邮件
            jsonObject.put("university", request.university);//        毕业院校
            jsonObject.put("graduationYear", request.graduationYear);  //毕业年份
            jsonObject.put("resourceType", request.resourceType);//  入学类型
            jsonObject.put("eduLevel", request.eduLevel);    //     学历
            
            // The first address object is built without an "address" key at all. It carries only
            // the type, province, city and area, whereas the second and third objects also carry
            // addr2Address and addr3Address.
            List<JSONObject> addressList=new ArrayList<JSONObject>();
        	JSONObject addresOne= new JSONObject();
			addresOne.put("addressTypeCode",request.addr1Type);
			addresOne.put("provinceCode", request.addr1Province);
			addresOne.put("cityCode", request.addr1City);
			addresOne.put("area", request.addr1Area);
        	
        	JSONObject addresTwo= new JSONObject();
        	addresTwo.put("addressTypeCode",request.addr2Type);
        	addresTwo.put("provinceCode", request.addr2Province);
        	addresTwo.put("cityCode", request.addr2City);
        	addresTwo.put("area", request.addr2Area);
        	addresTwo.put("address", request.addr2Address);
        	
        	JSONObject addresThree= new JSONObject();
        	addresThree.put("addressTypeCode",request.addr3Type);
        	addresThree.put("provinceCode", request.addr3Province);
        	addresThree.put("cityCode", request.addr3City);
        	addresThree.put("area", request.addr3Area);
        	addresThree.put("address", request.addr3Address);
        	addressList.add(addresOne);
        	addressList.add(addresTwo);
        	addressList.add(addresThree);
        	// new JSONArray(Collection) keeps list order, so element 0 is addr1, element 1 is
        	// addr2 and element 2 is addr3. All three elements are always sent; if every field of
        	// one is null, it becomes an empty object.
        	JSONArray addressOperator=new JSONArray(addressList);
            jsonObject.put("addressOperator", addressOperator);     //      地址操作
            jsonObject.put("companyName", request.companyName);
            jsonObject.put("companyTelephone", request.companyTelephone);
            jsonObject.put("industryCode", request.industryCode);
            jsonObject.put("jobTitle", request.jobTitle);
            jsonObject.put("pretaxIncome", request.pretaxIncome);
            jsonObject.put("unitScale", request.unitScale);
            
            // Exactly two relation objects are built, each with clientRelation, clientName and
            // telephone. As a result, relationOperator always has two elements in the order
            // relation1, relation2.
            List<JSONObject> relationList=new ArrayList<JSONObject>();
            JSONObject relationOne= new JSONObject();
            relationOne.put("clientRelation",request.relation1ClientRelation);
			relationOne.put("clientName", request.relation1ClientName);
			relationOne.put("telephone", request.relation1Telephone);
        	JSONObject relationTwo= new JSONObject();
        	relationTwo.put("clientRelation",request.relation2ClientRelation);
			relationTwo.put("clientName", request.relation2ClientName);
			relationTwo.put("telephone", request.relation2Telephone);
			relationList.add(relationOne);
			relationList.add(relationTwo);
			JSONArray relatoinOperator=new JSONArray(relationList);
            jsonObject.put("relationOperator", relatoinOperator);    
          
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000212","modifyPersonalUserInfoJbjkService",jsonObject,CreditBaseBean.class);
	}
    /**
     * Only the user id from the AccountRequest is sent; none of its other fields are read.
     */
    public CreditResult<CreditRepayBillBean> queryRepayBill(AccountRequest request) {
    	
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000222","queryJbjkBillService",jsonObject,CreditRepayBillBean.class);
    	
    }
	/**
	 * Sends loanStartTime as a JSON number rather than a string. This method uses the same code
	 * and service name as queryOnScheduleRepayDetail, but it types the result as
	 * CreditCurrentRepayBean.
	 */
	public CreditResult<CreditCurrentRepayBean> queryCurrentRepay(
			AccountRequest request, long loanStartTime) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);
            jsonObject.put("loanStartTime", loanStartTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000230","queryJbjkScheduleBillDetailService",jsonObject,CreditCurrentRepayBean.class);
	}
	/**
	 * Forwards the issue date and expiry date strings unparsed, so they must already be in
	 * whatever format the service accepts. productNo and userId are taken from the AccountRequest.
	 */
	public CreditResult<CreditIdCardDateValidityBean> checkIdCardValidity(
			AccountRequest request, String publishDate, String invalidDate) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("productNo", request.productNo);
            jsonObject.put("publishDate", publishDate);//签发日期
            jsonObject.put("invalidDate", invalidDate);//失效日期
            jsonObject.put("userId", request.userId);//用户 ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000252","idCardDateValidityJbjkService",jsonObject,CreditIdCardDateValidityBean.class);
	}
	/**
	 * Fills certificateNo from the ProductInfo's bankName and userId from its owner. The owner
	 * must be non-null: the NullPointerException that request.owner.userId would throw is not a
	 * JSONException, so it is not caught here.
	 */
	public CreditResult<CreditLoanInfoBean> queryLoanInfo(ProductInfo request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("certificateNo", request.bankName);
            jsonObject.put("userId", request.owner.userId);//用户 ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000109","queryProductListInverstService",jsonObject,CreditLoanInfoBean.class);
	}
	/**
	 * The body contains only the user id, so the card list is selected by that id alone.
	 */
	public CreditResult<CreditBankCardListBean> queryBankCardList(String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000209","queryBankCardListService",jsonObject,CreditBankCardListBean.class);
	}
	/**
	 * Sends the int paging values as JSON numbers and passes pageIndex through without adjusting
	 * it. The caller therefore decides which index is the first page; queryBanners and
	 * queryRecommendRelation both start at 0.
	 */
	public CreditResult<CreditQueryBorrowRecordDetailBean> queryBorrowRecord(String userId,int pageIndex, int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("pageIndex", pageIndex);//页码
            jsonObject.put("pageSize", pageSize);//分页大小
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return requestCredit("7000253","queryLoanRecordJbjkService",jsonObject,CreditQueryBorrowRecordDetailBean.class);
	}
	/**
	 * This is the trial counterpart of confirmLoan. It shares productId, loanPeriod, loanAmount,
	 * userId and creditId, and applies the same optional rule to combinationType and
	 * marketAccountNos. The repayment method, however, goes under the key "repayment" instead of
	 * "repaymentMethod".
	 */
	public CreditResult<CreditBorrowTrialBean> queryLoanTrial(
			String productId, int loanPeriod, String loanAmount,
			String repayment, String userId, String combinationType,
			String creditId, String marketAccountNos) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("productId", productId);
			jsonObject.put("loanPeriod", loanPeriod);//借款周期
			jsonObject.put("loanAmount", loanAmount);//借款金额
			jsonObject.put("repayment", repayment);//还款形式
			jsonObject.put("userId", userId);
			
			if (null != combinationType && !combinationType.isEmpty()) {
				jsonObject.put("combinationType", combinationType);
			}
			// Unlike the two optional fields around it, creditId is always put. A null is dropped
			// by org.json, but "" is sent as an empty string.
			jsonObject.put("creditId", creditId);
			if (null != marketAccountNos && !marketAccountNos.isEmpty()) {
				jsonObject.put("marketAccountNos", marketAccountNos);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000027","queryLoanTrialService",jsonObject,CreditBorrowTrialBean.class);
	}
	 
	/**
	 * Sends loanStartTime as a number. overDueFlag and loanInvoiceIds are strings passed through
	 * unchanged, so their encoding is set by the caller.
	 */
	public CreditResult<CreditrepayDetailBean> queryRepayDetail(String userId,
			long loanStartTime, String overDueFlag, String loanInvoiceIds) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
	        jsonObject.put("loanStartTime", loanStartTime);//借款开始时间，时间戳
	        jsonObject.put("overDueFlag", overDueFlag);//是否包含逾期账单
	        jsonObject.put("loanInvoiceIds", loanInvoiceIds);//账单 ID 串
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000231","queryJbjkRepayDetailService",jsonObject,CreditrepayDetailBean.class);
	}
	/**
	 * Because the arguments are Integer, they bind to put(String, Object) rather than put(String,
	 * int). A null repayNow or repayAfter is therefore never unboxed and throws nothing; its key
	 * is simply left out. The keys sent are repayDayNow and repayDayAfter, and queryRepayDayCache
	 * reads this data back by userId.
	 */
	public CreditResult<CreditCommenBean> updateRepayDayCache(String userId, Integer repayNow, Integer repayAfter) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户
            jsonObject.put("repayDayNow", repayNow);
            jsonObject.put("repayDayAfter", repayAfter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000261","updateRepayDayCacheService",jsonObject,CreditCommenBean.class);
	}
	/**
	 * Only userId and productNo are sent, so the status returned is per user and product.
	 */
	public CreditResult<CreditSearchStepBean> queryCreditStatus(String userId,
			String productNo) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("productNo", productNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000068","queryCreditStatusService",jsonObject,CreditSearchStepBean.class);
	}
	/**
	 * The user id goes under "userNo" here, not "userId" as in the other calls, and the token is
	 * sent alongside the two numeric paging values.
	 */
	public CreditResult<CreditQueryDataListBean> queryProductList(String userId, String token,
			int pageIndex, int pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userNo", userId);//用户 ID
            jsonObject.put("token", token);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000108","queryProductListJbjkService",jsonObject,CreditQueryDataListBean.class);
	}
	/**
	 * Sends the same two keys to the same code and service as queryCurrentRepay. The differences
	 * are that the user id comes in as a plain string and the result is typed as
	 * CreditOnScheduleRepayDetailBean.
	 */
	public CreditResult<CreditOnScheduleRepayDetailBean> queryOnScheduleRepayDetail(
			String userId, String loginToken, long loanStartTime) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户
            jsonObject.put("loanStartTime", loanStartTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000230","queryJbjkScheduleBillDetailService",jsonObject,CreditOnScheduleRepayDetailBean.class);	
		}
	/**
	 * Sends three strings as given; resultType is not checked against any set of values here.
	 */
	public CreditResult<CreditAuthFaceBean> addFaceAuthInfo(String userId,
			String productNo, String resultType) {
		
		
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("productNo", productNo);
            jsonObject.put("resultType", resultType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000201","addFaceAuthInfoService",jsonObject,CreditAuthFaceBean.class);
	}
	/**
	 * Builds three parallel views of the same non-empty fields for postCommunication: the flat
	 * jsonData map, the data object nested in body next to a fixed org_id, and signBody. Fields
	 * are visited in a fixed order: cid, mobile, name, password, sessionid, verifyCode, flag. That
	 * order sets the order of pairs in signBody, and any field that is null or "" appears in none
	 * of the three views.
	 */
	public ApiResponse<CreditCommunicationBean> sendCommunication(CreditCommunicationRequest requestA) {
		
		Map<String,String> jsonData=new HashMap<String,String>();
		// non-empty fields joined as key=value pairs separated by '&'
		String signBody=null;
		// When every field is null or empty, signBody stays null and data is an empty object, and
		// both are passed on in that state.
		JSONObject body = new JSONObject();
        JSONObject data=new JSONObject();    	                                                                                  
		try {
			// cid is checked first, so it can start signBody directly. Each later field uses the
			// null test to decide whether to add a separator.
			if (requestA.cid!=null && !requestA.cid.equals("")) {  
				jsonData.put("cid", requestA.cid);
				data.put("cid", requestA.cid);
				signBody="cid="+requestA.cid;
			}
			if (requestA.mobile!=null && !requestA.mobile.equals("")) {  
				jsonData.put("mobile", requestA.mobile);
				data.put("mobile", requestA.mobile);
				// The ternary prevents a leading '&'. For example, with cid "", mobile "m1" and
				// name "n1", cid is skipped and signBody is still null here, so the result is
				// "mobile=m1" and then "mobile=m1&name=n1".
				signBody=(signBody==null?"":signBody+"&")+"mobile="+requestA.mobile;
			}
			if (requestA.name!=null && !requestA.name.equals("")) {  
				jsonData.put("name", requestA.name);
				data.put("name", requestA.name);
				signBody=(signBody==null?"":signBody+"&")+"name="+requestA.name;
			}
			if (requestA.password!=null && !requestA.password.equals("")) {  
				jsonData.put("password", requestA.password);
				data.put("password", requestA.password);
				signBody=(signBody==null?"":signBody+"&")+"password="+requestA.password;
			}
			if (requestA.sessionId!=null && !requestA.sessionId.equals("")) {  
				// The sessionId field is sent under the lowercase key "sessionid" in the map, the
				// data object and signBody, so all three views spell it the same way.
				jsonData.put("sessionid", requestA.sessionId);
				data.put("sessionid", requestA.sessionId);
				signBody=(signBody==null?"":signBody+"&")+"sessionid="+requestA.sessionId;
			}
			if (requestA.verifyCode!=null && !requestA.verifyCode.equals("")) {  
				jsonData.put("verifyCode", requestA.verifyCode);
				data.put("verifyCode", requestA.verifyCode);
				signBody=(signBody==null?"":signBody+"&")+"verifyCode="+requestA.verifyCode;
			}
			if (requestA.flag!=null && !requestA.flag.equals("")) {  
				jsonData.put("flag", requestA.flag);
				data.put("flag", requestA.flag);
				signBody=(signBody==null?"":signBody+"&")+"flag="+requestA.flag;
			}
			
			// data is placed into body only after every field has been added, so body always holds
			// the complete data object next to org_id.
			body.put("data", data);
			body.put("org_id", "YOUR_ORG_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postCommunication(body,jsonData,signBody,requestA,CreditCommunicationBean.class);
		
	}
	/**
	 * Sends an empty JSON object. Because nothing is put, no JSONException can arise, which is why
	 * there is no try block.
	 */
	public CreditResult<CreditQueryActivityByIdBean> queryActivityById() {
		JSONObject jsonObject = new JSONObject();
		return requestCredit("7000249","queryActivityByIdService",jsonObject,CreditQueryActivityByIdBean.class);
	}
	/**
	 * Only the user id is taken from the AccountRequest; the service is selected by code and name
	 * alone.
	 */
	public CreditResult<CreditAheadRepayBean> queryAheadRepay(
			AccountRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000224","queryJbjkAdvanceBillService",jsonObject,CreditAheadRepayBean.class);
    	
	}
	/**
	 * The body is just the user id, so the customer info returned is for that user.
	 */
	public CreditResult<CreditQueryUserInfoBean> queryUserCustomerInfo(
			String userId) {
		
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000207","queryUserCustomerInfoJbjkService",jsonObject,CreditQueryUserInfoBean.class);
    	
	}
	/**
	 * Identifies the card by resourceId together with userId. It returns the same bean type as
	 * setMainCard.
	 */
	public CreditResult<CreditUnbindBankCardBean> unbindCard(String userId,
			String resourceId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("resourceId", resourceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000012","unbindCardService",jsonObject,CreditUnbindBankCardBean.class);
	}
	/**
	 * Takes the paging values as strings, so they are sent as JSON strings, whereas
	 * queryBorrowRecord sends its int paging values as numbers.
	 */
	public CreditResult<CreditRepayRecordBean> queryRepayRecord(String userId,
			String pageIndex, String pageSize) {
		
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户 ID
            jsonObject.put("pageIndex", pageIndex);//页码
            jsonObject.put("pageSize", pageSize);//页面大小
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000227","queryJbjkRepayRecordPageService",jsonObject,CreditRepayRecordBean.class);

	}
	/**
	 * A reduced form of sendCommunication that reads only cid. If cid is set, the map, the data
	 * object and signBody each hold just that value, for example signBody "cid=c1". Otherwise
	 * signBody is null, data is empty and the map is empty.
	 */
	public ApiResponse<CreditCommunicationBean> sendCidCommunication(CreditCommunicationRequest requestA) {
		Map<String,String> jsonData=new HashMap<String,String>();
		String signBody=null;
		JSONObject body = new JSONObject();
        JSONObject data=new JSONObject();    	                                                                                  
		try {
			if (requestA.cid!=null && !requestA.cid.equals("")) {  
				jsonData.put("cid", requestA.cid);
				data.put("cid", requestA.cid);
				signBody="cid="+requestA.cid;
			}
			body.put("data", data);
			body.put("org_id", "YOUR_ORG_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postCommunication(body,jsonData,signBody,requestA,CreditCommunicationBean.class);
		
	}
	
	/**
	 * Only userId is read from the AccountRequest; loanStartTime is not involved, unlike the two
	 * schedule-detail calls.
	 */
	public CreditResult<CreditOnScheduleRepayBean> queryOnScheduleRepay(
			AccountRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000223","queryJbjkScheduleBillService",jsonObject,CreditOnScheduleRepayBean.class);
    	
	}
	
	/**
	 * Sends only the card number, with no user id, so the bank lookup depends on the number alone.
	 */
	public CreditResult<CreditSeachBankCardBean> queryCardBankInfo(
			String cardNo) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("cardNo", cardNo);//银行卡
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("600077","queryCardBankInfoService",jsonObject,CreditSeachBankCardBean.class);
	}
	/**
	 * Selects one repayment record by orderId, scoped by userId.
	 */
	public CreditResult<CreditRepayRecordDetailBean> queryRepayRecordDetail(
			String userId, String orderId) {
		
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户 ID 
            jsonObject.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000228","queryJbjkRepayRecordInfoService",jsonObject,CreditRepayRecordDetailBean.class);

	}
	/**
	 * Uses the singular key loanInvoiceId and sends repayAmt as a string. These differ from the
	 * plural loanInvoiceIds key used by confirmRepayOrder and queryRepayDetail.
	 */
	public CreditResult<CreditAheadRepayTrialBean> aheadRepayTrial(
			String userId, String loanInvoiceId, String repayAmt) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);//用户 ID 
            jsonObject.put("loanInvoiceId", loanInvoiceId);//账单 ID 
            jsonObject.put("repayAmt", repayAmt);//还款金额
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000233","jbjkRepayTrialService",jsonObject,CreditAheadRepayTrialBean.class);
	}
	/**
	 * Only the user id is sent, so every overdue bill is selected by user.
	 */
	public CreditResult<CreditOverdueBean> queryOverdueBill(AccountRequest request) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", request.userId);//用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000225","queryJbjkOverdueBillService",jsonObject,CreditOverdueBean.class);
    	
	}
	/**
	 * The page size is fixed at 20, converted with String.valueOf, so it goes out as a string just
	 * like the caller-supplied pageIndex.
	 */
	public CreditResult<CreditBankCardDescriptionBean> querySupportBankList(
			String pageIndex) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", String.valueOf(20)); //每页的条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000308","querySupportBankListService",jsonObject,CreditBankCardDescriptionBean.class);
    	
	}
	/**
	 * Selects one bill by loanInvoiceId together with userId.
	 */
	public CreditResult<CreditRepayBillDetailBean> queryBillDetail(
			String userId, String loanInvoiceId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("loanInvoiceId", loanInvoiceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000232","queryJbjkBillDetailService",jsonObject,CreditRepayBillDetailBean.class);
	}
	/**
	 * Sends both productId and productNo along with userId, so callers need both product
	 * identifiers at hand.
	 */
	public CreditResult<CreditQueryCreditOrderBean> queryCreditOrder(
			String productId, String productNo, String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("productId", productId);
            jsonObject.put("productNo", productNo);
            jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000248","queryCreditOrderService",jsonObject,CreditQueryCreditOrderBean.class);
	}
	
	
	/**
	 * Sends just the dictionary key; the result is typed as CreditDictionaryBean.
	 */
	public CreditResult<CreditDictionaryBean> queryDictItem(
			String dictKey) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("dictKey", dictKey); //键名
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000300","queryDictItemService",jsonObject,CreditDictionaryBean.class);
	}
	/**
	 * The parameters come in as loanApplyId first and userId second. Both are Strings, so a
	 * swapped call still compiles; callers must keep this order. The order of puts into the
	 * JSONObject has no effect on the body.
	 */
	public CreditResult<CreditBorrowRecordDetailBean> queryLoanRecordDetail(
			String loanApplyId, String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("loanApplyId", loanApplyId);//借款 ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000254","queryLoanRecordDetailJbjkService",jsonObject,CreditBorrowRecordDetailBean.class);
    	
	}
	/**
	 * Only the user id is sent; the status flags come back as CreditPromoteStatusBean.
	 */
	public CreditResult<CreditPromoteStatusBean> queryPerfectStatus(
			String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000241","queryPerfectStatusJbjkService",jsonObject,CreditPromoteStatusBean.class);
	}
	/**
	 * Sends no user id, and both paging values go out as strings.
	 */
	public CreditResult<CreditQueryNoticeListBean> queryNoticeList(String pageIndex,
			String pageSize) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize); //每页的条目数量
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000250","queryNoticeListService",jsonObject,CreditQueryNoticeListBean.class);
    	
	}

	/**
	 * Always asks for page index 0 with up to 100 entries, both as strings. Relations beyond the
	 * first 100 are not requested by this method.
	 */
	public CreditResult<CreditQueryRecommendRelationData> queryRecommendRelation(String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("pageIndex", "0");
            jsonObject.put("pageSize", "100");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000247","queryRecommendRelationService",jsonObject,CreditQueryRecommendRelationData.class);
	}
	/**
	 * Alongside userId and resourceId, this sends fixed literal values for authId and token
	 * instead of taking them from the caller.
	 */
	public CreditResult<CreditUnbindBankCardBean> setMainCard(String userId,
			String resourceId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("authId", "111");
            jsonObject.put("token", "111");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("600011","setMainCardService",jsonObject,CreditUnbindBankCardBean.class);
	}
	/**
	 * The file name goes under photoName, the same key uploadFaceImage uses for the name of the
	 * image it uploads.
	 */
	public CreditResult<CreditFaceImageLocalDownLoadBean> downloadFaceImage(
			String fileName) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("photoName", fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000256","faceImageDownloadService",jsonObject,CreditFaceImageLocalDownLoadBean.class);

	}
	/**
	 * Uses CreditFaceImageLocalDownLoadBean as its result type too, but sends the file name under
	 * contractFile.
	 */
	public CreditResult<CreditFaceImageLocalDownLoadBean> downloadContract(
			String fileName) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("contractFile", fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000257","contractDownloadService",jsonObject,CreditFaceImageLocalDownLoadBean.class);
    	
	}
	/**
	 * Reads back the repay-day data written by updateRepayDayCache, with userId as the only key.
	 */
	public CreditResult<CreditCommenBean> queryRepayDayCache(String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestCredit("7000260","queryRepayDayCacheService",jsonObject,CreditCommenBean.class);
	}
	
}
