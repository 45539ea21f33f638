/*
 * Singleton repository that serves the investment screens by calling four API client objects, plus
 * a new AccountApi for some calls, and wrapping each response in a LoadResult. Pass-through
 * methods hand the client response straight to the inherited requestCharge. The others pass it to
 * toMappedResult with an anonymous ResultMapper that copies server bean fields into the app's
 * model objects. Many product and listing requests send the fixed string "2" as one of their
 * arguments. The two usable-coupon methods also copy the server's coupon instruction into
 * errorMessage after mapping. The only state is the client objects held by the single instance, so
 * callers get it through getInstance.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.AccountApi2;
import com.lornera.jubao.api.InvestApi;
import com.lornera.jubao.api.InvestApi2;
import com.lornera.jubao.api.RepayCalendarApi;
import com.lornera.jubao.account.AccountApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.InvMyInsureDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyInvestEditReinvestBean;
import com.lornera.jubao.beans.InvMyInvestHalfMonthBean;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemDetailBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.beans.InvMyReinvestListBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.beans.InvOrderCardParserBean;
import com.lornera.jubao.beans.InvOrderCouponBean;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.InvProductProfileBean;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayPlanBean;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.beans.InvTransferProductProfileBean;
import com.lornera.jubao.beans.P2PFilterBean;
import com.lornera.jubao.beans.PostP2PSubFilterBean;
import com.lornera.jubao.beans.investment.AggregationFilterBean;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.beans.investment.InsureOrderProfileBean;
import com.lornera.jubao.beans.investment.ProductGroupBean;
import com.lornera.jubao.beans.investment.ProductSortBean;
import com.lornera.jubao.beans.investment.StableRookieInfoBean;
import com.lornera.jubao.beans.month.InvNewMonthOrderDetailBean;
import com.lornera.jubao.beans.order.InvOrderStatusQueryBean;
import com.lornera.jubao.insurance.model.InsuranceList;
import com.lornera.jubao.insurance.model.InsuranceInfo;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.insurance.model.InsuranceDetail;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.request.CardBindRequest;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.GurSurrenderBean;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.SurrenderSuccessBean;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;
import com.lornera.jubao.ui.investment.stable.detail.InvestIncomeAmountBean;
import com.lornera.jubao.ui.investment.stable.order.InvMyInvestRepayPlanBean;
import com.lornera.jubao.ui.investment.transfer.detail.plan.DelayPayPlanBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvestDataRepository extends BaseRepository implements com.lornera.jubao.net.service.InvestApi {

    /**
     * These clients are created once, together with the singleton, and every method reuses them.
     * AccountApi is the exception: each method that needs it creates a new one.
     */
    private InvestApi productService = new InvestApi();
    private InvestApi2 investService = new InvestApi2();
    private RepayCalendarApi repayService = new RepayCalendarApi();
    private AccountApi2 couponService = new AccountApi2();
    /**
     * Set lazily by getInstance. The constructor below is private, so getInstance is the only way
     * to obtain the repository.
     */
    private static InvestDataRepository instance;

    private InvestDataRepository() {}

    public static InvestDataRepository getInstance() {
        // The null check and the creation both run under the class lock, so two threads calling at
        // the same moment cannot both see null and build two repositories. The cost is that every
        // call takes the lock, even after the instance exists.
        synchronized (InvestDataRepository.class) {
            if (instance == null) {
                instance = new InvestDataRepository();
            }
        }
        return instance;
    }


    /**
     * Shared converter used by fetchInvestRecordsFiltered and fetchInvestRecordsPaged. It builds
     * one InvestProduct per profile bean, keeps the server's order and returns a new list. The
     * loop reads the list without a null check, so the list passed in must not be null.
     */
    private List<InvestProduct> toProductItems(List<InvProductProfileBean> beans) {
        List<InvestProduct> products = new ArrayList<>();
        for (InvProductProfileBean f : beans) {
            InvestProduct i = new InvestProduct();
            // Most fields are copied as-is. The conversions are the insurance rate, which becomes
            // a float, and the three string flags below, which become booleans.
            i.annualRevenue = f.annrev;
            i.annualRevenueDesc = f.annRevDesc;
            i.creditGrade = f.creditGrade;
            i.guarantor = f.guarOrg;

            i.hotKey = f.hotKey;
            i.hotKeyUrl = f.hotKeyUrl;

            i.id = f.id;
            i.imgUrl = f.imgUrl;
            // A missing insurance rate becomes 0 instead of failing on unboxing. For example, null
            // gives 0.0f, and a rate of 1.5 gives 1.5f.
            i.insuranceRate = f.insurenceRate == null ? 0 : f.insurenceRate.floatValue();

            i.period = f.period;
            i.periodBe = f.periodbe;

            i.productName = f.productName;
            i.productTag = f.productTag;
            i.repayMode = f.repayMode;
            i.shareAmount = f.shareAmt;
            i.status = f.status;
            // Only the exact string "1" gives true. "0", null or any other text, such as "true",
            // leaves the flag false.
            i.couldTransfer = "1".equals(f.couldTransfer);
            i.isNew = "1".equals(f.isNew);
            i.canStop = "1".equals(f.canStop);
            i.joinActivity = f.joinActivity;
            i.noInvestAmount = f.noInvestAmount;

            products.add(i);
        }

        return products;
    }


    @Override
    public LoadResult<List<P2PFilterBean>> fetchP2pFilters() {
        // Pass-through: the filter list comes back in whatever form requestCharge produces from
        // the investService response.
        return requestCharge(investService.listP2PFilters());
    }

    @Override
    public LoadResult<List<ProductSortBean>> fetchProductSorts(int bizType) {
        // bizType is forwarded unchanged and picks which sort options the server returns.
        return requestCharge(investService.listProductSorts(bizType));
    }

    @Override
    public LoadResult<String> redeemInvest(CardBindRequest request) {
        // Only the user, card number and mobile fields of the request are sent, to the
        // trade-password check, and the String result comes back as-is.
        return requestCharge(productService.checkTradePassword(request.user, request.cardNo, request.mobile));
    }

    @Override
    public LoadResult<List<InvestDetailInfo>> fetchInvestList(OrderInfo orderInfo) {

        // Asks couponService for the coupons usable on this order, using the order number,
        // quantity, order type and pay type. The mapper below turns each usable coupon into an
        // InvestDetailInfo.
        ApiResponse<InvOrderCardParserBean> response = couponService.getUsableCoupons(orderInfo.user, orderInfo.orderNo, orderInfo.quantity, orderInfo.orderType, orderInfo.payType);
        LoadResult<List<InvestDetailInfo>> result = toMappedResult(response, new ResultMapper<List<InvestDetailInfo>, InvOrderCardParserBean>() {
            @Override
            public List<InvestDetailInfo> convert(InvOrderCardParserBean serverResult) {
                List<InvestDetailInfo> couponResult = new ArrayList<>();
                // A null or empty canUseData gives an empty list, not null, so callers can always
                // iterate the result.
                if (serverResult.canUseData != null && !serverResult.canUseData.isEmpty()) {
                    for (InvOrderCouponBean f : serverResult.canUseData) {
                        InvestDetailInfo i = new InvestDetailInfo();
                        // The coupon fields are stored in InvestDetailInfo fields with unrelated
                        // names: the card id goes into name, the rule name into code, the
                        // description into orderNo, and the welfare text into status. Anything
                        // that reads these items must use the same mapping.
                        i.name = f.cardId;
                        i.code = f.couponRuleName;
                        i.orderNo = f.couponDesc;
                        // couponEarnings must be a numeric string. For example, "12.50" becomes
                        // 12.5. Text that is null or not a number throws while parsing.
                        i.amount = Double.parseDouble(f.couponEarnings);
                        i.status = f.couponWelfare;
                        i.count = f.couponType;
                        // bankName is not read from the server. InvestDetailInfo derives it from
                        // the coupon type now held in count, and unit is derived the same way from
                        // the status in period.
                        i.bankName = InvestDetailInfo.couponTypeText(i.count);
                        // Both ends of the validity window are parsed with the pattern
                        // year-month-day followed by 24-hour hours, minutes and seconds. Any other
                        // format is left to CommonUtil.parseDate.
                        i.startDate = CommonUtil.parseDate(f.couponStartDate, "yyyy-MM-dd HH:mm:ss");
                        i.endDate = CommonUtil.parseDate(f.couponEndDate, "yyyy-MM-dd HH:mm:ss");
                        i.period = f.couponStatus;
                        i.unit = InvestDetailInfo.usageText(i.period);
                        // level, visible and rate take the same fixed values on every coupon and
                        // are not read from the server.
                        i.level = 0;
                        i.visible = true;
                        i.rate = 5;
                        couponResult.add(i);
                    }
                    if (couponResult != null && couponResult.size() > 0)
                        couponResult.get(0).note = response.data.couponInstruct;
                }
                return couponResult;
            }
        });

        // Runs after mapping, so whenever the server sent data its couponInstruct overwrites
        // errorMessage, even on success. Callers read the instruction text from errorMessage.
        if (response.data != null) {
            result.errorMessage = response.data.couponInstruct;
        }
        return result;
    }

    @Override
    public LoadResult<String> cancelReinvest(ProductInfo account, String orderId) {
        // Sends state 1 for the order through setOrderState. The account is reduced to its summary
        // first.
        return requestCharge(productService.setOrderState(account.toSummary(), orderId, 1));
    }

    @Override
    public LoadResult<InvMyInvestEditReinvestBean> fetchEditReinvest(ProductInfo account, String orderId, int type) {
        // type is forwarded unchanged. The edit screen's current reinvest settings come back as
        // the server bean.
        return requestCharge(productService.getEditReinvest(account.toSummary(), orderId, type));
    }

    @Override
    public LoadResult<String> submitReinvest(ProductInfo account, String orderId, int type, Double rate,
            BigDecimal amount, int mode, boolean enabled) {
        // All the reinvest settings go out in one request: type, rate, amount, mode and the
        // enabled switch. The account is converted with toSummary, as in cancelReinvest.
        return requestCharge(productService.updateReinvestSetting(account.toSummary(), orderId, type, rate, amount, mode, enabled));
    }

    @Override
    public LoadResult<InvRepayPlanBean> fetchRepayPlan(ProductSummary user) {
        // Pass-through of the user's repayment plan from productService.
        return requestCharge(productService.getRepayPlan(user));
    }

    @Override
    public LoadResult<List<ProductItem>> fetchRepayItems(ProductSummary user, int page) {
        // A null user sends a null user id here, whereas fetchInvestSummary and fetchInvestRecordsPaged
        // send an empty string instead.
        String userId = user == null ? null : user.productCode;
        // Lists gold projects for page `page` with the fixed string "2". Each server group becomes
        // a ProductItem holding its StableProduct entries.
        return requestCharge(investService.listGoldProjects(userId, String.valueOf(2), page),
                new ResultMapper<List<ProductItem>, List<ProductGroupBean>>() {
            @Override
            public List<ProductItem> convert(List<ProductGroupBean> serverResult) {
                List<ProductItem> groups;
                if (serverResult == null) {
                    // A null server list maps to a null result, whereas an empty server list gives
                    // an empty one.
                    groups = null;
                } else {
                    groups = new ArrayList<>();
                    for (ProductGroupBean bean : serverResult) {
                        ProductItem group = new ProductItem();
                        group.title = bean.catagory;
                        group.type = bean.productType;
                        // products is always a new list, so a group with no server products still
                        // appears, with an empty product list. Each group is added exactly once on
                        // either path below.
                        group.products = new ArrayList<>();
                        if (bean.products != null && !bean.products.isEmpty()) {
                            for (ProductGroupBean.Product product : bean.products) {
                                ProductItem.StableProduct item = new ProductItem.StableProduct();
                                item.amount = product.amt;
                                item.rate = product.annRate;
                                // A null canTrance, or any value other than 1, means the product
                                // is not transferable.
                                item.transferable = product.canTrance != null && product.canTrance.intValue() == 1;
                                item.tag = product.hotKey;
                                item.date = product.period;
                                item.code = product.productId;
                                item.name = product.productName;
                                // allPrice is turned into text with String.valueOf. Each product's
                                // type is copied from its group, so every product in a group
                                // shares the group's productType.
                                item.allPrice = String.valueOf(product.allPrice);
                                item.type = bean.productType;
                                group.products.add(item);
                            }
                            groups.add(group);
                            continue;
                        }
                        groups.add(group);
                    }
                }
                return groups;
            }
        });
    }

    @Override
    public LoadResult<List<InsuranceInfo>> fetchRepayRecords(ProductSummary user, int status, int page) {
        // Lists insurance orders for the given status and page. A null result, or null orders,
        // gives an empty list, not null.
        return super.toMappedResult(investService.listInsuranceOrders(user, status, page), new ResultMapper<List<InsuranceInfo>, InsureOrderProfileBean>() {
            @Override
            public List<InsuranceInfo> convert(InsureOrderProfileBean serverResult) {
                List<InsuranceInfo> orders = new ArrayList<>();
                if (serverResult != null && serverResult.orders != null) {
                    for (InsureOrderProfileBean.OrderProfile profile : serverResult.orders) {
                        InsuranceInfo order = new InsuranceInfo();
                        order.status = profile.status;
                        order.name = profile.productName;
                        order.id = profile.orderId;
                        order.amount = profile.orderAmt;
                        // code holds the customer name, not a product code. The start and end of
                        // cover go through setters on InsuranceInfo rather than direct fields.
                        order.code = profile.customerName;
                        order.setStartTime(profile.guaranteeStartTime);
                        order.setEndTime(profile.guaranteeEndTime);
                        orders.add(order);
                    }
                }
                return orders;
            }
        });
    }

    @Override
    public LoadResult<InvRepayCalendarAllBean> fetchRepayCalendar(ProductSummary user, int year, int month, int day,
            int type) {
        // year, month, day and type are forwarded unchanged to the repayment calendar request.
        return requestCharge(repayService.getRepayCalendar(user, year, month, day, type));
    }

    @Override
    public LoadResult<GurSurrenderBean> fetchSurrenderInfo(ProductSummary user, InsureOrderDetailBean orderDetail) {
        // Asks the server what surrendering this insurance order would return. The
        // GurSurrenderBean it yields is what submitSurrender later sends back.
        return requestCharge(investService.getSurrenderQuote(user, orderDetail));
    }

    @Override
    public LoadResult<SurrenderSuccessBean> submitSurrender(ProductSummary user, InsureOrderDetailBean orderDetail,
            GurSurrenderBean surrender) {
        // Sends the surrender quote obtained from fetchSurrenderInfo back together with the order,
        // to confirm the surrender.
        return requestCharge(investService.submitSurrender(user, orderDetail, surrender));
    }

    @Override
    public LoadResult<InvMyInvestProfileBean> fetchInvestProfile(ProductSummary user, Integer category, int type,
            Integer page, Integer pageSize) {
        // The server bean is returned as the result itself, after its orders are changed in place.
        // A null result, or null orders, passes through unchanged.
        return toMappedResult(new AccountApi().getMyInvestOrders(user, category, type, page, pageSize),
                new ResultMapper<InvMyInvestProfileBean, InvMyInvestProfileBean>() {
            @Override
            public InvMyInvestProfileBean convert(InvMyInvestProfileBean serverResult) {
                if (serverResult != null && serverResult.orders != null) {
                    for (InvMyInvestOrderBean order : serverResult.orders) {
                        // category 2 lists finished orders
                        if (category.intValue() == 2) {
                            order.isHistory = true;
                        }
                    }
                }
                return serverResult;
            }
        });
    }

    @Override
    public LoadResult<InvMyInvestProfileBean> fetchInvestProfileFull(ProductSummary user, Integer category, Integer page,
            Integer pageSize) {
        // Same mapping as fetchInvestProfile with type fixed at 0. Category 2 marks
        // every order as history.
        return toMappedResult(new AccountApi().getMyInvestOrders(user, category, 0, page, pageSize),
                new ResultMapper<InvMyInvestProfileBean, InvMyInvestProfileBean>() {
            @Override
            public InvMyInvestProfileBean convert(InvMyInvestProfileBean serverResult) {
                if (serverResult != null && serverResult.orders != null) {
                    for (InvMyInvestOrderBean order : serverResult.orders) {
                        if (category.intValue() == 2) {
                            order.isHistory = true;
                        }
                    }
                }
                return serverResult;
            }
        });
    }

    @Override
    public LoadResult<InvProductDetailBean> fetchProductDetail(ProductSummary user, String productId) {
        // The product detail is requested with the fixed string "2". The mapper only adjusts the
        // minimum share count before returning the same bean.
        return toMappedResult(productService.getProductDetail(user, productId, String.valueOf(2)), new ResultMapper<InvProductDetailBean, InvProductDetailBean>() {
            @Override
            public InvProductDetailBean convert(InvProductDetailBean serverResult) {
                // the minimum purchase cannot exceed what is left
                if (serverResult != null && serverResult.shareLimit != null && serverResult.restShares.intValue() > 0
                        && serverResult.restShares.intValue() < serverResult.shareMin.intValue()) {
                    serverResult.shareMin = serverResult.restShares;
                }
                return serverResult;
            }
        });
    }

    @Override
    public LoadResult<InvMyInvestRepayPlanBean> fetchStableRepayPlan(ProductSummary user, String orderId, int type) {
        // Pass-through of the repayment plan for one order. type is forwarded unchanged.
        return requestCharge(investService.getRepayPlan(user, orderId, type));
    }

    @Override
    public LoadResult<List<InvMyInvestNewMonthRedeemDetailBean>> fetchRedeemDetails(ProductSummary user, String orderId,
            String redeemId, int type) {
        // Both orderId and redeemId are sent, and the redemption records for them come back as a
        // list.
        return requestCharge(investService.listRedeemRecords(user, orderId, redeemId, type));
    }

    @Override
    public LoadResult<List<InvMyTransferInfoBean>> fetchTransferInfos(String productId) {
        // Only the product id is sent; no user is passed for transfer info.
        return requestCharge(productService.getTransferInfo(productId));
    }

    @Override
    public LoadResult<List<InvestProduct>> fetchInvestRecords(String userId, int page, int pageSize, String type,
            String sort, String order) {
        // Entry point of a three-step chain: no filters here, then no search key in
        // fetchProductsWithFilters, both ending in fetchInvestRecordsFiltered.
        return fetchProductsWithFilters(userId, page, pageSize, type, sort, order, null);
    }

    public LoadResult<List<InvestProduct>> fetchProductsWithFilters(String userId, int page, int pageSize, String type,
            String sort, String order, List<OptionItem> filters) {
        // Passes a null key, so the product list request carries no search keyword.
        return fetchInvestRecordsFiltered(userId, page, pageSize, type, sort, order, filters, null);
    }

    @Override
    public LoadResult<List<InvestProduct>> fetchInvestRecordsFiltered(String userId, int page, int pageSize,
            String type, String sort, String order, List<OptionItem> filters, String key) {
        // Each OptionItem becomes one filter bean. Its name's text becomes the type id and its
        // value's text becomes the option. Null or empty filters send an empty list, never null.
        List<PostP2PSubFilterBean> postFilters = new ArrayList<>();
        if (filters != null && !filters.isEmpty()) {
            for (OptionItem filter : filters) {
                PostP2PSubFilterBean bean = new PostP2PSubFilterBean();
                // name and value are converted with toString, so neither may be null.
                bean.typeId = filter.name.toString();
                bean.option = filter.value.toString();
                postFilters.add(bean);
            }
        }
        // The filters and key go to getProductList with the fixed string "2", and each returned
        // profile bean is converted by toProductItems.
        return toMappedResult(productService.getProductList(userId, page, pageSize, String.valueOf(2), type, sort, order, postFilters, key),
                new ResultMapper<List<InvestProduct>, List<InvProductProfileBean>>() {
            @Override
            public List<InvestProduct> convert(List<InvProductProfileBean> serverResult) {
                return InvestDataRepository.this.toProductItems(serverResult);
            }
        });
    }

    @Override
    public LoadResult<List<InvestProduct>> fetchInvestRecordsByType(String userId, Integer page, String type,
            String sort, String order, String key) {
        // Lists transfer products. Unlike toProductItems, this fills only a subset of
        // InvestProduct fields, and a null or empty server list gives an empty list.
        return toMappedResult(productService.getTransferProductList(userId, page, String.valueOf(2), type, sort, order, key),
                new ResultMapper<List<InvestProduct>, List<InvTransferProductProfileBean>>() {
            @Override
            public List<InvestProduct> convert(List<InvTransferProductProfileBean> serverResult) {
                List<InvestProduct> products = new ArrayList<>();
                if (serverResult != null && !serverResult.isEmpty()) {
                    for (InvTransferProductProfileBean f : serverResult) {
                        InvestProduct i = new InvestProduct();
                        i.id = f.productId;
                        i.productName = f.productName;
                        i.annualRevenueDesc = f.annRavDesc;
                        // The transfer bean's rate is assigned directly, without the null check
                        // that toProductItems applies.
                        i.insuranceRate = f.insurenceRate;
                        i.period = f.period;
                        i.shareAmount = f.shareAmt;
                        // The server status goes into tradeStatus, not status, so code that reads
                        // status on these items sees its default value.
                        i.tradeStatus = f.status;
                        i.joinActivity = f.joinActivity;
                        products.add(i);
                    }
                }
                return products;
            }
        });
    }

    @Override
    public LoadResult<InvestIncomeAmountBean> fetchStableDetail(OrderInfo orderInfo) {
        // Makes the same usable-coupon request as fetchInvestList but keeps only the maximum
        // coupon amount plus the instruction in errorMessage.
        ApiResponse<InvOrderCardParserBean> response = couponService.getUsableCoupons(orderInfo.user, orderInfo.orderNo, orderInfo.quantity, orderInfo.orderType, orderInfo.payType);
        LoadResult<InvestIncomeAmountBean> result = toMappedResult(response, new ResultMapper<InvestIncomeAmountBean, InvOrderCardParserBean>() {
            @Override
            public InvestIncomeAmountBean convert(InvOrderCardParserBean serverResult) {
                InvestIncomeAmountBean amountBean = new InvestIncomeAmountBean();
                // With server data, the amount is the maximum coupon amount. With none, the bean
                // is returned empty rather than null.
                if (serverResult != null) {
                    amountBean.amount = response.data.maxCouponAmount;
                }
                return amountBean;
            }
        });
        if (response.data != null) {
            result.errorMessage = response.data.couponInstruct;
        }
        return result;
    }

    @Override
    public LoadResult<InsuranceDetail> fetchInvestSummary(ProductSummary user) {
        // A null user sends an empty user id. The request also carries the fixed string "2".
        String userId = user == null ? "" : user.productCode;
        return super.toMappedResult(investService.encodeRequest(userId, String.valueOf(2)), new ResultMapper<InsuranceDetail, StableRookieInfoBean>() {
            @Override
            public InsuranceDetail convert(StableRookieInfoBean serverResult) {
                InsuranceDetail info;
                // A null server result maps to a null InsuranceDetail rather than an empty one.
                if (serverResult == null) {
                    info = null;
                } else {
                    info = new InsuranceDetail();
                    // The title, the three info lines and the icon are copied into unrelated
                    // fields of InsuranceDetail: id, name, code, remark and status.
                    info.id = serverResult.title;
                    info.name = serverResult.info1;
                    info.code = serverResult.info2;
                    info.remark = serverResult.info3;
                    info.status = serverResult.icon;
                }
                return info;
            }
        });
    }

    @Override
    public LoadResult<List<ActAssetrecordTypeBean.Item>> fetchAssetRecordTypes(ProductSummary user, int type) {
        // A new AccountApi lists the order filter rules for this type. Each rule becomes an Item
        // with its numeric id turned into text.
        return toMappedResult(new AccountApi().listOrderScreenings(user, type),
                new ResultMapper<List<ActAssetrecordTypeBean.Item>, List<InvOrderStatusQueryBean>>() {
            @Override
            public List<ActAssetrecordTypeBean.Item> convert(List<InvOrderStatusQueryBean> serverResult) {
                List<ActAssetrecordTypeBean.Item> items = new ArrayList<>();
                if (serverResult != null && !serverResult.isEmpty()) {
                    for (InvOrderStatusQueryBean bean : serverResult) {
                        ActAssetrecordTypeBean.Item item = new ActAssetrecordTypeBean.Item();
                        // String.valueOf turns the rule id into text. For example, id 0 becomes
                        // "0", which the check below marks as selected.
                        item.id = String.valueOf(bean.screeningRuleId);
                        item.name = bean.screeningRuleName;
                        // the "all" entry is selected by default
                        if (item.name.equals("\u5168\u90e8") || item.id.equals("0")) {
                            item.status = true;
                        }
                        items.add(item);
                    }
                }
                return items;
            }
        });
    }

    @Override
    public LoadResult<InvTransferProductDetailBean> fetchTransferProductDetail(ProductSummary user, String productId) {
        // Same minimum-share adjustment as fetchProductDetail, without the shareLimit check. A
        // null detail passes through as null.
        return toMappedResult(productService.getTransferProductDetail(user, productId, String.valueOf(2)),
                new ResultMapper<InvTransferProductDetailBean, InvTransferProductDetailBean>() {
            @Override
            public InvTransferProductDetailBean convert(InvTransferProductDetailBean serverResult) {
                if (serverResult == null) {
                    serverResult = null;
                } else if (serverResult.restShares.intValue() > 0 && serverResult.restShares.intValue() < serverResult.shareMin.intValue()) {
                    serverResult.shareMin = serverResult.restShares;
                }
                return serverResult;
            }
        });
    }

    @Override
    public LoadResult<InvMyInvestNewMonthRedeemRequestBean> requestRedeem(ProductSummary user, String orderId, int type) {
        // First step of a redemption: asks the server for redeem data on the order. submitRedeem
        // then sends the amount to redeem.
        return requestCharge(investService.applyRedeem(user, orderId, type));
    }

    @Override
    public LoadResult<InvMyInvestNewMonthRedeemResultBean> submitRedeem(ProductSummary user, String orderId,
            String amount, int type) {
        // The amount is sent as a String, exactly as given. The server's result bean comes back
        // unchanged.
        return requestCharge(investService.redeemInvestment(user, orderId, amount, type));
    }

    @Override
    public LoadResult<InsuranceList> fetchInvestStats(ProductSummary user) {
        // The user argument is not sent; getRapidInvestList takes no parameters, so every user
        // gets the same list.
        return super.toMappedResult(investService.getRapidInvestList(), new ResultMapper<InsuranceList, AggregationFilterBean>() {
            @Override
            public InsuranceList convert(AggregationFilterBean serverResult) {
                // info.items is always a new list, so callers get an empty list, never null.
                // listName stays unset when the server returns nothing.
                InsuranceList info = new InsuranceList();
                info.items = new ArrayList<>();
                if (serverResult != null) {
                    info.listName = serverResult.filterTitle;
                    if (serverResult.filters != null && !serverResult.filters.isEmpty()) {
                        for (AggregationFilterBean.AggregationFilter filter : serverResult.filters) {
                            InsuranceList.InsuranceItem item = new InsuranceList.InsuranceItem();
                            item.id = filter.filterId;
                            item.name = filter.filter1;
                            item.code = filter.filter2;
                            info.items.add(item);
                        }
                    }
                }
                return info;
            }
        });
    }

    @Override
    public LoadResult<InvMyReinvestListBean> fetchReinvestList(ProductSummary user, int page) {
        // Pass-through of one page of the reinvest list.
        return requestCharge(productService.getReinvestList(user, page));
    }

    @Override
    public LoadResult<InvMyInvestDetailBean> fetchInvestDetail(ProductSummary user, String orderId) {
        // Pass-through of one order's investment detail from productService.
        return requestCharge(productService.getInvestDetail(user, orderId));
    }

    @Override
    public LoadResult<List<InvestProduct>> fetchInvestRecordsPaged(ProductSummary user, String type, int page) {
        // A null user sends an empty user id, as in fetchInvestSummary. The aggregation projects
        // are converted with the same toProductItems used by the filtered product list.
        String userId = user == null ? "" : user.productCode;
        return super.toMappedResult(investService.listAggregationProjects(userId, String.valueOf(2), type, page),
                new ResultMapper<List<InvestProduct>, List<InvProductProfileBean>>() {
            @Override
            public List<InvestProduct> convert(List<InvProductProfileBean> serverResult) {
                return InvestDataRepository.this.toProductItems(serverResult);
            }
        });
    }

    @Override
    public LoadResult<List<InvMyInvestDetailRepayPlanBean>> fetchDetailRepayPlan(ProductSummary user, String orderId) {
        // Pass-through of the per-order repayment plan details as a list.
        return requestCharge(investService.listRepayPlanDetails(user, orderId));
    }

    @Override
    public LoadResult<List<RecommendBean>> fetchRecommendations(ProductSummary user, String type, int page) {
        // type and page are forwarded unchanged. Recommendation beans come back without mapping.
        return requestCharge(investService.listRecommendations(user, type, page));
    }

    @Override
    public LoadResult<String> fetchInvestCode(ProductSummary user, String orderId) {
        // Returns the server's String result for the investment order.
        return requestCharge(productService.getInvestOrderResult(user, orderId));
    }

    @Override
    public LoadResult<InvMyInvestHalfMonthBean> fetchHalfMonthInvest(ProductSummary user, String orderId) {
        // Pass-through of the half-month investment detail for the order.
        return requestCharge(productService.getHalfMonthDetail(user, orderId));
    }

    @Override
    public LoadResult<List<InvMyInvestMonthDetailBean>> fetchMonthDetails(ProductSummary user, String orderId) {
        // Pass-through of the monthly detail list for the order.
        return requestCharge(productService.getMonthDetailList(user, orderId));
    }

    @Override
    public LoadResult<InvNewMonthOrderDetailBean> fetchNewMonthOrder(ProductSummary user, String orderId) {
        // Pass-through of the monthly order detail from productService.
        return requestCharge(productService.getMonthOrderDetail(user, orderId));
    }

    @Override
    public LoadResult<InvMyInsureDetailBean> fetchInsureDetail(ProductSummary user, String orderId) {
        // A new AccountApi is created for this call, as in the other AccountApi methods.
        return requestCharge(new AccountApi().getMyInsureDetail(user, orderId));
    }

    @Override
    public LoadResult<InsureOrderDetailBean> fetchInsureOrder(ProductSummary user, String orderId) {
        // Pass-through of the insurance order detail. This bean is what fetchSurrenderInfo and
        // submitSurrender take as orderDetail.
        return super.requestCharge(investService.getInsuranceOrderDetail(user, orderId));
    }

    @Override
    public LoadResult<DelayPayPlanBean> fetchDelayPayPlan(ProductSummary user, String orderId) {
        // Pass-through of the delayed payment plan for the order from investService.
        return requestCharge(investService.getDelayPayPlan(user, orderId));
    }

}
