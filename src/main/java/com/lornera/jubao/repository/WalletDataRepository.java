/*
 * Turns wallet network calls into LoadResult objects for provinces, card binding, opening banks,
 * assets, red packets, wallet records and bank lookups. One lazily created instance holds two API
 * clients. Most methods make one call and hand the response either to the inherited requestCharge
 * or to toMappedResult with an anonymous ResultMapper that reshapes the data. Local helpers copy
 * wire beans into app models and fill display names on wallet records. The bank card detail is
 * handled differently: it comes through ServiceFactory's data service, and its result fields are
 * copied over by hand.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.WalletApi;
import com.lornera.jubao.api.WalletRecordApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.PostWalletBankCardBean;
import com.lornera.jubao.beans.WalletAccountBean;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.beans.WalletResProvinceBean;
import com.lornera.jubao.beans.WalletXFBankBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.LoanInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.request.BankCardRequest;
import com.lornera.jubao.request.ProvinceRequest;
import com.lornera.jubao.ui.account.assets.record.WalletRecordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 钱包数据仓库，封装钱包相关接口和数据转换
public class WalletDataRepository extends BaseRepository implements com.lornera.jubao.net.service.WalletApi {
    /**
     * The shared singleton, created on the first getInstance call; nothing in this class clears
     * it.
     */
    private static WalletDataRepository instance;

    /**
     * Client for province lists, card binding, open banks, assets, red packets, bank lookups and
     * the wallet token. Its type is com.lornera.jubao.api.WalletApi, not the
     * com.lornera.jubao.net.service.WalletApi interface this class implements.
     */
    private WalletApi walletApi;
    /**
     * Holds a WalletRecordApi that serves the wallet summary, wallet records and record types.
     */
    private WalletRecordApi bankApi;

    /**
     * Private, so instances come only from getInstance; both clients are built once here and
     * reused by every call.
     */
    private WalletDataRepository() {
        walletApi = new WalletApi();
        bankApi = new WalletRecordApi();
    }

    /**
     * Copies a WalletAccountBean field by field into StatisticsData and returns null for null
     * input. validCash lands in todayAmount, while every other field keeps its name. Only
     * fetchAssetSummary uses it, through its mapper.
     */
    private StatisticsData toAccount(WalletAccountBean account) {
        if (account == null)
            return null;
        StatisticsData statisticsData = new StatisticsData();
        statisticsData.activityCash = account.activityCash;
        statisticsData.assets = account.assets;
        statisticsData.expCash = account.expCash;
        statisticsData.freezeCash = account.freezeCash;
        statisticsData.investCash = account.investCash;
        statisticsData.status = account.status;
        statisticsData.userId = account.userId;
        statisticsData.todayAmount = account.validCash;
        statisticsData.walletId = account.walletId;
        return statisticsData;
    }

    /**
     * Copies a DepBankCardInfoBean into BankCardInfo, with null giving null. The snake_case source
     * fields ll_bank_code and card_id become llBankCode and cardId, and cardId is turned into text
     * by String.valueOf.
     */
    private BankCardInfo toBankCard(DepBankCardInfoBean depBankCardInfo) {
        if (depBankCardInfo == null)
            return null;
        BankCardInfo bankCard = new BankCardInfo();
        bankCard.accountName = depBankCardInfo.accountName;
        bankCard.cardNo = depBankCardInfo.cardNo;
        bankCard.bankCode = depBankCardInfo.bankCode;
        bankCard.llBankCode = depBankCardInfo.ll_bank_code;
        bankCard.mobile = depBankCardInfo.mobile;
        bankCard.bankName = depBankCardInfo.bankName;
        bankCard.cardId = String.valueOf(depBankCardInfo.card_id);
        bankCard.city = depBankCardInfo.city;
        bankCard.province = depBankCardInfo.province;
        bankCard.bankSite = depBankCardInfo.bankSite;
        bankCard.siteCode = depBankCardInfo.siteCode;
        return bankCard;
    }

    /**
     * Takes the class lock on every call, not only the first, so two threads calling at once
     * cannot each build an instance; the field is then read after the lock is released.
     */
    public static WalletDataRepository getInstance() {
        synchronized (WalletDataRepository.class) {
            if (instance == null) {
                instance = new WalletDataRepository();
            }
        }
        return instance;
    }

    /**
     * Builds the result by hand rather than through requestCharge. success and data are set only
     * when the API returns a non-null list, so a null list leaves the freshly constructed
     * LoadResult untouched.
     */
    @Override
    public LoadResult<ArrayList<WalletResProvinceBean>> fetchProvinces() {
        LoadResult<ArrayList<WalletResProvinceBean>> result = new LoadResult<>();
        ArrayList<WalletResProvinceBean> provinceBeanS = walletApi.getProvinceCities();
        if (provinceBeanS != null) {
            result.success = true; // 设置成功标志
            result.data = provinceBeanS; // 设置数据
        }
        return result;
    }

    /**
     * Copies the request into a PostWalletBankCardBean and posts it; on a mapped response it
     * builds a LoanInfo mostly from the request itself, with only the id coming from the server
     * map. The request and its user must be non-null, since their fields are read before any call.
     */
    @Override
    public LoadResult<LoanInfo> fetchCardBinding(final BankCardRequest request) {
        // 调用钱包API绑卡
        PostWalletBankCardBean postBankCardBean = new PostWalletBankCardBean();
        postBankCardBean.accountName = request.accountName;
        postBankCardBean.accountNum = request.accountNum;
        postBankCardBean.bankCode = request.bankCode;
        postBankCardBean.bankName = request.bankName;
        postBankCardBean.bankType = request.bankType;
        postBankCardBean.city = request.city;
        postBankCardBean.idCard = request.idCard;
        postBankCardBean.openBankName = request.openBankName;
        postBankCardBean.province = request.province;
        // The user's productCode is sent as userId, and productName is sent as loginToken.
        postBankCardBean.userId = request.user.productCode;
        postBankCardBean.loginToken = request.user.productName;
        // Read once before the network call, so the mapper uses this value even if request.extra
        // changes later.
        final String extra = request.extra;
        ApiResponse<Map<String, String>> cardBindResp = walletApi.postBankCard(postBankCardBean);
        return toMappedResult(cardBindResp, new ResultMapper<LoanInfo, Map<String, String>>() {
            @Override
            public LoanInfo convert(Map<String, String> data) {
                LoanInfo cardInfo = new LoanInfo();
                cardInfo.accountName = request.accountName;
                cardInfo.accountNum = request.accountNum;
                cardInfo.bankCode = request.bankCode;
                cardInfo.bankName = request.bankName;
                cardInfo.note = request.note;
                cardInfo.extra = extra;
                // The server's "id" entry goes through CommonUtil.parseIntOrDefault with 0 as the
                // default; every other LoanInfo field echoes the request.
                cardInfo.id = CommonUtil.parseIntOrDefault(data.get("id"), 0);
                return cardInfo;
            }
        });
    }

    /**
     * Passes the area, city and province codes to getOpenBanks in that order and wraps the
     * response with requestCharge.
     */
    @Override
    public LoadResult<List<WalletOpenBankBean>> fetchOpenBanks(ProvinceRequest request) {
        ApiResponse<List<WalletOpenBankBean>> openBankResp = walletApi.getOpenBanks(request.areaCode, request.cityCode, request.provinceCode);
        return requestCharge(openBankResp);
    }

    /**
     * Hands the whole ProductSummary to getWalletAssets, whereas fetchRedPacket passes only
     * productCode.
     */
    @Override
    public LoadResult<ActAssetsBean> fetchAssets(ProductSummary userInfo) {
        // 钱包资金概况
        ApiResponse<ActAssetsBean> walletAccountBeanApiResponse = walletApi.getWalletAssets(userInfo);
        return requestCharge(walletAccountBeanApiResponse);
    }

    /**
     * Asks the record client for the wallet info of the given type and maps the WalletAccountBean
     * through toAccount.
     */
    @Override
    public LoadResult<StatisticsData> fetchAssetSummary(ProductSummary userInfo, int type) {
        return toMappedResult(bankApi.getWalletInfo(userInfo, type), new ResultMapper<StatisticsData, WalletAccountBean>() {
            @Override
            public StatisticsData convert(WalletAccountBean account) {
                return toAccount(account);
            }
        });
    }

    /**
     * Only productCode is taken from userInfo; status, pageIndex and pageSize go through
     * unchanged.
     */
    @Override
    public LoadResult<WalletRedPacketBean> fetchRedPacket(ProductSummary userInfo, String status, int pageIndex, int pageSize) {
        ApiResponse<WalletRedPacketBean> redPacketBeanApiResponse = walletApi.getRedPacket(userInfo.productCode, status, pageIndex, pageSize);
        return requestCharge(redPacketBeanApiResponse);
    }

    /**
     * Writes typeName and statusName onto each record in place and returns the same list. type is
     * unboxed with intValue, so every record needs a non-null type, and codes without a branch
     * leave typeName as it was. Example: a record with type 9 and status 2 gets the label from the
     * ninth type branch and the one from the second status case.
     */
    private List<WalletRecordBean> fillRecordNames(List<WalletRecordBean> recordBeans) {
        for (WalletRecordBean recoardBean : recordBeans
        ) {
            // 1充值、2提现、3投资、4奖励、5退款、6兑付、7体验金兑付
            if (recoardBean.type.intValue() == 1) {
                recoardBean.typeName = "充值";
            } else if (recoardBean.type.intValue() == 2) {
                recoardBean.typeName = "提现";
            } else if (recoardBean.type.intValue() == 3) {
                recoardBean.typeName = "投资";
            } else if (recoardBean.type.intValue() == 4) {
                recoardBean.typeName = "奖励";
            } else if (recoardBean.type.intValue() == 5) {
                recoardBean.typeName = "退款";
            } else if (recoardBean.type.intValue() == 6) {
                recoardBean.typeName = "兑付";
            } else if (recoardBean.type.intValue() == 7) {
                recoardBean.typeName = "体验金兑付";
            } else if (recoardBean.type.intValue() == 8) {
                recoardBean.typeName = "转让手续费";
            } else if (recoardBean.type.intValue() == 9) {
                recoardBean.typeName = "小贷扣减";
            } else if (recoardBean.type.intValue() == 10) {
                recoardBean.typeName = "续投冻结";
            } else if (recoardBean.type.intValue() == 11) {
                recoardBean.typeName = "续投解冻";
            } else if (recoardBean.type.intValue() == 12) {
                recoardBean.typeName = "对账冲正";
            }

            // Status codes without a case leave statusName unchanged.
            switch (recoardBean.status) {
                case 1:
                    recoardBean.statusName = "已申请";
                    break;
                case 2:
                    recoardBean.statusName = "成功";
                    break;
                case 3:
                    recoardBean.statusName = "失败";
                    break;
                case 4:
                    recoardBean.statusName = "处理中";
                    break;
                case 5:
                    recoardBean.statusName = "处理失败";
                    break;
                case 6:
                    recoardBean.statusName = "已过期";
                    break;
                case 8:
                    recoardBean.statusName = "已支付";
                    break;
            }
        }
        return recordBeans;
    }

    /**
     * Forwards every filter and paging argument to getWalletRecords, then fills display names
     * through fillRecordNames.
     */
    @Override
    public LoadResult<List<WalletRecordBean>> fetchWalletRecords(ProductSummary userInfo, List<String> recordTypes, String startDate, String endDate,
                                                                 int pageIndex, int pageSize) {
        return toMappedResult(bankApi.getWalletRecords(userInfo, recordTypes, startDate, endDate, pageIndex, pageSize),
                new ResultMapper<List<WalletRecordBean>, List<WalletRecordBean>>() {
            @Override
            public List<WalletRecordBean> convert(List<WalletRecordBean> data) {
                return fillRecordNames(data);
            }
        });
    }

    /**
     * Strips spaces from the card number and queries getXFBankInfo. The reply is mapped to a
     * WalletLLBankBean that carries only bankCode, and a null reply maps to null.
     */
    @Override
    public LoadResult<WalletLLBankBean> fetchLLBank(String cardNo) {
        LoadResult<WalletLLBankBean> result = toMappedResult(walletApi.getXFBankInfo(CommonUtil.removeSpaces(cardNo)),
                new ResultMapper<WalletLLBankBean, WalletXFBankBean>() {
            @Override
            public WalletLLBankBean convert(WalletXFBankBean xfBankBean) {
                if (xfBankBean == null) {
                    return null;
                } else {
                    // 使用连连银行编码
                    WalletLLBankBean walLLBankBean = new WalletLLBankBean();
                    walLLBankBean.bankCode = xfBankBean.bankCode;
                    return walLLBankBean;
                }
            }
        });

        // 返回 10809 时也按成功处理
        if ("10809".equals(result.errorCode)) {
            // Only success is changed here; errorCode still reads "10809", so callers can still
            // tell this case apart.
            result.success = true;
        }
        return result;
    }

    /**
     * Passes the getLLBanks response straight to requestCharge with no mapping.
     */
    @Override
    public LoadResult<List<WalletLLBankBean>> fetchLLBanks() {
        return requestCharge(walletApi.getLLBanks());
    }

    /**
     * Delegates to the data service's fetchBankCardInfo and copies success, errorCode and
     * errorMessage onto a new result. data is converted with toBankCard only when present, so a
     * lookup without data leaves it unset.
     */
    @Override
    public LoadResult<BankCardInfo> fetchAssetDetail(ProductSummary product) {
        LoadResult<DepBankCardInfoBean> result = ServiceFactory.getDataService().fetchBankCardInfo(product);
        LoadResult<BankCardInfo> newResult = new LoadResult<>();
        newResult.success = result.success;
        newResult.errorCode = result.errorCode;
        newResult.errorMessage = result.errorMessage;
        if (result.data != null) {
            newResult.data = toBankCard(result.data);
        }
        return newResult;
    }

    /**
     * Calls getUserId with the productCode and returns its string through requestCharge.
     */
    @Override
    public LoadResult<String> fetchWalletToken(ProductSummary userInfo) {
        ApiResponse<String> stringApiResponse = walletApi.getUserId(userInfo.productCode);
        return requestCharge(stringApiResponse);
    }

    /**
     * Sends the ProductSummary to the record client's getRecordTypes and wraps the reply with
     * requestCharge.
     */
    @Override
    public LoadResult<ActAssetrecordTypeBean> fetchAssetRecordTypes(ProductSummary product) {
        ApiResponse<ActAssetrecordTypeBean> typeBean = bankApi.getRecordTypes(product);
        return requestCharge(typeBean);
    }
}
