/*
 * Turns credit-service client calls into the LoadResult values that callers of the net.service
 * CreditApi interface expect. It does this through a single lazily built instance that owns one
 * credit client. A request goes from an interface method to the client and back through an
 * inherited wrapper: toApiResult for most answers, and toApiResultFromPayload for the two
 * communication calls, whose success withStatus then recomputes. The borrow and repay
 * confirmations are gated: they ask the account service to check the pay password and reach the
 * client only when that check succeeds. Callers get the object through getInstance, because the
 * constructor is private.
 */
package com.lornera.jubao.repository;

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
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;

/**
 * Credit repository. Most methods forward one call to credit.CreditApi and wrap its result with
 * the inherited toApiResult (the communication calls, answered as ApiResponse, with toApiResultFromPayload). Only the two confirm methods do extra work first.
 */
public class CreditRepository2 extends CreditRepository implements CreditApi{

    /**
     * Holds the one repository; it stays null until the first getInstance call and is never reset.
     */
    private static CreditRepository2 instance;

    /**
     * Every call takes the class lock, even after creation, so two threads making the first call
     * cannot each build a repository with its own credit client.
     */
    public static CreditRepository2 getInstance(){
        synchronized (CreditRepository2.class) {
            if (instance == null) {
                instance = new CreditRepository2();
            }
        }
        return instance;
    }

    /**
     * Written fully qualified because the simple name CreditApi already refers to the imported
     * interface this class implements; this field is the credit client that every method calls.
     */
    private com.lornera.jubao.credit.CreditApi creditApi;

    /**
     * Private so the only instance is the one getInstance creates.
     */
    private CreditRepository2(){
        creditApi = new com.lornera.jubao.credit.CreditApi();
    }

    @Override
    public LoadResult<CreditQueryActivityByIdBean> queryActivityById(){
        return toApiResult(creditApi.queryActivityById());
    }

    @Override
    public LoadResult<CreditAddBankCardBean> addBankCard(AddBankCardParams params) {
        return toApiResult(creditApi.addBankCard(params));
    }

    /**
     * Borrowing is confirmed in two steps: the pay password of request.customerId is checked
     * first, and only a successful check sends the request to the client's confirmLoan.
     */
    @Override
    public LoadResult<CreditBorrowConfirmBean> confirmBorrow(BorrowConfirmRequest request){
        LoadResult<?> vr = ServiceFactory.getAccountService().checkPayPassword(request.customerId, request.payPassword);
        LoadResult<CreditBorrowConfirmBean> result = new LoadResult<>();
        // On a failed check the confirm request is never sent; the caller gets a new result with
        // success false carrying the check's errorCode and errorMessage, so a password failure
        // arrives through the same fields as a loan failure.
        if(!vr.success) {
            result.success = false ;
            result.errorCode = vr.errorCode;
            result.errorMessage = vr.errorMessage;
            return result;
        } else {
            // The freshly built result is discarded on this path; the client's answer, wrapped by
            // toApiResult, is returned instead.
            return toApiResult(creditApi.confirmLoan(request));
        }

    }

    /**
     * Submits through the client's updateCredit call, whose name differs from this method's.
     */
    @Override
    public LoadResult<CreditCommitBean> commitCredit(CommitRequest request){

        return toApiResult(creditApi.updateCredit(request));
    }

    /**
     * Wrapped with toApiResultFromPayload, then withStatus replaces the success flag with the
     * answer's own status, so the transport outcome alone does not decide success.
     */
    @Override
    public LoadResult<CreditCommunicationBean> communicate(CreditCommunicationRequest request){
        return withStatus(toApiResultFromPayload(creditApi.sendCommunication(request)));
    }

    /** The carrier server tells success by the answer's status flag. */
    private static LoadResult<CreditCommunicationBean> withStatus(LoadResult<CreditCommunicationBean> result) {
        // Success is true only when data is present and its status is Boolean.TRUE; a null status
        // counts as false without throwing. This overwrites whatever success the wrapper set, so a
        // transport success whose status is false ends as a failure.
        result.success = result.data != null && Boolean.TRUE.equals(result.data.status);
        return result;
    }

    @Override
    public LoadResult<CreditgetCouponBean> getCoupon(CouponRequest request){
        return toApiResult(creditApi.queryCoupons(request));
    }

    @Override
    public LoadResult<CreditFaceImageLocalUploadBean> uploadFaceImage(SurveyRecord record){

        return toApiResult(creditApi.uploadFaceImage(record));
    }

    @Override
    public LoadResult<CreditIdentityAuthBean> authenticateIdentity(CreditIdentityAuthRequest request){

        return toApiResult(creditApi.addIdentityAuth(request));
    }

    @Override
    public LoadResult<CreditModifyUserBean> modifyUser(ModifyUserRequest request){

        return toApiResult(creditApi.modifyUserRelation(request));
    }

    /**
     * Uses the same gate as confirmBorrow: the pay password is checked first and confirmRepayOrder
     * is called only on success. A failed check returns success false with the check's errorCode
     * and errorMessage.
     */
    @Override
    public LoadResult<CreditRepayConfirmBean> confirmRepay(RepayRequest request){
        LoadResult<?> vr = ServiceFactory.getAccountService().checkPayPassword(request.customerId, request.payPassword);
        LoadResult<CreditRepayConfirmBean> result = new LoadResult<>();
        if(!vr.success) {
            result.success = false ;
            result.errorCode = vr.errorCode;
            result.errorMessage = vr.errorMessage;
            return result;
        } else {
            return toApiResult(creditApi.confirmRepayOrder(request));
        }
    }

    /**
     * Contact details go through the client's modifyPerfectStatus call, while submitForm uses
     * modifyPersonalUserInfo; both answer with CreditBaseBean.
     */
    @Override
    public LoadResult<CreditBaseBean> submitBase(ContactInfo contactInfo){
        return toApiResult(creditApi.modifyPerfectStatus(contactInfo));
    }

    @Override
    public LoadResult<CreditBaseBean> submitForm(PersonalInfoRequest request) {
        return toApiResult(creditApi.modifyPersonalUserInfo(request));
    }

    @Override
    public LoadResult<CreditRepayBillBean> fetchRepayBill(AccountRequest request){

        return toApiResult(creditApi.queryRepayBill(request));
    }

    /**
     * The account request and repayId go to the client's queryCurrentRepay in that order,
     * unchanged.
     */
    @Override
    public LoadResult<CreditCurrentRepayBean> queryCurrentRepay(AccountRequest request, long repayId){
        return toApiResult(creditApi.queryCurrentRepay(request,repayId));
    }

    /**
     * Name and card id are checked through checkIdCardValidity together with the account request.
     */
    @Override
    public LoadResult<CreditIdCardDateValidityBean> queryIdCardValidity(AccountRequest request, String name, String cardId ){

        return toApiResult(creditApi.checkIdCardValidity(request,name,cardId));
    }

    @Override
    public LoadResult<CreditLoanInfoBean> fetchLoanInfo(ProductInfo productInfo){
        return toApiResult(creditApi.queryLoanInfo(productInfo));

    }

    /**
     * The client's queryBanners takes no arguments, so clientType does not change what is
     * requested.
     */
    @Override
    public LoadResult<CreditBannerDataBean> queryBannerData(String clientType){

        return toApiResult(creditApi.queryBanners());
    }


    /**
     * Both the current and the new repayment day are sent with userId; queryRepayDay reads back
     * through queryRepayDayCache with the same userId.
     */
    @Override
    public LoadResult<CreditCommenBean> updateRepayDay(String userId, Integer repayDayNow, Integer repayDayAfter){
        return toApiResult(creditApi.updateRepayDayCache(userId, repayDayNow,repayDayAfter));
    }

    /**
     * The step is read from the client's queryCreditStatus using the customer id and client type.
     */
    @Override
    public LoadResult<CreditSearchStepBean> searchStep(String customerid, String clientType){

        return toApiResult(creditApi.queryCreditStatus(customerid,clientType));
    }

    /**
     * The two face image URLs and verbatim go to addFaceAuthInfo in this order.
     */
    @Override
    public LoadResult<CreditAuthFaceBean> authenticateFace(String faceUrl, String faceUrl2, String verbatim) {
        return toApiResult(creditApi.addFaceAuthInfo( faceUrl,faceUrl2,verbatim));
    }

    /**
     * Goes to queryProductList; cardId and installments are passed as ints, unchanged.
     */
    @Override
    public LoadResult<CreditQueryDataListBean> queryDataList(String phone, String productNo, int cardId, int installments) {
        return toApiResult(creditApi.queryProductList(phone, productNo, cardId, installments));
    }

    @Override
    public LoadResult<CreditOnScheduleRepayDetailBean> queryOnScheduleRepayDetail(String installments, String interestPayId, long repayDate) {
        return toApiResult(creditApi.queryOnScheduleRepayDetail(installments, interestPayId, repayDate));
    }

    /**
     * All eight arguments are positional and seven of them are strings, so swapping two string
     * parameters here still compiles but puts values in the wrong slots; they go to queryLoanTrial
     * in the declared order.
     */
    @Override
    public LoadResult<CreditBorrowTrialBean> trialBorrow(String amount, int installments, String productId, String distributorChannel, String couponId, String clientType,String appVersion,String contactPhone) {
        return toApiResult(creditApi.queryLoanTrial(amount, installments, productId, distributorChannel, couponId, clientType,appVersion,contactPhone));
    }

    /**
     * curPage and pageSize go to queryBorrowRecord unchanged; no bounds are checked here.
     */
    @Override
    public LoadResult<CreditQueryBorrowRecordDetailBean> queryBorrowRecordDetail(String customerId, int curPage, int pageSize) {
        return toApiResult(creditApi.queryBorrowRecord(customerId, curPage, pageSize));
    }

    /**
     * The repayment detail is looked up from customerId, loanRecordId, installments and repayDate,
     * in that order.
     */
    @Override
    public LoadResult<CreditrepayDetailBean> queryRepayDetail(String customerId, long loanRecordId, String installments, String repayDate) {
        return toApiResult(creditApi.queryRepayDetail(customerId, loanRecordId, installments, repayDate));

    }

    /**
     * Handled like communicate but through sendCidCommunication: the payload wrapper runs first,
     * then withStatus decides success from the answer's status.
     */
    @Override
    public LoadResult<CreditCommunicationBean> queryCommunication(CreditCommunicationRequest creditCommunicationRequest) {
        return withStatus(toApiResultFromPayload(creditApi.sendCidCommunication(creditCommunicationRequest)));

    }

    @Override
    public LoadResult<CreditAheadRepayBean> queryAheadRepay(AccountRequest request) {
        return toApiResult(creditApi.queryAheadRepay(request));
    }

    @Override
    public LoadResult<CreditBankCardListBean> queryBankCardList(String customerid){
        return toApiResult(creditApi.queryBankCardList(customerid));
    }

    /**
     * Goes to the client's unbindCard; setMainBankCard returns the same result type.
     */
    @Override
    public LoadResult<CreditUnbindBankCardBean> unbindBankCard(String customerid,String bankCardId){
        return toApiResult(creditApi.unbindCard(customerid,bankCardId));
    }

    @Override
    public LoadResult<CreditRepayRecordBean> queryRepayRecord(String customerId,String startDate,String endDate){
        return toApiResult(creditApi.queryRepayRecord(customerId,startDate,endDate));
    }

    @Override
    public LoadResult<CreditOnScheduleRepayBean> queryOnScheduleRepay(AccountRequest request){
        return toApiResult(creditApi.queryOnScheduleRepay(request));
    }

    @Override
    public LoadResult<CreditQueryUserInfoBean> queryUserInfo(String customerId){
        return toApiResult(creditApi.queryUserCustomerInfo(customerId));
    }

    @Override
    public LoadResult<CreditRepayRecordDetailBean> queryRepayRecordDetail(String customerId,String loanRecordId){
        return toApiResult(creditApi.queryRepayRecordDetail(customerId,loanRecordId));
    }

    /**
     * Goes to aheadRepayTrial with customerId, loanRecordId and repayDate, in that order.
     */
    @Override
    public LoadResult<CreditAheadRepayTrialBean> queryAheadRepayTrial(String customerId,String loanRecordId,String repayDate){
        return toApiResult(creditApi.aheadRepayTrial(customerId,loanRecordId,repayDate));
    }

    /**
     * Goes to the client's queryOverdueBill.
     */
    @Override
    public LoadResult<CreditOverdueBean> queryOverdue(AccountRequest request){
        return toApiResult(creditApi.queryOverdueBill(request));
    }

    @Override
    public LoadResult<CreditSeachBankCardBean> searchBankCard(String bankCardId){
        return toApiResult(creditApi.queryCardBankInfo(bankCardId));
    }

    /**
     * Goes to the client's queryBillDetail with loanRecordId, then interestPayId.
     */
    @Override
    public LoadResult<CreditRepayBillDetailBean> queryRepayBillDetail(String loanRecordId,String interestPayId){
        return toApiResult(creditApi.queryBillDetail(loanRecordId,interestPayId));
    }

    @Override
    public LoadResult<CreditQueryCreditOrderBean> queryCreditOrder(String customerid,String type,String clientType){
        return toApiResult(creditApi.queryCreditOrder(customerid,type, clientType));
    }

    /**
     * Goes to querySupportBankList with bankCardId.
     */
    @Override
    public LoadResult<CreditBankCardDescriptionBean> queryBankCardDescription(String bankCardId){
        return toApiResult(creditApi.querySupportBankList(bankCardId));
    }

    /**
     * Despite the similar name, this method reads queryLoanRecordDetail, while
     * queryBorrowRecordDetail above calls the client's paged queryBorrowRecord.
     */
    @Override
    public LoadResult<CreditBorrowRecordDetailBean> queryBorrowRecord(String loanRecordId,String repayDate){
        return toApiResult(creditApi.queryLoanRecordDetail(loanRecordId,repayDate));
    }

    @Override
    public LoadResult<CreditDictionaryBean> queryDictionary(String dictType){
        return toApiResult(creditApi.queryDictItem(dictType));
    }

    @Override
    public LoadResult<CreditQueryNoticeListBean> queryNoticeList(String customerid,String clientType){
        return toApiResult(creditApi.queryNoticeList(customerid,clientType));
    }

    /**
     * Goes to queryPerfectStatus, the read counterpart of the modifyPerfectStatus call behind
     * submitBase.
     */
    @Override
    public LoadResult<CreditPromoteStatusBean> queryPromoteStatus(String customerId){
        return toApiResult(creditApi.queryPerfectStatus(customerId));
    }

    /**
     * Goes to setMainCard with customerid and resourceId and answers with the same bean type as
     * unbindBankCard.
     */
    @Override
    public LoadResult<CreditUnbindBankCardBean> setMainBankCard(String customerid, String resourceId){
        return toApiResult(creditApi.setMainCard(customerid,resourceId));
    }

    @Override
    public LoadResult<CreditQueryRecommendRelationData> queryRecommendRelation(String customerid){
        return toApiResult(creditApi.queryRecommendRelation(customerid));
    }

    /**
     * The bankCardId argument is sent to downloadFaceImage as given; downloadContract shares the
     * same result type.
     */
    @Override
    public LoadResult<CreditFaceImageLocalDownLoadBean> downloadFaceImage(String bankCardId){
        return toApiResult(creditApi.downloadFaceImage(bankCardId));
    }


    @Override
    public LoadResult<CreditFaceImageLocalDownLoadBean> downloadContract(String fileName){
        return toApiResult(creditApi.downloadContract(fileName));
    }

    /**
     * The read side of updateRepayDay, keyed by userId only.
     */
    @Override
    public LoadResult<CreditCommenBean> queryRepayDay(String userId){
        return toApiResult(creditApi.queryRepayDayCache(userId));
    }

}
