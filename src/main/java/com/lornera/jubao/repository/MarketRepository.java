/*
 * Serves the market screens' data. Most methods pass their arguments to one of two API clients,
 * which are created once in the singleton, and hand the call's outcome to the inherited
 * requestCharge, which returns a LoadResult. Three list methods also pass a ResultMapper. It
 * copies each response bean into a shared model type (AccountInfo, InvestDetailInfo or
 * CouponInfo), in two cases through the private converters at the bottom. fetchActivityList makes
 * no network call. It reads the device's phone contacts, drops repeated names and inserts a letter
 * header item before each new initial, so callers get a sectioned list ready to show.
 */
package com.lornera.jubao.repository;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.lornera.jubao.api.AccountApi2;
import com.lornera.jubao.api.MarketClient;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketActivityBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.MarketDrawPointInfoBean;
import com.lornera.jubao.beans.MarketInvalidDrawPointCardBean;
import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.beans.MarketMyCardProfileBean;
import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.beans.MarketMyInviteRecordBean;
import com.lornera.jubao.beans.MarketMyPointExchangeDrawBean;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.MarketMyPointRecordBean;
import com.lornera.jubao.beans.MarketMyRewardBean;
import com.lornera.jubao.beans.MarketPrivilegeBean;
import com.lornera.jubao.model.AccountInfo;
import com.lornera.jubao.model.CouponInfo;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.InvestItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.request.CouponRequest;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.ui.account.SignEveryDayBean;
import com.lornera.jubao.ui.investment.purchase.success.InvProgressTaskBean;
import com.lornera.jubao.ui.market.coupon.rate.RateItemBean;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;
import com.lornera.jubao.util.CommonUtil;

import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Singleton: the two clients are built once in the private constructor and shared by every caller
 * of getInstance.
 */
public class MarketRepository extends BaseRepository implements MarketApi {

    /**
     * Set on the first getInstance call and never reset.
     */
    private static MarketRepository instance;

    /**
     * Client behind the reward, point, lucky-draw, invite, card, activity and privilege calls.
     */
    private MarketClient marketApi;
    /**
     * Client behind the rate, gift bag, gift coupon, withdraw coupon, task, sign-in and share
     * calls.
     */
    private AccountApi2 giftApi;

    private MarketRepository() {
        marketApi = new MarketClient();
        giftApi = new AccountApi2();
    }

    /**
     * Takes the class lock on every call, not only the first, so two threads can never build two
     * instances.
     */
    public static MarketRepository getInstance() {
        synchronized (MarketRepository.class) {
            if (instance == null) {
                instance = new MarketRepository();
            }
            return instance;
        }
    }

    /**
     * Reads the device contacts and returns them as InvestItem rows ordered by sort key, with a
     * header row before each new initial letter. It returns error code 10001 without querying when
     * READ_CONTACTS is not granted. It returns the same code with another message when the query
     * gives no cursor or no rows.
     */
    @Override
    public LoadResult<List<InvestItem>> fetchActivityList(Context context) {
        LoadResult<List<InvestItem>> result = new LoadResult<>();

        int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            result.errorCode = "10001";
            result.errorMessage = "请先开启通讯录权限";
            return result;
        }
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
        };
        // From KitKat on, the fourth column is replaced by the phonebook label, so the value read
        // at index 3 below is that label rather than the primary sort key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ // 4.4以上
            projection[3] = "phonebook_label";
        }
        // Locale-aware ordering by sort key keeps contacts with the same initial next to each
        // other. The header logic below relies on this, because it adds a header only when the
        // letter differs from the previous row's.
        String sortOrder = "sort_key COLLATE LOCALIZED asc";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder);
        List<InvestItem> datas = new ArrayList<>();
        // A null cursor or zero rows counts as failure and leaves success unset.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            String categoryIndex = "";
            // moveToPosition visits every row by index, so the moveToFirst above does not change
            // the result.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String name = cursor.getString(1);
                // Keeps only the first row for each display name, so a contact with several
                // numbers appears once with its first number. Header rows have no title and never
                // match.
                if (containsContactName(datas, name)) {
                    continue;
                }
                String phoneNumber = cursor.getString(2);
                String pingyin = cursor.getString(3);
                int contactId = cursor.getInt(4);
                Long photoId = cursor.getLong(5);
                String lookUpKey = cursor.getString(6);
                String currentIndex = getIndexLetter(pingyin);
                // 首字母变化时插入分组标题
                if(!categoryIndex.equals(currentIndex)){
                    // categoryIndex starts empty, so the first contact always gets a header.
                    // Example: labels "a", "A", "b" give header A, two items, header B, one item,
                    // since getIndexLetter upper-cases.
                    categoryIndex = currentIndex;
                    // Header rows are marked by archived=true and carry only the letter, in url
                    // and source.
                    InvestItem contact = new InvestItem();
                    contact.archived = true;
                    contact.url = categoryIndex;
                    contact.source = categoryIndex;
                    datas.add(contact);
                }
                // The item's fields carry contact data: title is the name, code the number, type
                // the raw label, status the contact id, timestamp the photo id and remark the
                // lookup key.
                InvestItem item = new InvestItem();
                item.title = name;
                item.code = phoneNumber;
                item.type = pingyin;
                item.status = contactId;
                item.timestamp = photoId;
                item.remark = lookUpKey;
                item.url = currentIndex;
                item.source = currentIndex;
                datas.add(item);
            }
            result.success = true;
            result.data = datas;
        } else {
            result.errorCode = "10001";
            result.errorMessage = "请确认是否已开启通讯录权限";
        }
        // Closes the cursor on both the success and the empty branch, after all rows are read.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 取首字母
     */
    private String getIndexLetter(String pingyin) {
        // Null and blank input both give "#".
        if (pingyin == null) {
            return "#";
        }
        if (pingyin.trim().length() == 0) {
            return "#";
        }
        String letter = "#";
        // 正则表达式，判断首字母是否是英文字母
        char c = pingyin.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("[A-Za-z]");
        if (pattern.matcher(c + "").matches()) {
            letter = (c + "").toUpperCase(Locale.CHINA);

        }
        return letter;
    }

    /**
     * Scans every row added so far, headers included. It returns false for an empty list and for a
     * name CommonUtil.isEmpty reports as empty, so nameless contacts are never dropped as
     * duplicates.
     */
    private boolean containsContactName(List<InvestItem> datas, String name){
        if (datas.isEmpty() || CommonUtil.isEmpty(name)){
            return false;
        }

        for (InvestItem it : datas){
            if (name.equals(it.title)){
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the request's user, coupon type, status and page straight to the client.
     */
    @Override
    public LoadResult<MarketMyRewardBean> fetchMyReward(CouponRequest request) {
        return requestCharge(marketApi.getMyReward(request.user, request.couponType, request.status, request.page));
    }

    /**
     * Takes only the product code from request.user, and passes type, status, keyword and date as
     * they are.
     */
    @Override
    public LoadResult<String> exchangePoints(RecordRequest request) {
        return requestCharge(marketApi.changePoints(request.user.productCode, request.type, request.status, request.keyword, request.date));
    }

    @Override
    public LoadResult<List<RateItemBean>> fetchRateItems(ProductSummary product) {
        return requestCharge(giftApi.getInterestRates(product));
    }

    @Override
    public LoadResult<List<MarketLuckyRecordBean>> fetchLuckyRecords(ProductSummary product, int page) {
        return requestCharge(marketApi.getLuckyRecords(product, page));
    }

    /**
     * Converts each point record into an AccountInfo: remark goes to accountNo, point value to
     * status, record time to holderName, status to level and type to accountType. A null list
     * becomes an empty one.
     */
    @Override
    public LoadResult<List<AccountInfo>> fetchPointItems(ProductSummary product, int page, int size) {
        return requestCharge(marketApi.getPointRecords(product.productCode, product.productName, page, size), new ResultMapper<List<AccountInfo>, List<MarketMyPointRecordBean>>() {
            @Override
            public List<AccountInfo> convert(List<MarketMyPointRecordBean> data) {
                List<AccountInfo> accountInfoList = new ArrayList<>();
                if (data != null) {
                    for (MarketMyPointRecordBean recordBean : data) {
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.accountNo = recordBean.remark;
                        accountInfo.status = recordBean.pointValue;
                        accountInfo.holderName = recordBean.recordTime;
                        accountInfo.level = recordBean.status;
                        accountInfo.accountType = recordBean.type;
                        accountInfoList.add(accountInfo);
                    }
                }
                return accountInfoList;
            }
        });
    }

    @Override
    public LoadResult<List<MyGiftPackBean>> fetchGiftPacks(ProductSummary product, int type, int status, String keyword) {
        return requestCharge(giftApi.getGiftBagList(product, type, status, keyword));
    }

    /**
     * Page size is fixed at 10 for invite records.
     */
    @Override
    public LoadResult<List<MarketMyInviteRecordBean>> fetchInviteRecords(ProductSummary product, Integer page) {
        return requestCharge(marketApi.getInviteRecords(product, page, 10));
    }

    /**
     * Requests the user's cards by page and status through getMyCards and converts them with
     * toCardItems.
     */
    @Override
    public LoadResult<List<InvestDetailInfo>> fetchPointRecords(ProductSummary product, Integer page, Integer status) {
        return requestCharge(marketApi.getMyCards(product, page, status), new ResultMapper<List<InvestDetailInfo>, List<MarketMyCardProfileBean>>() {
            @Override
            public List<InvestDetailInfo> convert(List<MarketMyCardProfileBean> data) {
                return toCardItems(data);
            }
        });
    }

    @Override
    public LoadResult<MarketMyCardStatusBean> fetchCardStatus(ProductSummary product, String cardCode) {
        return requestCharge(marketApi.getCardStatus(product, cardCode));
    }

    /**
     * Sends the card code and point count through the gift client's bindCoupon call.
     */
    @Override
    public LoadResult<String> submitPointExchange(ProductSummary product, String cardCode, int pointCount) {
        return requestCharge(giftApi.bindCoupon(product, cardCode, pointCount));
    }

    @Override
    public LoadResult<MarketMyPointProfileBean> fetchPointProfile(ProductSummary product) {
        return requestCharge(marketApi.getPointProfile(product));
    }

    /**
     * Requests privileges of the given type and converts them with toPrivilegeItems.
     */
    @Override
    public LoadResult<List<CouponInfo>> fetchPointCardList(ProductSummary product, int type) {
        return requestCharge(marketApi.getPrivileges(product, type), new ResultMapper<List<CouponInfo>, List<MarketPrivilegeBean>>() {
            @Override
            public List<CouponInfo> convert(List<MarketPrivilegeBean> data) {
                return toPrivilegeItems(data);
            }
        });
    }

    @Override
    public LoadResult<MarketActivityBean> fetchActivity(ProductSummary product, String activityCode) {
        return requestCharge(marketApi.getActivity(product, activityCode));
    }

    /**
     * Sends only the product's code and name, not the whole summary.
     */
    @Override
    public LoadResult<MarketMyPointExchangeDrawBean> fetchPointExchangeDraw(ProductSummary product) {
        return requestCharge(marketApi.getPointExchangeDraw(product.productCode, product.productName));
    }

    /**
     * Sends the key through the gift client's exchangeGiftCoupon call.
     */
    @Override
    public LoadResult<String> fetchShareCode(ProductSummary product, String key) {
        return requestCharge(giftApi.exchangeGiftCoupon(product, key));
    }

    @Override
    public LoadResult<MarketMyInviteProfileBean> fetchInviteProfile(ProductSummary product) {
        return requestCharge(marketApi.getInviteProfile(product));
    }

    @Override
    public LoadResult<List<MarketMyPointGiftBean>> fetchPointGifts(ProductSummary product, String keyword) {
        return requestCharge(giftApi.getGiftCouponList(product, keyword));
    }

    @Override
    public LoadResult<MarketLuckyBean> fetchLuckyProfile(ProductSummary product) {
        return requestCharge(marketApi.getLucky(product));
    }

    @Override
    public LoadResult<List<MarketMyPointGiftCommodityBean>> fetchPointGiftCommodities(ProductSummary product, String keyword) {
        return requestCharge(giftApi.getGiftGoodsList(product, keyword));
    }

    @Override
    public LoadResult<List<MarketDrawPointCardBean>> fetchDrawPointCards(ProductSummary product) {
        return requestCharge(giftApi.getWithdrawCoupons(product));
    }

    @Override
    public LoadResult<InvProgressTaskBean> fetchTaskProgress(ProductSummary product, String periodDay) {
        return requestCharge(giftApi.getInvestTask(product, periodDay));
    }

    @Override
    public LoadResult<List<MarketInvalidDrawPointCardBean>> fetchInvalidDrawCards(ProductSummary product) {
        return requestCharge(giftApi.getInvalidWithdrawCoupons(product));
    }

    @Override
    public LoadResult<MarketDrawPointInfoBean> fetchDrawPointInfo(ProductSummary product) {
        return requestCharge(giftApi.getWithdrawIntegral(product));
    }

    /**
     * Calls touchSendCoupon and returns its string result as the promo text.
     */
    @Override
    public LoadResult<String> fetchPromoText(ProductSummary product) {
        return requestCharge(giftApi.touchSendCoupon(product));
    }

    @Override
    public LoadResult<MarketShareBoxBean> fetchShareBox(ProductSummary product) {
        return requestCharge(giftApi.getInviteTask(product));
    }

    @Override
    public LoadResult<SignEveryDayBean> fetchSignStatus(ProductSummary product) {
        return requestCharge(giftApi.getSignStatus(product));
    }

    @Override
    public LoadResult<HaveGiftEventBean> fetchGiftEvent(ProductSummary product) {
        return requestCharge(giftApi.getGiftEventStatus(product));
    }

    @Override
    public LoadResult<WeChatShareBean> fetchWeChatShare(ProductSummary product) {
        return requestCharge(giftApi.getWeChatShare(product));
    }

    /**
     * A null list becomes an empty one. Each card becomes an InvestDetailInfo: the three times are
     * parsed with the pattern yyyy-MM-dd HH:mm:ss, and money is parsed with 0.0 as the fallback.
     */
    private List<InvestDetailInfo> toCardItems(List<MarketMyCardProfileBean> data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<InvestDetailInfo> cardItems = new ArrayList<>();
        for (MarketMyCardProfileBean item : data) {
            InvestDetailInfo detailInfo = new InvestDetailInfo();
            detailInfo.name = item.cardId;
            detailInfo.code = item.code;
            detailInfo.startDate = CommonUtil.parseDate(item.startTime, "yyyy-MM-dd HH:mm:ss");
            detailInfo.endDate = CommonUtil.parseDate(item.endTime, "yyyy-MM-dd HH:mm:ss");
            detailInfo.payTime = CommonUtil.parseDate(item.useTime, "yyyy-MM-dd HH:mm:ss");
            detailInfo.orderNo = item.description;
            detailInfo.amount = CommonUtil.parseDoubleOrDefault(item.money, 0.0);
            detailInfo.bankCard = item.productName;
            detailInfo.cardName = item.name;
            // The status feeds a chain: period keeps the raw status, unit its text, rate the value
            // normalizeUsage derives from period, and channel the label for rate. So period must
            // be set before rate, and rate before channel.
            detailInfo.period = item.status;
            detailInfo.unit = InvestDetailInfo.statusText(item.status);
            detailInfo.rate = InvestDetailInfo.normalizeUsage(detailInfo.period);
            detailInfo.channel = InvestDetailInfo.usageLabel(detailInfo.rate);
            // The card type is kept raw in count and as text in bankName.
            detailInfo.count = item.type;
            detailInfo.bankName = InvestDetailInfo.couponKindText(item.type);
            detailInfo.remark = item.from;
            detailInfo.sortNo = item.ruleIsTransfer;
            detailInfo.summary = item.title;
            detailInfo.detailText = item.subTitle;
            detailInfo.owner = item.iconImage;
            detailInfo.tag = item.shareUrl;
            cardItems.add(detailInfo);
        }
        return cardItems;
    }

    /**
     * Returns an empty list for null input, otherwise one CouponInfo per privilege in the same
     * order.
     */
    private List<CouponInfo> toPrivilegeItems(List<MarketPrivilegeBean> data) {
        List<CouponInfo> infos = new ArrayList<>();
        if (data == null) {
            return infos;
        }
        for (MarketPrivilegeBean item : data) {
            CouponInfo privilegeItem = new CouponInfo();
            privilegeItem.faceValue = item.money;
            privilegeItem.status = item.status;
            // validFrom holds the text for the raw status. couponType holds mapStatusCode's
            // mapping of it, and couponName the text for that mapped code, so couponName must be
            // set after couponType.
            privilegeItem.validFrom = CouponInfo.couponStatusText(item.status);
            privilegeItem.couponType = CouponInfo.mapStatusCode(item.status);
            privilegeItem.couponName = CouponInfo.couponStatusText(privilegeItem.couponType);
            // The begin and end times go to validTo and description, the money name to code and
            // the experience money type to count.
            privilegeItem.validTo = item.beginTime;
            privilegeItem.description = item.endTime;
            privilegeItem.code = item.moneyName;
            privilegeItem.count = item.expMoneyType;
            infos.add(privilegeItem);
        }
        return infos;
    }
}
