/*
 * Serves public-fund data through three clients: InvFundApi for cards, profiles, orders and
 * roll-in/out info, FundOrderApi for the agreement URL, and AccountApi for the job list. Most
 * methods hand the client response to requestCharge from BaseRepository. fetchSupportBanks,
 * fetchRollinProfile and fetchBankList instead pass it with a ResultMapper to toMappedResult,
 * whose convert turns parser beans into the profile beans the caller gets. One shared instance
 * comes from getInstance.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.FundOrderApi;
import com.lornera.jubao.api.InvFundApi;
import com.lornera.jubao.account.AccountApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundBankCardParserBean;
import com.lornera.jubao.beans.InvFundBankcardAddRequestBean;
import com.lornera.jubao.beans.InvFundBanklistBankProfile;
import com.lornera.jubao.beans.InvFundDetailBean;
import com.lornera.jubao.beans.InvFundHXCodeParseBean;
import com.lornera.jubao.beans.InvFundJobBean;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.beans.InvFundRollInParserBean;
import com.lornera.jubao.beans.InvFundRollOutParserBean;
import com.lornera.jubao.beans.InvFundRollinProfile;
import com.lornera.jubao.beans.InvFundSupportBankProfile;
import com.lornera.jubao.beans.InvFundTransProfile;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.FundApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 公募基金数据仓库
 */
public class InvFundRepository extends BaseRepository implements FundApi {

    private InvFundApi fundApi;
    private FundOrderApi urlApi;
    /**
     * Public and final, so it can be read from outside but not reassigned; it is created when the
     * instance is built, like the two clients above.
     */
    public final AccountApi jobApi = new AccountApi();

    private static InvFundRepository instance;

    private InvFundRepository() {
        // Both clients are made once here and reused by every call on the shared instance.
        fundApi = new InvFundApi();
        urlApi = new FundOrderApi();
    }

    public static InvFundRepository getInstance() {
        // Locks on every call so concurrent first calls cannot create two instances.
        synchronized (InvFundRepository.class) {
            if(instance == null){
                instance = new InvFundRepository();
            }
        }
        return instance;
    }

    @Override
    public LoadResult<String> addFundBankcard(InvFundBankcardAddRequestBean request) {
        return requestCharge(fundApi.addBankCard(request));
    }

    @Override
    public LoadResult<InvFundProfile> fetchFundProfile(ProductSummary product) {
        return requestCharge(fundApi.getFundProfile(product));
    }

    @Override
    public LoadResult<List<InvFundSupportBankProfile>> fetchSupportBanks(ProductSummary product, int flag) {
        // convert builds a new list with one InvFundSupportBankProfile per parser bean, in the
        // same order, copying bank code, name, image URL, bind flag and limit info; an empty input
        // gives an empty list. It reads profile.size() directly, so it depends on receiving a
        // non-null list.
        return toMappedResult(fundApi.getBankCards(product, flag), new ResultMapper<List<InvFundSupportBankProfile>,   List<InvFundBankCardParserBean>>() {
            @Override
            public List<InvFundSupportBankProfile> convert(List<InvFundBankCardParserBean> profile) {
                List<InvFundSupportBankProfile> supportBankProfiles = new ArrayList<>();

                for (int i = 0; i < profile.size(); i ++){
                    InvFundSupportBankProfile supportBankProfile = new InvFundSupportBankProfile();
                    InvFundBankCardParserBean parserBean = profile.get(i);
                    supportBankProfile.bank_code = parserBean.bank_code;
                    supportBankProfile.bank_name = parserBean.bank_name;
                    supportBankProfile.imgurl = parserBean.imgurl;
                    supportBankProfile.isBind = parserBean.isBind;
                    supportBankProfile.limit_info = parserBean.limit_info;
                    supportBankProfiles.add(supportBankProfile);
                }

                return supportBankProfiles;
            }
        });
    }

    @Override
    public LoadResult<InvFundDetailBean> fetchFundDetail(ProductSummary product, int sort_field, int sort_type) {
        return requestCharge(fundApi.getFundDetail(product, sort_field,sort_type));
    }

    /**
     * Differs from submitFundOrder in taking bankcard as well as bankcardCode, and no password.
     */
    @Override
    public LoadResult<InvFundHXCodeParseBean> parseHxCode(ProductSummary product, int categoryId, String bankcardCode, String bankcard, String amount) {
        return requestCharge(fundApi.getHxCodeInfo(
                product, categoryId, bankcardCode, bankcard, amount));
    }

    @Override
    public LoadResult<String> submitFundOrder(ProductSummary product, int categoryId, String bankcardCode, String amount, String password, int invest_type) {
        return requestCharge(fundApi.submitTransfer(
                product, categoryId, bankcardCode, amount, password, invest_type));
    }

    /**
     * Same as submitFundOrder plus isFull, and goes to submitTransferWithType instead of
     * submitTransfer.
     */
    @Override
    public LoadResult<String> submitFundOrderExt(ProductSummary product, int categoryId, String bankcardCode, String amount, boolean isFull, String password, int invest_type) {
        return requestCharge(fundApi.submitTransferWithType(
                product, categoryId, bankcardCode, amount, isFull, password, invest_type
        ));
    }

    /**
     * The only method using jobApi; the list comes from AccountApi.getFundProfessionInfo, not from
     * the fund client.
     */
    @Override
    public LoadResult<List<InvFundJobBean>> fetchFundJobs(ProductSummary product) {
        return requestCharge(jobApi.getFundProfessionInfo(product));
    }

    @Override
    public LoadResult<List<InvFundTransProfile>> fetchFundTransactions(
            ProductSummary product, int categoryId, int sortField) {
        return requestCharge(fundApi.getTransProfiles(product, categoryId, sortField));
    }

    /**
     * The only call made on urlApi.
     */
    @Override
    public LoadResult<UrlBean> requestFundAgreement(ProductSummary product) {
        return requestCharge(urlApi.getFundOrderUrl(product));
    }

    @Override
    public LoadResult<InvFundRollinProfile> fetchRollinProfile(ProductSummary product, int categoryId, int financingWay) {
        // convert makes a new banks list holding the same InvFundBankCardParserBean objects as the
        // source, not copies, so changing an entry changes it in both; it then copies end_time,
        // start_money and start_time. profile.banks is read without a null check.
        return toMappedResult(fundApi.getRollInInfo(product, categoryId, financingWay), new ResultMapper<InvFundRollinProfile, InvFundRollInParserBean>() {
            @Override
            public InvFundRollinProfile convert(InvFundRollInParserBean profile) {
                InvFundRollinProfile profile1 = new InvFundRollinProfile();
                // banks is always assigned here, so an empty source list still yields an empty,
                // non-null banks list.
                profile1.banks = new ArrayList<>();

                for (int i = 0; i < profile.banks.size(); i ++){
                    InvFundBankCardParserBean parser = profile.banks.get(i);
                    profile1.banks.add(parser);
                }

                profile1.end_time = profile.end_time;
                profile1.start_money = profile.start_money;
                profile1.start_time = profile.start_time;

                return profile1;
            }
        });
    }

    @Override
    public LoadResult<InvFundRollOutParserBean> fetchRollOutParser(ProductSummary product, int categoryId, int checkType) {
        return requestCharge(fundApi.getRollOutInfo(product, categoryId, checkType));
    }

    @Override
    public LoadResult<List<InvFundBanklistBankProfile>> fetchBankList(ProductSummary product, int categoryId, int sort_field) {
        // convert maps each card to an InvFundBanklistBankProfile in source order, copying eight
        // fields; amount_all has no source field and is set to "" for every entry.
        return toMappedResult(fundApi.getBankCardList(product, categoryId, sort_field), new ResultMapper<List<InvFundBanklistBankProfile>, List<InvFundBankCardParserBean>>() {
            @Override
            public List<InvFundBanklistBankProfile> convert(List<InvFundBankCardParserBean> profile) {
                List<InvFundBanklistBankProfile> profiles = new ArrayList<>();

                for (int i = 0; i < profile.size(); i++) {
                    InvFundBanklistBankProfile bankProfile = new InvFundBanklistBankProfile();
                    InvFundBankCardParserBean cardProfile = profile.get(i);

                    bankProfile.acc_sn = cardProfile.acc_sn;
                    bankProfile.amount = cardProfile.amount;
                    // Always "", whatever the card's amount is.
                    bankProfile.amount_all = "";
                    bankProfile.bank_code = cardProfile.bank_code;
                    bankProfile.bank_name = cardProfile.bank_name;
                    bankProfile.full_name = cardProfile.full_name;
                    bankProfile.imgurl = cardProfile.imgurl;
                    bankProfile.limit_info = cardProfile.limit_info;
                    bankProfile.id = cardProfile.id;

                    profiles.add(bankProfile);
                }

                return profiles;
            }
        });
    }
}
