/*
 * Maps each loan operation onto a request code and a bean class for the inherited execute method
 * of LoanApiClient. execute takes the code, a String-to-String parameter map and the class to bind
 * the reply into, and returns the result wrapped in a LoanResult. Because the map holds only
 * strings, numeric values are turned into text first, and a few optional fields are left out
 * rather than sent empty. confirmRepayApply and getRepayApplyStatus both key on the same
 * repayApplyId.
 */
package com.lornera.jubao.api;

import com.lornera.jubao.beans.loan.LoanBankCardBean;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanBorrowRecordProfileBean;
import com.lornera.jubao.beans.loan.LoanBorrowRepayRecordProfileBean;
import com.lornera.jubao.beans.loan.LoanBorrowResultBean;
import com.lornera.jubao.beans.loan.LoanContractBean;
import com.lornera.jubao.beans.loan.LoanCreditLimitBean;
import com.lornera.jubao.beans.loan.LoanCreditOrderBean;
import com.lornera.jubao.beans.loan.LoanPeriodProfileBean;
import com.lornera.jubao.beans.loan.LoanProductProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayApplyTryBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayBankProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanProfileBean;
import com.lornera.jubao.beans.loan.LoanResult;
import com.lornera.jubao.beans.loan.LoanUserBean;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.loan.dict.BorrowRequest;
import com.lornera.jubao.loan.dict.RepayRequest;
import com.lornera.jubao.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class LoanApi extends LoanApiClient {

    /**
     * borrowRequest.bankCard must be non-null, because its userName, bankNo and bankCardNo are
     * read directly. The other fields are put as they are, null included.
     */
    public LoanResult<LoanBorrowResultBean> applyLoan(BorrowRequest borrowRequest) {
        Map<String, String> request = new HashMap<>();
        request.put("orgId", borrowRequest.orgId);
        request.put("userId", borrowRequest.userId);
        request.put("userName", borrowRequest.bankCard.userName);
        request.put("bankNo", borrowRequest.bankCard.bankNo);
        request.put("bankCardNo", borrowRequest.bankCard.bankCardNo);
        request.put("mobile", borrowRequest.mobile);
        // String.valueOf on a null object would give the text "null", so a null idKind is sent as
        // an empty string instead; a value of 1 becomes "1".
        request.put("idKind", borrowRequest.idKind==null?"":String.valueOf(borrowRequest.idKind));
        request.put("idNo", borrowRequest.idNo);
        request.put("productId", borrowRequest.productId);
        request.put("revOrderId", borrowRequest.revOrderId);
        request.put("money", borrowRequest.money);
        request.put("password", borrowRequest.password);
        request.put("term", borrowRequest.term);
        request.put("loanPurpose", borrowRequest.loanPurpose);
        // userOrderId is optional: the key is left out when it is null or empty.
        if (borrowRequest.userOrderId!=null&&!borrowRequest.userOrderId.isEmpty())   {
            request.put("userOrderId", borrowRequest.userOrderId);
        }
        // The token field carries CommonUtil.getDeviceId, not a session token.
        request.put("token", CommonUtil.getDeviceId());
        return execute("LOA4002008", request, LoanBorrowResultBean.class);
    }

    public LoanResult<LoanBaseBean> earlyRepay(RepayRequest request) {
        Map<String, String> params = new HashMap<>();
        // The repay screens write the loan user id as cardNo, the bill (receipt) id as itemName and
        // the trial's total as repayAmount.
        params.put("userId", request.cardNo);
        params.put("receiptId", request.itemName);
        // earlyStatus is fixed at "0". The card number, bank and mobile come from
        // request.bankCard, which must be set.
        params.put("earlyStatus", "0");
        params.put("tradePwd", request.tradePwd);
        params.put("repaymentAmount", request.repayAmount);
        params.put("bankcardNo", request.bankCard.cardNo);
        params.put("bankNo", request.bankCard.bankNo);
        params.put("mobile", request.bankCard.bankMobile);
        return execute("LOA4002050", params, LoanBaseBean.class);
    }

    /**
     * mobile and authorizeStatus are sent only when non-empty; the other fields are put even if
     * null.
     */
    public LoanResult<LoanBaseBean> bindBankCard(BankCardBindRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", request.userId);
        params.put("bankCardNo", request.bankCardNo);
        params.put("bankNo", request.bankNo);
        params.put("openAccountCity", request.openAccountCity);
        params.put("bankBranch", request.bankBranch);
        if (request.mobile!=null&&!request.mobile.isEmpty())   {
            params.put("mobile", request.mobile);
        }
        params.put("operateType", request.operateType);
        if (request.authorizeStatus!=null&&!request.authorizeStatus.isEmpty())   {
            params.put("authorizeStatus", request.authorizeStatus);
        }
        return execute("LOA3004016", params, LoanBaseBean.class);
    }

    /**
     * Only the receipt id is read from item, which must be non-null.
     */
    public LoanResult<LoanBorrowRepayRecordProfileBean> getRepayRecord(BorrowRecordItem item, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("receiptId", item.receiptId);
        return execute("LOA3004027", params, LoanBorrowRepayRecordProfileBean.class);
    }

    /**
     * Sends only userId and binds the reply into LoanCreditLimitBean.
     */
    public LoanResult<LoanCreditLimitBean> rsaSign(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return execute("LOA4001019", params, LoanCreditLimitBean.class);
    }

    /**
     * page is converted to text and the page size is fixed at 20 rows, so page 2 is sent as page
     * "2" with rows "20".
     */
    public LoanResult<LoanRepayPlanProfileBean> getRepayPlans(String userId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(20));

        return execute("LOA4002042", params, LoanRepayPlanProfileBean.class);
    }

    /**
     * status is sent under the key traderpwdStatus.
     */
    public LoanResult<LoanBaseBean> queryTradePwdStatus(String userId,String status) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("traderpwdStatus", status);
        return execute("LOA3005102", params, LoanBaseBean.class);
    }

    /**
     * Sends the repay apply id and the random code under repayApplyId and randomCode;
     * getRepayApplyStatus uses the same repayApplyId key.
     */
    public LoanResult<LoanBaseBean> confirmRepayApply(String userId, String repayId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("repayApplyId", repayId);
        params.put("randomCode", code);
        return execute("LOA4002016", params, LoanBaseBean.class);
    }

    /**
     * money is sent as loanMoney; money and term are already strings and pass through unchanged.
     */
    public LoanResult<LoanPeriodProfileBean> getLoanPeriod(String userId, String productId, String money, String term) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productId", productId);
        params.put("loanMoney", money);
        params.put("term", term);
        return execute("LOA4002007", params, LoanPeriodProfileBean.class);
    }

    /**
     * Only the loan user id (cardNo), the receipt id (itemName) and the principal typed in
     * (inputAmount) are read from the request, so bankCard may be null here, unlike in earlyRepay.
     */
    public LoanResult<LoanRepayApplyTryBean> tryRepayApply(RepayRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", request.cardNo);
        params.put("receiptId", request.itemName);
        params.put("principalAmount", request.inputAmount);
        return execute("LOA3004026", params, LoanRepayApplyTryBean.class);
    }

    /**
     * accountPhone goes as userNo and, as in applyLoan, token holds the device id.
     */
    public LoanResult<LoanBaseBean> queryAccountInfo(String accountPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("userNo", accountPhone);
        params.put("token", CommonUtil.getDeviceId());
        return execute("LOA3004013", params, LoanBaseBean.class);
    }

    /**
     * creditLimit is sent under the key creditType.
     */
    public LoanResult<LoanProductProfileBean> getProductProfile(String userId, String creditLimit) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("creditType", creditLimit);
        return execute("LOA4002005", params, LoanProductProfileBean.class);
    }

    /**
     * loanId is sent as receiptId, and reserved is not read.
     */
    public LoanResult<LoanContractBean> getContract(String userId, String loanId, String reserved) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("receiptId", loanId);
        return execute("LOA3102010", params, LoanContractBean.class);
    }

    /**
     * Uses the same userNo key as queryAccountInfo, but sends no device id token.
     */
    public LoanResult<LoanUserBean> getLoanUser(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("userNo", phone);
        return execute("LOA4001040", params, LoanUserBean.class);
    }

    /**
     * pageNum is passed through as text while rows is fixed at 20, the same page size as
     * getRepayPlans.
     */
    public LoanResult<LoanBorrowRecordProfileBean> getBorrowRecords(String userId, String pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", pageNum);
        params.put("rows", String.valueOf(20));

        return execute("LOA4002041", params, LoanBorrowRecordProfileBean.class);
    }

    /**
     * phone is sent under bankCardId, next to the bankCardNo.
     */
    public LoanResult<LoanBaseBean> queryBankCard(String userId, String phone, String bankCardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bankCardId", phone);
        params.put("bankCardNo", bankCardNo);
        return execute("LOA4001050", params, LoanBaseBean.class);
    }

    public LoanResult<LoanRepayBankCardProfileBean> getRepayBankCards(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return execute("LOA4001046", params, LoanRepayBankCardProfileBean.class);
    }

    public LoanResult<LoanBankCardBean> getBankCard(String userId, String bankCardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bankCardNo", bankCardNo);
        return execute("LOA3004025", params, LoanBankCardBean.class);
    }

    /**
     * No user id is sent: p is the page and rows is fixed at 100.
     */
    public LoanResult<LoanRepayBankProfileBean> getRepayBanks(String p) {
        Map<String, String> params = new HashMap<>();
        params.put("page", p);
        params.put("rows", String.valueOf(100));
        return execute("LOA4001045", params, LoanRepayBankProfileBean.class);
    }

    public LoanResult<LoanBaseBean> updateFaceStatus(String userId, String faceStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("faceStatus", faceStatus);
        return execute("LOA3005100", params, LoanBaseBean.class);
    }

    /**
     * Looks up a repay apply by its id alone, without a user id.
     */
    public LoanResult<LoanBaseBean> getRepayApplyStatus(String repayId) {
        Map<String, String> params = new HashMap<>();
        params.put("repayApplyId", repayId);
        return execute("LOA4002032", params, LoanBaseBean.class);
    }

    public LoanResult<LoanCreditOrderBean> getCreditOrder(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return execute("LOA2007001", params, LoanCreditOrderBean.class);
    }
}
