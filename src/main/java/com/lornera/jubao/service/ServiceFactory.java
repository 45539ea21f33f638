/*
 * Hands each caller the implementation behind one network API interface by returning a
 * repository's getInstance result. The declared return type, not the getter's name, fixes which
 * API a caller gets: getRepayService, for example, yields MarketApi from MarketRepository. The
 * last three getters call other getters, so each pair resolves to the same repository: getMainApi
 * with getMainService, getInvestApi with getProductService, and getNoticeService with
 * getNotificationService.
 */
package com.lornera.jubao.service;

import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.ByteUploadApi;
import com.lornera.jubao.net.service.CollectiveInvestApi;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.net.service.LoanApi;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.net.service.LoanUserApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.net.service.MessageApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.repository.CollectiveRepository;
import com.lornera.jubao.repository.CreditRepository2;
import com.lornera.jubao.repository.DepositoryRepository;
import com.lornera.jubao.repository.ExpenseRepository;
import com.lornera.jubao.repository.FileRepository;
import com.lornera.jubao.repository.GroupRepository;
import com.lornera.jubao.repository.InvFundRepository;
import com.lornera.jubao.repository.InvestDataRepository;
import com.lornera.jubao.repository.LoanRepository;
import com.lornera.jubao.repository.LoanServiceImpl;
import com.lornera.jubao.repository.LoanUserInfoServiceImpl;
import com.lornera.jubao.repository.MarketRepository;
import com.lornera.jubao.repository.MessageRepository;
import com.lornera.jubao.repository.ResourceRepository;
import com.lornera.jubao.repository.UserRepository;
import com.lornera.jubao.repository.WalletDataRepository;

/**
 * Only static methods and no fields, so every call goes back to the repository's getInstance.
 */
public class ServiceFactory {

    public static MainApi getMainService() {
        return ResourceRepository.getInstance();
    }

    /**
     * AccountApi's screen-named defaults all run against whatever UserRepository.getInstance
     * returns.
     */
    public static AccountApi getAccountService() {
        return UserRepository.getInstance();
    }

    public static InvestApi getProductService() {
        return InvestDataRepository.getInstance();
    }

    public static CollectiveInvestApi getHomeService() {
        return CollectiveRepository.getInstance();
    }

    public static FundApi getTaskService() {
        return InvFundRepository.getInstance();
    }

    public static WalletApi getSettingsService() {
        return WalletDataRepository.getInstance();
    }

    public static ExpenseApi getStatisticsService() {
        return ExpenseRepository.getInstance();
    }

    /**
     * LoanApi2 comes from LoanServiceImpl, while LoanApi is served separately by getOrderService
     * from LoanRepository.
     */
    public static LoanApi2 getLoanService() {
        return LoanServiceImpl.getInstance();
    }

    public static CreditApi getCreditService() {
        return CreditRepository2.getInstance();
    }

    public static LoanApi getOrderService() {
        return LoanRepository.getInstance();
    }

    public static MarketApi getRepayService() {
        return MarketRepository.getInstance();
    }

    public static ByteUploadApi getFinanceService() {
        return FileRepository.getInstance();
    }

    public static LoanUserApi getShareService() {
        return LoanUserInfoServiceImpl.getInstance();
    }

    public static DepositoryApi getDataService() {
        return DepositoryRepository.getInstance();
    }

    public static GroupApi getBankService() {
        return GroupRepository.getInstance();
    }

    public static MessageApi getNotificationService() {
        return MessageRepository.getInstance();
    }

    /**
     * Alias of getMainService, so changing either changes both.
     */
    public static MainApi getMainApi() {
        return getMainService();
    }

    /**
     * Alias of getProductService.
     */
    public static InvestApi getInvestApi() {
        return getProductService();
    }

    /**
     * Alias of getNotificationService.
     */
    public static MessageApi getNoticeService() {
        return getNotificationService();
    }
}
