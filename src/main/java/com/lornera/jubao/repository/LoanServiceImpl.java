/*
 * Adapts the loan HTTP client to the LoanApi2 interface as a lazily created singleton. Each method
 * calls one LoanApi endpoint and turns its LoanResult envelope into a LoadResult. Some do this
 * directly through the inherited convert. Others use convertMapped with an anonymous Converter
 * that copies payload bean fields into app model objects. The borrow and early-repay paths first
 * ask the account service from ServiceFactory to check loan permission, and they stop with its
 * error when that check fails. Two private switch helpers turn status and repayment-type codes of
 * borrow records into display labels.
 */
package com.lornera.jubao.repository;

import android.util.Log;

import com.lornera.jubao.api.LoanApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBankCardBean;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanBorrowRecordItemBean;
import com.lornera.jubao.beans.loan.LoanBorrowRecordProfileBean;
import com.lornera.jubao.beans.loan.LoanBorrowRepayRecordItemBean;
import com.lornera.jubao.beans.loan.LoanBorrowRepayRecordProfileBean;
import com.lornera.jubao.beans.loan.LoanBorrowResultBean;
import com.lornera.jubao.beans.loan.LoanContractBean;
import com.lornera.jubao.beans.loan.LoanCreditLimitBean;
import com.lornera.jubao.beans.loan.LoanCreditOrderBean;
import com.lornera.jubao.beans.loan.LoanPeriodProfileBean;
import com.lornera.jubao.beans.loan.LoanProductProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayApplyTryBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayBankProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanItemBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanProfileBean;
import com.lornera.jubao.beans.loan.LoanResult;
import com.lornera.jubao.beans.loan.LoanUserBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.model.bean.LoanContact;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.LoanFlag;
import com.lornera.jubao.model.bean.LoanProduct;
import com.lornera.jubao.model.bean.LoanRepayStats;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.loan.dict.AmountInfo;
import com.lornera.jubao.loan.dict.BorrowRequest;
import com.lornera.jubao.loan.dict.RepayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoanServiceImpl extends ResultConverter implements LoanApi2 {

  /**
   * Set once by getInstance and then held statically, so every caller shares one LoanApi client.
   */
  private static LoanServiceImpl instance;

  public static LoanServiceImpl getInstance() {
    // The null test and the creation both run under the class lock, so concurrent first calls
    // still produce a single instance.
    synchronized (LoanServiceImpl.class) {
      if (instance == null) {
        instance = new LoanServiceImpl();
      }
    }
    return instance;
  }

  /**
   * Private so that instances come only from getInstance.
   */
  private LoanServiceImpl() {

  }


  /**
   * The one client used by every method below. It is created together with the singleton.
   */
  private LoanApi loanApiClient = new LoanApi();

  /**
   * Calls the bank-card bind endpoint and copies only the envelope's ok flag, code and message.
   * The data field is never set here.
   */
  @Override
  public LoadResult<String> fetchContractText(BankCardBindRequest request) {
    LoanResult mr = this.loanApiClient.bindBankCard(request);
    LoadResult<String> result = new LoadResult<>();
    result.success = mr.isOk;
    result.errorCode = mr.code;
    result.errorMessage = mr.msg;
    return result;
  }

  /**
   * Builds the list for fetchDrawHistory from credit order records. A null bean or null order list
   * returns null. If every record is skipped, the result is an empty list. Example: records with
   * totalLimit 5000, 0 and null give a one-item list.
   */
  private List<LoanProduct> toCreditLimitItems(LoanCreditOrderBean maybeNull) {
    List<LoanProduct> items = null;
    if (maybeNull != null && maybeNull.orderList != null) {
      items = new ArrayList<>();
      for (LoanCreditOrderBean.LoanCreditOrderRecordBean r : maybeNull.orderList) {
        // The null test must come first, because a null boxed limit would throw when unboxed for
        // the comparison.
        if (r.totalLimit == null || r.totalLimit <= 0) {
          continue;
        }
        // Fields are paired by assignment, not by name: rate takes totalLimit and endDate takes
        // userOrderId, for example. Readers of LoanProduct see these source values.
        final LoanProduct item = new LoanProduct();
        item.rateCode = r.productId;
        item.minAmount = r.restLimit;
        item.maxAmount = r.dayInterestRate;
        item.rate = r.totalLimit;
        item.unit = r.endDate;
        item.endDate = r.userOrderId;
        item.startDate = r.creditProductName;
        // product 10002 is shown by its credit product name
        if ("10002".equals(item.rateCode)) {
          item.name = r.creditProductName;
        } else {
          // Every other product id, including a null one, uses productName, because the equals
          // call is made on the literal.
          item.name = r.productName;
        }
        items.add(item);
      }
    }
    return items;
  }

  /**
   * Submits the borrow request without the permission check that fetchRepayStatus performs. The
   * apply response is mapped the same way there.
   */
  @Override
  public LoadResult<LoanContact> loadRepayStatus(BorrowRequest request) {
    LoadResult<LoanContact> contactLoadResult = new LoadResult<>();
    LoanResult r = loanApiClient.applyLoan(request);
    // The response carries only the apply id and message, so the bank card and the request's
    // amount are captured here for the converter. The amount is stored in the idCard field.
    final BankCardInfo bankCard = request.bankCard;
    final String idCard = request.amount;
    return convertMapped(r, new Converter<LoanContact, LoanBorrowResultBean>() {
      @Override
      public LoanContact apply(LoanBorrowResultBean maybeNull) {
        LoanContact maybeNone = null;
        // A null payload leaves null as the mapped data.
        if (maybeNull != null) {
          maybeNone = new LoanContact();
          maybeNone.name = maybeNull.loanApplyId;
          maybeNone.phone = maybeNull.loanMsg;
          maybeNone.contact = bankCard;
          maybeNone.idCard = idCard;
        }
        return maybeNone;
      }
    });
  }

  /**
   * Loads repayment records for one borrow record and source. It copies the four totals and the
   * record list into LoanRepayStats. A null payload or null record list yields null data.
   */
  @Override
  public LoadResult<LoanRepayStats> fetchRepayRecord(BorrowRecordItem item, final String source) {
    // 还款记录：
    return convertMapped(loanApiClient.getRepayRecord(item, source),
            new Converter<LoanRepayStats, LoanBorrowRepayRecordProfileBean>() {
              @Override
              public LoanRepayStats apply(LoanBorrowRepayRecordProfileBean maybeNull) {
                LoanRepayStats v = null;
                if (maybeNull != null && maybeNull.recordPager != null && maybeNull.recordPager != null) {
                  v = new LoanRepayStats();
                  final List<LoanBorrowRepayRecordItemBean> items = maybeNull.recordPager;
                  v.principal = maybeNull.totalAmount;
                  v.interest = maybeNull.totalFees;
                  v.penalty = maybeNull.totalinterest;
                  v.balance = maybeNull.totalPrincipal;
                  v.repayRecords = maybeNull.recordPager;
                }
                return v;
              }
            });
  }

  /**
   * Sends the summary's cardNo to the RSA-sign endpoint. The raw result is logged at error level
   * before it is converted.
   */
  @Override
  public LoadResult<LoanCreditLimitBean> fetchCreditLimit(LoanSummary summary) {
    LoanResult loanResult = loanApiClient.rsaSign(summary.cardNo);
    Log.e("一键评估", "=======" + loanResult.toString());
    return convert(loanResult);
  }

  /**
   * Requests page "1" of the product profile for the summary's cardNo.
   */
  @Override
  public LoadResult<LoanProductProfileBean> fetchProductProfile(LoanSummary summary, String pageNo) {
    return convert(loanApiClient.getProductProfile(summary.cardNo, "1"));
  }

  @Override
  public LoadResult<LoanPeriodProfileBean> fetchPeriodProfile(AmountInfo amountInfo) {
    // A null amountInfo returns a fresh LoadResult without calling the server, so its fields keep
    // LoadResult's defaults.
    if (amountInfo == null) {
      return new LoadResult<>();
    }
    // Formats with two decimals in the CHINA locale, which uses a dot separator. For example, 1500
    // becomes "1500.00" and 99.999 rounds to "100.00".
    final String fee = String.format(Locale.CHINA, "%.2f", amountInfo.amount);
    // A null remark is sent as an empty string; any other value is sent as its string form.
    String prod = amountInfo.remark == null ? "" : String.valueOf(amountInfo.remark);
    return convert(loanApiClient.getLoanPeriod(amountInfo.name, amountInfo.code, fee, prod));
  }

  /**
   * Plain pass-through: the envelope is converted with no mapping, as in the next few methods.
   */
  @Override
  public LoadResult<LoanRepayPlanProfileBean> fetchRepayPlanProfile(String userId, int termVal) {
    return convert(loanApiClient.getRepayPlans(userId, termVal));
  }

  @Override
  public LoadResult<LoanRepayBankCardProfileBean> fetchBankCardProfile(String cardNo) {
    return convert(loanApiClient.getRepayBankCards(cardNo));
  }

  @Override
  public LoadResult<LoanContractBean> fetchContractProfile(String userId, String loanNo, final String channel) {
    return convert(loanApiClient.getContract(userId, loanNo, channel));
  }

  /**
   * Loads credit orders for the summary's cardNo and filters and maps them through
   * toCreditLimitItems. A missing order list therefore gives null data.
   */
  @Override
  public LoadResult<List<LoanProduct>> fetchDrawHistory(LoanSummary summary) {
    return convertMapped(loanApiClient.getCreditOrder(summary.cardNo),
            new Converter<List<LoanProduct>, LoanCreditOrderBean>() {
              @Override
              public List<LoanProduct> apply(LoanCreditOrderBean maybeNull) {
                return toCreditLimitItems(maybeNull);
              }
            });
  }


  @Override
  public LoadResult<LoanBaseBean> fetchLoanBaseByNo(String loanNo) {
    return convert(loanApiClient.getRepayApplyStatus(loanNo));
  }

  /**
   * Reads the loan number from productInfo.detail, so productInfo and its detail must be non-null.
   */
  @Override
  public LoadResult<LoanBaseBean> fetchLoanBase(ProductInfo productInfo, String pageNo) {
    return convert(loanApiClient.queryTradePwdStatus(productInfo.detail.loanNo, pageNo));
  }

  /**
   * Sends creditSummary.bankName, which fetchLoanDetail fills with the user id it was called with.
   */
  @Override
  public LoadResult<LoanBaseBean> fetchLoanBaseByLimit(LoanSummary creditSummary) {
    return convert(loanApiClient.queryAccountInfo(creditSummary.bankName));
  }

  /**
   * Builds a LoanSummary for userId whose cardNo, uid and loanNo all take the returned loanUserId,
   * while bankName keeps the caller's userId. An empty loanUserId makes the converter return null
   * data.
   */
  @Override
  public LoadResult<LoanSummary> fetchLoanDetail(final String userId) {
    LoadResult<LoanSummary> userLoadResult = convertMapped(loanApiClient.getLoanUser(userId),
            new Converter<LoanSummary, LoanUserBean>() {
              @Override
              public LoanSummary apply(LoanUserBean bean) {
                LoanSummary summary = null;
                if (!CommonUtil.isEmpty(bean.loanUserId)) {
                  summary = new LoanSummary();
                  summary.cardNo = bean.loanUserId;
                  // The loan screens read the same loan user id as uid and loanNo.
                  summary.uid = bean.loanUserId;
                  summary.loanNo = bean.loanUserId;
                  summary.bankName = userId;
                }
                return summary;
              }
            });
    // this error code is treated as success
    if (userLoadResult != null && "0LE321079002".equals(userLoadResult.errorCode)) {
      // Only the flag changes: errorCode, errorMessage and data keep what the conversion produced.
      // Callers must therefore check data as well as success.
      userLoadResult.success = true;
    }
    return userLoadResult;
  }

  /**
   * Starts from the settings service's asset detail for summary. If that succeeds with data, it
   * asks the loan API for the card matching creditSummary.cardNo and the asset's card number. When
   * that reply is ok and names a bank, five fields of the asset's BankCardInfo are overwritten
   * from it. Otherwise the asset result is returned unchanged.
   */
  @Override
  public LoadResult<BankCardInfo> fetchUserAgreement(ProductSummary summary, LoanSummary creditSummary) {
    LoadResult<BankCardInfo> bankCardLoadResult = ServiceFactory.getSettingsService().fetchAssetDetail(summary);
    if (bankCardLoadResult.success && bankCardLoadResult.data != null) {
      // The asset's cardNo is read here, before it is overwritten below with the loan API's
      // bankCardNo.
      LoanResult bankCard = loanApiClient.getBankCard(creditSummary.cardNo, bankCardLoadResult.data.cardNo);
      if (bankCard.isOk && bankCard.data != null
              && !CommonUtil.isEmpty(((LoanBankCardBean) bankCard.data).bankName)) {
        // The casts expect the payload of a getBankCard reply to be a LoanBankCardBean.
        bankCardLoadResult.data.bankName = ((LoanBankCardBean) bankCard.data).bankName;
        bankCardLoadResult.data.bankNo = ((LoanBankCardBean) bankCard.data).bankNo;
        bankCardLoadResult.data.cardNo = ((LoanBankCardBean) bankCard.data).bankCardNo;
        bankCardLoadResult.data.cityName = ((LoanBankCardBean) bankCard.data).cityName;
        bankCardLoadResult.data.bankSite = ((LoanBankCardBean) bankCard.data).siteName;
      }
    }
    return bankCardLoadResult;
  }

  /**
   * Checks loan permission for the request's user and token first. On failure, it returns success
   * false with the account service's code and message, and no borrow call is made. Otherwise it
   * submits the request and maps the reply as loadRepayStatus does.
   */
  @Override
  public LoadResult<LoanContact> fetchRepayStatus(BorrowRequest borrowRequest) {
    LoadResult<LoanContact> contactLoadResult = new LoadResult<>();
    LoadResult<Void> accountValidateResult = ServiceFactory.getAccountService()
            .checkLoanPermission(borrowRequest.userId, borrowRequest.token);
    if (!accountValidateResult.success) {
      contactLoadResult.success = false;
      contactLoadResult.errorCode = accountValidateResult.errorCode;
      contactLoadResult.errorMessage = accountValidateResult.errorMessage;
    } else {
      LoanResult r = loanApiClient.applyLoan(borrowRequest);
      final BankCardInfo bankCard = borrowRequest.bankCard;
      final String idCard = borrowRequest.amount;
      contactLoadResult = convertMapped(r, new Converter<LoanContact, LoanBorrowResultBean>() {
        @Override
        public LoanContact apply(LoanBorrowResultBean maybeNull) {
          LoanContact maybeNone = null;
          if (maybeNull != null) {
            maybeNone = new LoanContact();
            maybeNone.name = maybeNull.loanApplyId;
            maybeNone.phone = maybeNull.loanMsg;
            maybeNone.contact = bankCard;
            maybeNone.idCard = idCard;
          }
          return maybeNone;
        }
      });
    }
    return contactLoadResult;
  }

  /**
   * Uses the same permission gate as fetchRepayStatus, then submits the early repayment. The
   * converter uses the payload only to test for null. A non-null payload yields a LoanFlag built
   * from the envelope's ok flag, code, status and message.
   */
  @Override
  public LoadResult<LoanFlag> fetchRepayDetail(RepayRequest data) {
    LoadResult<LoanFlag> flagLoadResult = new LoadResult<>();
    LoadResult<Void> accountValidateResult = ServiceFactory.getAccountService()
            .checkLoanPermission(data.userId, data.token);
    if (!accountValidateResult.success) {
      flagLoadResult.success = accountValidateResult.success;
      flagLoadResult.errorCode = accountValidateResult.errorCode;
      flagLoadResult.errorMessage = accountValidateResult.errorMessage;
    } else {
      // Held in a final local so the anonymous converter can read the envelope fields.
      final LoanResult result = loanApiClient.earlyRepay(data);
      flagLoadResult = convertMapped(result, new Converter<LoanFlag, LoanBaseBean>() {
        @Override
        public LoanFlag apply(LoanBaseBean maybeNull) {
          LoanFlag value = null;
          if (maybeNull != null) {
            value = new LoanFlag();
            value.enabled = result.isOk;
            value.code = result.code;
            value.description = result.status;
            value.title = result.msg;
          }
          return value;
        }
      });
    }
    return flagLoadResult;
  }

  /**
   * Requests one page of borrow records, sending pageIndex as a decimal string, and maps each item
   * into a BorrowRecordItem. A null payload, pager or item list yields null data, while an empty
   * item list yields an empty list.
   */
  @Override
  public LoadResult<List<BorrowRecordItem>> fetchRepayList(final String userId, int pageIndex) {
    LoanResult resp = loanApiClient.getBorrowRecords(userId, String.valueOf(pageIndex));
    return convertMapped(resp, new Converter<List<BorrowRecordItem>, LoanBorrowRecordProfileBean>() {
      @Override
      public List<BorrowRecordItem> apply(LoanBorrowRecordProfileBean maybeNull) {
        List<BorrowRecordItem> items = null;
        if (maybeNull != null && maybeNull.recordPager != null
                && maybeNull.recordPager.items != null) {
          items = new ArrayList<>();
          for (LoanBorrowRecordItemBean item : maybeNull.recordPager.items) {
            // Several targets share one source. date copies applyDate, checkStatus copies
            // applyStatus, repayStatus copies receiptStatus, loanNo copies receiptId and
            // repayMethod copies repaymentType. principalBalance fills three fields.
            final BorrowRecordItem mapper = new BorrowRecordItem();
            mapper.loanApplyId = item.loanApplyId;
            mapper.confirmStatus = item.confirmStatus;
            mapper.receiptStatus = item.receiptStatus;
            mapper.receiptNo = item.receiptNo;
            mapper.applyDate = item.applyDate;
            mapper.date = item.applyDate;
            mapper.applyTime = item.applyTime;
            mapper.principal = item.principal;
            mapper.interestRate = item.interestRate;
            mapper.endDate = item.endDate;
            mapper.startDate = item.startDate;
            mapper.lastRepayDate = item.lastRepayDate;
            mapper.fourStatus = item.fourStatus;
            mapper.termNumber = item.termNumber;
            mapper.applyStatus = item.applyStatus;
            mapper.checkStatus = item.applyStatus;
            mapper.repayStatus = item.receiptStatus;
            mapper.loanStatus = item.loanStatus;
            mapper.overdueLevel = item.overdueLevel;
            mapper.receiptId = item.receiptId;
            mapper.loanNo = item.receiptId;
            mapper.recordType = item.recordType;
            mapper.recordStatus = item.recordStatus;
            // Both labels are computed from the raw item, so a null status or repayment type
            // throws NullPointerException inside the helper's string switch.
            mapper.statusText = describeApplyStatus(item);
            mapper.repaymentType = item.repaymentType;
            mapper.repayMethod = item.repaymentType;
            mapper.principalBalance = item.principalBalance;
            mapper.unpaidPrincipal = item.principalBalance;
            mapper.remainAmount = item.principalBalance;
            mapper.repaymentTypeText = describeRepaymentType(item);
            items.add(mapper);
          }
        }
        return items;
      }
    });
  }

  /**
   * Applies two levels of codes. applyStatus "0" or "1" gives the failed label when confirmStatus
   * is "3", and the in-process label otherwise. applyStatus "2" picks loaned, partly repaid or
   * paid off from receiptStatus "0", "1" or "2". Any other applyStatus gives failed. Example: "2"
   * with receiptStatus "1" gives "部分还款", but "2" with receiptStatus "5" leaves the empty string.
   */
  private String describeApplyStatus(LoanBorrowRecordItemBean bean) {
    String statusText = "";
    switch (bean.applyStatus) {
      case "0":
      case "1": {
        switch (bean.confirmStatus) {
          case "3":
            statusText = "申请失败";
            break;
          default:
            statusText = "申请处理中";
            break;
        }
      }
      break;
      case "2":
        switch (bean.receiptStatus) {
          case "0":
            statusText = "已放款";
            break;
          case "1":
            statusText = "部分还款";
            break;
          case "2":
            statusText = "已还清";
            break;
        }
        break;
      default:
        statusText = "申请失败";
        break;
    }
    return statusText;
  }

  /**
   * Calls the face-status update endpoint and copies only success, code and message. The data
   * field stays unset.
   */
  @Override
  public LoadResult<LoanBaseBean> fetchLoanStatus(String userInfo, String reDirectFaceUrl) {
    LoanResult r = this.loanApiClient.updateFaceStatus(userInfo, reDirectFaceUrl);
    LoadResult<LoanBaseBean> result = new LoadResult<>();
    result.success = r.isOk;
    result.errorCode = r.code;
    result.errorMessage = r.msg;
    return result;
  }

  @Override
  public LoadResult<LoanBaseBean> fetchLoanSummary(String userId, String amount, String referId) {
    return convert(this.loanApiClient.confirmRepayApply(userId, amount, referId));
  }

  /**
   * Loads repay banks for referId and maps each one through convertBankCard. A null pager or item
   * list gives null data.
   */
  @Override
  public LoadResult<List<BankCard>> fetchCardList(String referId) {
    return convertMapped(loanApiClient.getRepayBanks(referId),
            new Converter<List<BankCard>, LoanRepayBankProfileBean>() {
              @Override
              public List<BankCard> apply(LoanRepayBankProfileBean maybeNull) {
                List<BankCard> cardList = null;
                if (maybeNull.bankPager != null && maybeNull.bankPager.items != null) {
                  cardList = new ArrayList<>();
                  final List<LoanRepayBankCardBean> items = maybeNull.bankPager.items;
                  for (LoanRepayBankCardBean item : items) {
                    BankCard v = convertBankCard(item);
                    cardList.add(v);
                  }
                }
                return cardList;
              }
            });
  }

  @Override
  public LoadResult<LoanRepayApplyTryBean> applyRepayTry(RepayRequest data) {
    return convert(loanApiClient.tryRepayApply(data));
  }

  @Override
  public LoadResult<LoanBaseBean> fetchLoanOverview(String loanNo, String merchantId, String pageNo) {
    return convert(loanApiClient.queryBankCard(loanNo, merchantId, pageNo));
  }

  /**
   * Copies sixteen fields of the same names into a new BankCard. A null value throws on the first
   * read.
   */
  @Override
  public BankCard convertBankCard(LoanRepayBankCardBean value) {
    final BankCard mapper = new BankCard();
    mapper.bankLogo = value.bankLogo;
    mapper.bankMobile = value.bankMobile;
    mapper.bankName = value.bankName;
    mapper.bankNo = value.bankNo;
    mapper.cardId = value.cardId;
    mapper.cardNo = value.cardNo;
    mapper.dayLimit = value.dayLimit;
    mapper.isMainCard = value.isMainCard;
    mapper.monthLimit = value.monthLimit;
    mapper.onceLimit = value.onceLimit;
    mapper.userName = value.userName;
    mapper.auStatus = value.auStatus;
    mapper.isRepaymentCard = value.isRepaymentCard;
    mapper.status = value.status;
    mapper.cardType = value.cardType;
    mapper.bindStatus = value.bindStatus;
    return mapper;
  }

  /**
   * Maps one repay plan item to LoanDetail by assignment, not by name. For example, unit takes
   * receiptDate, count takes termNumber and rate takes totalRepay.
   */
  @Override
  public LoanDetail convertPlanItem(LoanRepayPlanItemBean value) {
    LoanDetail detail = new LoanDetail();
    detail.unit = value.receiptDate;
    detail.principal = value.principal;
    detail.amount = value.principalBanlance;
    detail.total = value.totalFees;
    detail.name = value.receiptId;
    detail.channel = value.repayDate;
    detail.status = value.repayStatus;
    detail.count = value.termNumber;
    detail.term = value.termOrder;
    detail.fee = value.totalFine;
    detail.rate = value.totalRepay;
    return detail;
  }

  /**
   * Codes "0", "1" and "2" map to three repayment-method labels. Any other code gives an empty
   * string, and a null code throws in the switch.
   */
  private String describeRepaymentType(LoanBorrowRecordItemBean bean) {
    String statusText = "";
    switch (bean.repaymentType) {
      case "0":
        statusText = "等本等息";
        break;
      case "1":
        statusText = "按日计息";
        break;
      case "2":
        statusText = "按日还息";
        break;
    }
    return statusText;
  }

}
