/*
 * Declares the credit-loan calls: borrowing and its trial, repayment queries and confirmation,
 * bank cards, identity, face and ID-card checks, and lookup data such as banners, notices and
 * dictionaries. Every method is abstract and returns a LoadResult around a bean.
 * ServiceFactory.getCreditService hands out CreditRepository2 as the implementation. Parameter
 * names are not a reliable guide: accountRequest names a String, an int, a ProductInfo and several
 * request objects in different methods, so the declared type is what a caller must match.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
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
import com.lornera.jubao.beans.credit.CreditSeachBankCardBean;
import com.lornera.jubao.beans.credit.CreditSearchStepBean;
import com.lornera.jubao.beans.credit.CreditUnbindBankCardBean;
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditrepayDetailBean;
import com.lornera.jubao.beans.credit.data.CreditBannerDataBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.credit.model.AddBankCardParams;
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

public interface CreditApi {
    LoadResult<CreditQueryActivityByIdBean> queryActivityById();

    LoadResult<CreditModifyUserBean> modifyUser(ModifyUserRequest accountRequest);

    LoadResult<CreditBannerDataBean> queryBannerData(String accountRequest);

    //借款详情
    LoadResult<CreditQueryBorrowRecordDetailBean> queryBorrowRecordDetail(String borrowNo, int pageNo, int pageSize);

    LoadResult<CreditQueryRecommendRelationData> queryRecommendRelation(String accountRequest);

    /**
     * Rates and amounts go in as Strings while the term is an int, so callers format money values
     * as text before the call. The eight values are positional and several adjacent ones are
     * Strings, so a swapped pair still compiles.
     */
    LoadResult<CreditBorrowTrialBean> trialBorrow(String borrowNo, int borrowTerm, String loanRate, String monthlyRate, String actualAmount, String effDate, String repaymentAmount, String repaymentType);

    /**
     * A value named repayId is a long here but a String in queryDataList and
     * queryOnScheduleRepayDetail, so callers passing it between these calls must convert it.
     */
    LoadResult<CreditrepayDetailBean> queryRepayDetail(String borrowNo, long repayId, String fundTransCode, String dataSource);

    LoadResult<CreditQueryDataListBean> queryDataList(String repayId, String fundTransCode, int accountRequest, int request);

    /**
     * startDate is a long, while queryRepayRecord takes its paymentDate as a String.
     */
    LoadResult<CreditOnScheduleRepayDetailBean> queryOnScheduleRepayDetail(String orderNo, String repayId, long startDate);

    //查询通知栏信息
    LoadResult<CreditQueryNoticeListBean> queryNoticeList(String content, String id);

    /**
     * AccountRequest in this interface is com.lornera.jubao.model.account.AccountRequest, a
     * different class from the com.lornera.jubao.request.AccountRequest that AccountApi takes, so
     * check the import before passing one from account code.
     */
    LoadResult<CreditOverdueBean> queryOverdue(AccountRequest accountRequest);

    LoadResult<CreditIdentityAuthBean> authenticateIdentity(CreditIdentityAuthRequest accountRequest);

    /**
     * orderNo is a long here, unlike the String orderNo of queryOnScheduleRepayDetail and
     * queryRepayBillDetail.
     */
    LoadResult<CreditCurrentRepayBean> queryCurrentRepay(AccountRequest accountRequest, long orderNo);

    LoadResult<CreditPromoteStatusBean> queryPromoteStatus(String accountRequest);

    LoadResult<CreditCommitBean> commitCredit(CommitRequest request);

    /**
     * communicate and queryCommunication take the same request type and return the same bean, so
     * one CreditCommunicationRequest can feed either.
     */
    LoadResult<CreditCommunicationBean> communicate(CreditCommunicationRequest request);

    LoadResult<CreditRepayBillBean> fetchRepayBill(AccountRequest accountRequest);

    /**
     * submitBase and submitForm both yield CreditBaseBean, one from a ContactInfo and the other
     * from a PersonalInfoRequest.
     */
    LoadResult<CreditBaseBean> submitBase(ContactInfo request);

    LoadResult<CreditRepayBillDetailBean> queryRepayBillDetail(String orderNo, String id);

    /**
     * The Integer parameters can be null, unlike the int parameters elsewhere.
     */
    LoadResult<CreditCommenBean> updateRepayDay(String userId, Integer repayDayNow, Integer repayDayAfter);

    /**
     * Takes the name and ID-card number as separate Strings beside the AccountRequest.
     */
    LoadResult<CreditIdCardDateValidityBean> queryIdCardValidity(AccountRequest accountRequest, String userName, String idcardNo);

    LoadResult<CreditSeachBankCardBean> searchBankCard(String bankNo);

    /**
     * Returns the same bean as unbindBankCard.
     */
    LoadResult<CreditUnbindBankCardBean> setMainBankCard(String userId, String resourceId);

    LoadResult<CreditUnbindBankCardBean> unbindBankCard(String bankCardNo, String phone);

    LoadResult<CreditQueryUserInfoBean> queryUserInfo(String bussinessId);

    /**
     * Returns CreditBorrowRecordDetailBean, a different bean from the
     * CreditQueryBorrowRecordDetailBean that the paged queryBorrowRecordDetail returns.
     */
    LoadResult<CreditBorrowRecordDetailBean> queryBorrowRecord(String id, String phone);

    LoadResult<CreditgetCouponBean> getCoupon(CouponRequest accountRequest);

    LoadResult<CreditBankCardListBean> queryBankCardList(String userId);

    LoadResult<CreditLoanInfoBean> fetchLoanInfo(ProductInfo accountRequest);

    //查询字典表
    LoadResult<CreditDictionaryBean> queryDictionary(String baseType);

    //提前还款
    LoadResult<CreditAheadRepayBean> queryAheadRepay(AccountRequest accountRequest);

    /**
     * Unlike searchBankCard, which takes only a bank number, this takes a card number together
     * with the user name.
     */
    LoadResult<CreditSearchStepBean> searchStep(String bankCardNo, String userName);

    LoadResult<CreditAddBankCardBean> addBankCard(AddBankCardParams accountRequest);

    //借款确认
    LoadResult<CreditBorrowConfirmBean> confirmBorrow(BorrowConfirmRequest borrowConfirmRequest);

    LoadResult<CreditRepayConfirmBean> confirmRepay(RepayRequest repayRequest);

    LoadResult<CreditRepayRecordBean> queryRepayRecord(String userId, String borrowNo, String paymentDate);

    LoadResult<CreditBankCardDescriptionBean> queryBankCardDescription(String bankNo);

    /**
     * All three values, including base64String, are Strings, so any binary data has to be encoded
     * by the caller first.
     */
    LoadResult<CreditAuthFaceBean> authenticateFace(String idcardNo,  String customName, String base64String);

    /**
     * Takes a result code and a message as inputs alongside orderNo.
     */
    LoadResult<CreditAheadRepayTrialBean> queryAheadRepayTrial(String orderNo, String resultCode, String resultMsg);

    LoadResult<CreditCommunicationBean> queryCommunication(CreditCommunicationRequest request);

    LoadResult<CreditOnScheduleRepayBean> queryOnScheduleRepay(AccountRequest accountRequest);

    /**
     * queryRepayDay and updateRepayDay share CreditCommenBean and the userId argument, so the read
     * and the update return the same shape.
     */
    LoadResult<CreditCommenBean> queryRepayDay(String userId);

    /**
     * The three Strings are positional: type comes first, then bussinesId and bussinesType.
     */
    LoadResult<CreditQueryCreditOrderBean> queryCreditOrder(String type, String bussinesId, String bussinesType);

    /**
     * downloadFaceImage and downloadContract share the same single String argument and
     * result type.
     */
    LoadResult<CreditFaceImageLocalUploadBean> uploadFaceImage(SurveyRecord surveyRecord);

    LoadResult<CreditFaceImageLocalDownLoadBean> downloadFaceImage(String accountRequest);

    LoadResult<CreditRepayRecordDetailBean> queryRepayRecordDetail(String userId, String imageCode);

    LoadResult<CreditBaseBean> submitForm(PersonalInfoRequest request);

    LoadResult<CreditFaceImageLocalDownLoadBean> downloadContract(String fileName);

}
