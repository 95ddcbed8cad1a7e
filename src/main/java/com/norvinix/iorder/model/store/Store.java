/*
 * Holds one store's profile as received from the API and answers questions the ordering flow asks
 * about it: which order types and payment types are offered, how delivery and shipping fees read
 * as text, table names, business hours and whether a newer menu must be fetched. The ApiObject
 * constructor parses the summary payload (identifiers, branch and visible stores, banners).
 * initStoreInfo or updateStoreInfoNoMenuVersion later fill the detail fields on the same instance:
 * app settings, order types, table data, tax flags and the point rule. Most lookups depend on that
 * second step, because the order-type, payment and fee methods read availableOrderTypes and
 * mAppSetting, which only updateStoreInfo sets. Business hours arrive through a separate call,
 * updateAvailBusinessHour, which merges into a map keyed by order-type code.
 */
package com.norvinix.iorder.model.store;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvinix.iorder.DB.CursorHelper;
import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.AppSetting;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.model.cart.order.type.DineInType;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.OrderTypeRule;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.point.PointRule;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.GsonMapDoubleAsIntFix;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Store implements Cloneable, Serializable {

    /**
     * Key strings for the server's data map, used by the parsers below; several other keys are
     * written as literals inside those parsers.
     */
    public static final String NAME                = "name";
    public static final String PHONE               = "phone";
    public static final String STORE_NAME          = "store_name";
    public static final String ADDRESS             = "address";
    public static final String ZIPCODE             = "zipcode";
    public static final String IDENTIFIER          = "identifier";
    public static final String iORDER_IDENTIFIER   = "iorder_identifier";
    public static final String STORE_ITEM_NAME     = "item_name";
    public static final String MENU_VERSION        = "menu_version";
    public static final String MENU_MODIFY_TIME    = "menu_modify_time";
    public static final String LATITUDE            = "latitude";
    public static final String LONGITUDE           = "longitude";
    public static final String BANNERS             = "banners";
    public static final String COVER_URL           = "cover";
    public static final String CUSTOM_ITEMS        = "custom_items";
    public static final String HAS_TAX_KEY         = "has_tax_key";
    public static final String LOGO_URL            = "logo";
    public static final String NEW_SUBMENU         = "new_submenu";
    public static final String TAX_ON_STORE_CREDIT = "tax_on_store_credit";

    protected String name;
    /**
     * Identifier from the iorder_identifier key; isEmpty treats a store without it as empty.
     */
    protected String serverStoreId;
    /**
     * Identifier from the item_name key; updateStoreInfo overwrites it only when that key is
     * present.
     */
    protected String awsStoreId;
    protected String appName;
    protected String appCode;
    private String mMemo;
    /**
     * Set from show_list. The ApiObject constructor needs the key because it unboxes the value
     * directly, while updateStoreInfo keeps the old value when the key is absent.
     */
    protected boolean isShowBrashStoreList;

    protected String address;
    protected String zipCode;
    protected String mPhone;
    protected Location location;

    /**
     * Taken from the summary payload; updateStoreInfo changes it only on the initStoreInfo path,
     * so it stays fixed through updateStoreInfoNoMenuVersion.
     */
    protected int menuVersion;
    /**
     * Number of tables; getTableNames builds one name per index from 0 up to this count minus one,
     * and zero means no table list.
     */
    protected int mTableLimit;
    /**
     * Custom table names keyed by the zero-based table index as a string, e.g. "0" for the first
     * table.
     */
    protected Map<String, String> mTableName;
    protected Date menuModifyDate;
    protected boolean mHasTaxKey;
    protected boolean mTaxOnStoreCredit;
    /**
     * Parsed form of pointRuleStr; after updateStoreInfo it is never null, even when the payload
     * has no rule.
     */
    protected PointRule mPointRule;
    /**
     * Raw point_rule JSON text as received, kept alongside the parsed rule.
     */
    private String pointRuleStr;
    private String mSha1;

    private AppSetting mAppSetting;
    /**
     * Order types the store offers, sorted by ascending code; null until updateStoreInfo runs.
     */
    private ArrayList<OrderType> availableOrderTypes;
    /**
     * Next available business hours keyed by the order-type code as a string, which is the same
     * key currentAvailBusinessHour builds from an OrderType.
     */
    protected HashMap<String, StoreBusinessHour> mAvailBusinessHour;

    /**
     * Raw business_hour map from the detail payload, handed out unchanged by getBusinessHourMap.
     */
    private Map businessHourMap;

    protected boolean mIsShowHolidayDialog;
    protected ArrayList mHolidayMsgArr;
    private String mBanner;
    private ArrayList mCarouselMessages;
    private String mLogoUrl;
    private String mCoverLogoUrl;


    /**
     * List of maps; getMenuStoreBannersUrls collects their url entries.
     */
    private ArrayList mMenuStoreBanners;
    private ArrayList mCustomNote;

    private boolean mNewMenus;

    /**
     * Lists of Store built by parseBranchStores, null when the payload list is empty or missing.
     */
    protected ArrayList branchStores;
    protected ArrayList visibleStores;

    public Store() {

    }

    /**
     * Restores only the server id from a database row; every other field stays at its default
     * until an update method runs.
     */
    public Store(Cursor cursor) {
        serverStoreId = CursorHelper.getString(cursor, "storeId");
    }

    /**
     * Reads the summary payload. A null result or response map leaves every field at its default.
     * Otherwise the data map must carry menu_version and show_list, since both are unboxed without
     * a null check.
     */
    public Store(ApiObject result) {
        if (result != null && result.getResponseMap() != null) {
            Map data = (Map) result.getResponseMap().get("data");

            // parseStore fills a throwaway Store with the same field reading used for branch
            // stores, and only four of its fields are copied here.
            Store store = parseStore(data);
            this.name = store.name;
            this.menuVersion = store.menuVersion;
            this.menuModifyDate = store.menuModifyDate;
            this.address = store.address;

            this.serverStoreId = (String) data.get(iORDER_IDENTIFIER);
            this.awsStoreId = (String) data.get(STORE_ITEM_NAME);

            // appCode must be assigned before parseBranchStores runs, because each parsed branch
            // copies this store's appCode at that moment.
            appName = (String) data.get("app_name");
            appCode = (String) data.get("app_code");
            mMemo = (String) data.get("description");
            branchStores = parseBranchStores((ArrayList) data.get("branch_stores"));
            visibleStores = parseBranchStores((ArrayList) data.get("visible_stores"));
            isShowBrashStoreList = (boolean) data.get("show_list");
            // Starts empty so updateAvailBusinessHour has a map to merge into.
            mAvailBusinessHour = new HashMap<>();
            // The optional keys below overwrite a field only when present and leave the default
            // otherwise.
            if (data.containsKey("show_holiday_dialog")) {
                mIsShowHolidayDialog = (boolean) data.get("show_holiday_dialog");
            }
            if (data.containsKey("holiday")) {
                mHolidayMsgArr = (ArrayList) data.get("holiday");
            }
            if (data.containsKey("carousel_messages")) {
                mCarouselMessages = (ArrayList) data.get("carousel_messages");
            }

            if (data.containsKey("logo")) {
                mLogoUrl = (String) data.get("logo");
            }

            if (data.containsKey("cover")) {
                mCoverLogoUrl = (String) data.get("cover");
            }

            if (data.containsKey(BANNERS)) {
                mMenuStoreBanners = (ArrayList) data.get(BANNERS);
            }

            if (data.containsKey(CUSTOM_ITEMS)) {
                mCustomNote = (ArrayList) data.get(CUSTOM_ITEMS);
            }

            if (data.containsKey(NEW_SUBMENU)) {
                mNewMenus = (boolean) data.get(NEW_SUBMENU);
            }

        }
    }


    public void setSha1(String sha1) {
        mSha1 = sha1;
    }

    public String getSha1() {
        return mSha1;
    }

    public boolean getNewMenus() {
        return mNewMenus;
    }


    public ArrayList getCustomNote() {
        return mCustomNote;
    }

    public String getmMemo() {
        return mMemo;
    }

    /**
     * Same detail parse as initStoreInfo, but the current menuVersion is kept.
     */
    public Store updateStoreInfoNoMenuVersion(ApiObject result) {
        return updateStoreInfo(result, false);
    }

    /**
     * Detail parse that also takes menu_version from the payload when the key exists.
     */
    public Store initStoreInfo(ApiObject result) {
        return updateStoreInfo(result, true);
    }

    /**
     * Delivery gives the delivery text and Ship the shipping text; other types and null give "".
     * Those getters return null when no tiers are set, so the result can still be null.
     */
    public String getShippingFeeStrBy(OrderType orderType) {
        String str = "";
        if (orderType == null) {
            return str;
        }
        if (orderType.getOrderTypeInt() == OrderType.Delivery) {
            str = getDeliveryFeeStr();
        } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
            str = getShippingFeeStr();
        }

        return str;
    }

    public String getShippingFeeNoteStrBy(OrderType orderType) {
        String str = "";
        // Any failure, including a null orderType or missing delivery or ship settings, is caught
        // and yields "".
        try {
            if (orderType.getOrderTypeInt() == OrderType.Delivery) {
                str = mAppSetting.getDelivery().getShippinFeeNote();
            } else if (orderType.getOrderTypeInt() == OrderType.Ship) {
                str = mAppSetting.getShip().getShippinFeeNote();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Returns null unless the store has ship settings with at least one fee tier; in that case it
     * returns the text built by parseShippingFeeStr.
     */
    public String getShippingFeeStr() {
        if (mAppSetting != null && mAppSetting.getShip() != null && mAppSetting.getShip().getShippingFeeV2() != null && !ArrayListHelper.isEmpty(mAppSetting.getShip().getShippingFeeV2())) {
            return parseShippingFeeStr(mAppSetting.getShip().getShippingFeeV2());
        }
        return null;
    }

    /**
     * Delivery counterpart of getShippingFeeStr, reading the delivery settings instead of the ship
     * settings.
     */
    public String getDeliveryFeeStr() {
        if (mAppSetting != null && mAppSetting.getDelivery() != null && mAppSetting.getDelivery().getShippingFeeV2() != null && !ArrayListHelper.isEmpty(mAppSetting.getDelivery().getShippingFeeV2())) {
            return parseDeliveryFeeStr(mAppSetting.getDelivery().getShippingFeeV2());
        }
        return null;
    }

    /**
     * Builds one block per non-null tier: a header naming the distance range in kilometres, then
     * the amount lines from getDeliveryFeeTierText, each followed by a newline. Meter holds
     * integer metres and is divided by 1000; for tiers with Meter 3000 and 5000 the headers span 0
     * to 3.0 and 3.0 to 5.0, and the last header also gets the farthest-distance suffix. Each
     * range starts at the previous entry's Meter, so the list is expected in ascending distance.
     */
    private String parseDeliveryFeeStr(ArrayList tierList) {
        String feeStr = "";
        String tierStr = "";


        for (int i = 0; i < tierList.size(); i++) {
            Map tier = (Map) tierList.get(i);
            if (tier != null) {
                String totalTierStr = "*超過%s公里，未滿%s公里";
                double feeMeter = 0;

                // A Meter that is missing or not an Integer leaves feeMeter at 0, so that header's
                // upper bound prints as 0.0.
                try {
                    feeMeter = new Double((int) tier.get("Meter")) / 1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                tierStr = getDeliveryFeeTierText(tier);

                // The first tier always starts at 0. String.valueOf(0) prints 0, while later
                // bounds print as doubles such as 3.0.
                if (i == 0) {
                    totalTierStr = String.format("*超過%s公里，未滿%s公里", String.valueOf(0), String.valueOf(feeMeter));
                } else if (tierList.size() > 1) {
                    Map preTier = (Map) tierList.get(i - 1);

                    totalTierStr = String.format("*超過%s公里，未滿%s公里", String.valueOf((new Double((int) preTier.get("Meter")) / 1000)), String.valueOf(feeMeter));
                    // Only the final tier of two or more gets the farthest-distance mark; a single
                    // tier takes the i == 0 branch and gets no mark.
                    if (tierList.size() > 1) {
                        if (i + 1 >= tierList.size()) {
                            totalTierStr += "(最遠外送距離)";
                        }
                    }
                }

                // Tier text from the no-tiers branch already ends with a newline, so that block
                // ends in a blank line.
                feeStr += totalTierStr + "\n" + tierStr + "\n";

            }
        }
        return feeStr;
    }

    /**
     * Same loop as parseDeliveryFeeStr, applied to ship tiers. The header pattern has no format
     * placeholders, so the distance arguments are ignored and every header is the same fixed text.
     * Only the last of two or more tiers gets the farthest-distance suffix.
     */
    private String parseShippingFeeStr(ArrayList tierList) {
        String feeStr = "";
        String tierStr = "";

        for (int i = 0; i < tierList.size(); i++) {
            Map tier = (Map) tierList.get(i);
            if (tier != null) {
                String totalTierStr = "*運費說明";
                double feeMeter = 0;

                try {
                    feeMeter = new Double((int) tier.get("Meter")) / 1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                tierStr = getShippingFeeTierText(tier);

                if (i == 0) {
                    totalTierStr = String.format("*運費說明", String.valueOf(0), String.valueOf(feeMeter));
                } else if (tierList.size() > 1) {
                    Map preTier = (Map) tierList.get(i - 1);
                    // This read is outside the try, so the previous tier must carry an Integer
                    // Meter.
                    double preFeeMeter = new Double((int) preTier.get("Meter")) / 1000;

                    totalTierStr = String.format("*運費說明", String.valueOf(preFeeMeter), String.valueOf(feeMeter));
                    if (tierList.size() > 1) {
                        if (i + 1 >= tierList.size()) {
                            totalTierStr += "(最遠外送距離)";
                        }
                    }
                }

                feeStr += totalTierStr + "\n" + tierStr + "\n";

            }
        }
        return feeStr;
    }

    /**
     * Renders one delivery tier as lines. With no Tiers list it returns a single unlimited-amount
     * line ending in a newline. Otherwise each sub-tier with both Amount and Fee gives a
     * below-amount line, with a Fee of -1 selecting the no-delivery wording, and a final line
     * applies the tier's own Fee to any other amount. Example: Fee 60 with sub-tiers {500, 100}
     * and {1000, -1} gives three lines: below $500 fee $100, below $1000 no delivery, other
     * amounts fee $60.
     */
    private String getDeliveryFeeTierText(Map tier) {
        ArrayList<String> list = new ArrayList<>();
        // A missing Fee counts as 0.
        int fee = 0;
        if (tier.get("Fee") != null) {
            fee = (int) tier.get("Fee");
        }
        if (!tier.containsKey("Tiers") || ArrayListHelper.isEmpty((ArrayList) tier.get("Tiers"))) {
            String str = " - 不限金額，外送費$" + String.valueOf(fee) + "\n";
            return str;
        }

        ArrayList tierVer2 = (ArrayList) tier.get("Tiers");

        for (int i = 0; i < tierVer2.size(); i++) {
            Map tierData = (Map) tierVer2.get(i);
            if (tierData != null) {
                // Sub-tiers lacking either key are skipped and produce no line.
                if (tierData.containsKey("Amount") && tierData.containsKey("Fee")) {
                    int amount = (int) tierData.get("Amount");
                    int tierFee = (int) tierData.get("Fee");
                    String amountStr = " - 金額未滿$" + String.valueOf(amount);
                    String feeStr = "";
                    if (tierFee == -1) {
                        feeStr = "，不外送";
                    } else {
                        feeStr = ", 外送費$" + String.valueOf(tierFee);
                    }

                    amountStr += feeStr;
                    list.add(amountStr);
                }

            }
        }
        list.add(" - 其餘金額，外送費$" + String.valueOf(fee));

        String str = TextUtils.join("\n", list);
        return str;
    }

    /**
     * Ship version of getDeliveryFeeTierText with the same line layout and the same -1 rule. Here
     * Fee is unboxed directly, so the tier must carry it.
     */
    private String getShippingFeeTierText(Map tier) {
        ArrayList<String> list = new ArrayList<>();
        int fee = (int) tier.get("Fee");

        if (!tier.containsKey("Tiers") || ArrayListHelper.isEmpty((ArrayList) tier.get("Tiers"))) {
            String str = " - 不限金額，運費$" + String.valueOf(fee) + "\n";
            return str;
        }

        ArrayList tierVer2 = (ArrayList) tier.get("Tiers");

        for (int i = 0; i < tierVer2.size(); i++) {
            Map tierData = (Map) tierVer2.get(i);
            if (tierData != null) {
                if (tierData.containsKey("Amount") && tierData.containsKey("Fee")) {
                    int amount = (int) tierData.get("Amount");
                    int tierFee = (int) tierData.get("Fee");
                    String amountStr = " - 金額未滿$" + String.valueOf(amount);
                    String feeStr = "";
                    if (tierFee == -1) {
                        feeStr = "，不宅配";
                    } else {
                        feeStr = ", 運費$" + String.valueOf(tierFee);
                    }

                    amountStr += feeStr;
                    list.add(amountStr);
                }

            }
        }
        list.add(" - 其餘金額，運費$" + String.valueOf(fee));

        String str = TextUtils.join("\n", list);
        return str;
    }

    /**
     * Fills the detail fields from the data map and returns this. app_settings and table_limit are
     * required, because the order-type parse reads from app_settings and table_limit is unboxed.
     * Fields guarded by containsKey keep their earlier value when the key is absent. name,
     * description, table names, business hours and pointRuleStr are replaced on every call and
     * become null when their key is missing.
     */
    private Store updateStoreInfo(ApiObject result, boolean isInit) {
        if (result != null && result.getResponseMap() != null) {
            Map data = (Map) result.getResponseMap().get("data");
            businessHourMap = (Map) data.get("business_hour");

            Map appSet = (Map) data.get("app_settings");
            //該店訂單類型 config 寫在appSet裏面
            parserOrderType(appSet);

            if (data.containsKey(STORE_ITEM_NAME)) {
                this.awsStoreId = (String) data.get(STORE_ITEM_NAME);
            }

            name = (String) data.get("name");

            mMemo = (String) data.get("description");

            mAppSetting = new AppSetting(appSet);
            mTableLimit = (int) data.get("table_limit");
            mTableName = (Map) data.get("table_name");

            if (data.containsKey("show_list")) {
                isShowBrashStoreList = (boolean) data.get("show_list");
            }

            if (data.containsKey("app_code")) {
                appCode = (String) data.get("app_code");
            }


            // An empty or missing point_rule still produces a PointRule built from null, so
            // getPointRule returns an object after this call.
            pointRuleStr = (String) data.get("point_rule");
            if (StringHelper.isEmpty(pointRuleStr)) {
                mPointRule = new PointRule(null);
            } else {
                GsonBuilder gsonBduilder = new GsonBuilder();
                TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
                };
                // Registers GsonMapDoubleAsIntFix for Map<String, Object>, so the point rule JSON
                // is read through that adapter and not through Gson's default map handling.
                gsonBduilder.registerTypeAdapter(mapTypeToken.getType(), new GsonMapDoubleAsIntFix());
                Map pointRuleMap = gsonBduilder.create().fromJson(pointRuleStr, new TypeToken<Map<String, Object>>() {
                }.getType());
                mPointRule = new PointRule(pointRuleMap);
            }


            // Reset before reading, so a payload without these keys reports false and not a value
            // left from an earlier call.
            mHasTaxKey = false;
            mTaxOnStoreCredit = false;
            if (DictHelper.containsKey(data, HAS_TAX_KEY)) {
                this.mHasTaxKey = (boolean) data.get(HAS_TAX_KEY);
            }
            if (DictHelper.containsKey(data, TAX_ON_STORE_CREDIT)) {
                this.mTaxOnStoreCredit = (boolean) data.get(TAX_ON_STORE_CREDIT);
            }

            if (data.containsKey("menu_version")) {
                if (isInit) {
                    this.menuVersion = (int) data.get("menu_version");
                }
            }

            if (data.containsKey("show_holiday_dialog")) {
                mIsShowHolidayDialog = (boolean) data.get("show_holiday_dialog");
            }

            if (data.containsKey("holiday")) {
                mHolidayMsgArr = (ArrayList) data.get("holiday");
            }


            if (data.containsKey("banner")) {
                mBanner = (String) data.get("banner");
            }
            if (data.containsKey("carousel_messages")) {
                mCarouselMessages = (ArrayList) data.get("carousel_messages");
            }

            if (data.containsKey("logo")) {
                mLogoUrl = (String) data.get("logo");
            }

            if (data.containsKey("cover")) {
                mCoverLogoUrl = (String) data.get("cover");
            }

            if (data.containsKey(ADDRESS)) {
                address = (String) data.get(ADDRESS);
            }

            if (data.containsKey(PHONE)) {
                mPhone = (String) data.get(PHONE);
            }
            if (data.containsKey(BANNERS)) {
                mMenuStoreBanners = (ArrayList) data.get(BANNERS);
            }

            if (data.containsKey(CUSTOM_ITEMS)) {
                mCustomNote = (ArrayList) data.get(CUSTOM_ITEMS);
            }

            if (data.containsKey(NEW_SUBMENU)) {
                mNewMenus = (boolean) data.get(NEW_SUBMENU);
            }
        }

        return this;
    }

    public String getAddress() {
        return address;
    }


    public PointRule getPointRule() {
        return mPointRule;
    }

    public String getPointRuleStr() {
        return pointRuleStr;
    }

    /**
     * Maps an order-type code to its rule in mAppSetting and returns that rule's payment types.
     * The result is null when the code is unknown, the rule is missing or the list is empty, so
     * callers never get an empty list. Requires updateStoreInfo to have set mAppSetting.
     */
    public ArrayList getPaymentTypes(int orderType) {
        OrderTypeRule orderSetting = null;
        switch (orderType) {
            case OrderType.ToGo:
                orderSetting = mAppSetting.getToGo();
                break;

            case OrderType.DineIn:
                orderSetting = mAppSetting.getDineIn();
                break;
            case OrderType.Delivery:
                orderSetting = mAppSetting.getDelivery();
                break;
            case OrderType.Ship:
                orderSetting = mAppSetting.getShip();
                break;
        }

        if (orderSetting != null) {
            if (ArrayListHelper.isEmpty(orderSetting.getPaymentTypes())) {
                return null;
            }
            return orderSetting.getPaymentTypes();
        } else {
            return null;
        }

    }

    /**
     * Returns the position of the first entry whose code matches paymentType. It returns 0 for an
     * empty list, a null type or no match, so 0 cannot tell a match at the head from a miss. For
     * example, codes [3, 1, 2] give 2 for type 2 and 0 for type 5.
     */
    public int getPaymentTypeIdx(ArrayList paymentTypes, PaymentType paymentType) {
        int idx = 0;
        if (ArrayListHelper.isEmpty(paymentTypes) || paymentType == null) {
            return idx;
        }

        for (int i = 0; i < paymentTypes.size(); i++) {
            if (((PaymentType) paymentTypes.get(i)).getPaymentTypeInt() == paymentType.getPaymentTypeInt()) {
                idx = i;
                break;
            }
        }
        return idx;
    }


    /**
     * True only when the order type's payment list contains the given code; a null order type or a
     * type without payment settings gives false.
     */
    public boolean isPaymentTypeEnable(OrderType orderType, int paymentType) {
        if (orderType == null) {
            return false;
        }

        ArrayList paymentTypes = getPaymentTypes(orderType.getOrderTypeInt());

        if (ArrayListHelper.isEmpty(paymentTypes)) {
            return false;
        }

        boolean isEx = false;
        for (int i = 0; i < paymentTypes.size(); i++) {
            if (((PaymentType) paymentTypes.get(i)).getPaymentTypeInt() == paymentType) {
                isEx = true;
                break;
            }
        }

        return isEx;
    }

    /**
     * Keeps the caller's payment type when it is still offered for this order type, otherwise
     * falls back to the first offered one; null when none are offered. orderType must not be null.
     */
    public PaymentType getAvailablePaymentType(OrderType orderType, PaymentType paymentType) {
        ArrayList paymentTypes = getPaymentTypes(orderType.getOrderTypeInt());
        if (ArrayListHelper.isEmpty(paymentTypes)) {
            return null;
        } else {
            //如果之前設定的付款方式有在該商店的勾選群內
            if (PaymentType.contain(paymentTypes, paymentType)) {
                return paymentType;
            } else {
                //沒有的話 回傳第一個付款方式
                PaymentType availablePaymentType = (PaymentType) paymentTypes.get(0);
                return availablePaymentType;
            }

        }
    }


    /**
     * Merges each entry of the data map into mAvailBusinessHour under its key as a string. An
     * existing key is overwritten, and keys not in this payload are kept. A null result or empty
     * data returns null and leaves the map untouched.
     */
    public HashMap<String, StoreBusinessHour> updateAvailBusinessHour(ApiObject result) {
        if (result == null || result.getResponseMap() == null) {
            return null;
        }
        Map data = (Map) result.getResponseMap().get("data");
        if (DictHelper.isEmpty(data)) {
            return null;
        }

        for (Object objEntry : data.entrySet()) {
            Map.Entry entry = (Map.Entry) objEntry;
            // Logs each raw entry to standard output.
            System.out.println((String) entry.getKey() + "/" + entry.getValue());
            StoreBusinessHour storeBusinessHour = new StoreBusinessHour(entry);

            if (mAvailBusinessHour == null) {
                mAvailBusinessHour = new HashMap<>();
            }
            mAvailBusinessHour.put(String.valueOf(entry.getKey()), storeBusinessHour);
        }

        return mAvailBusinessHour;
    }

    /*
        取得目前OrderType的清單第一筆
     */
    public Date currentAvailBusinessHour(OrderType orderType) {
        // Null when no hours are loaded or none exist for this order type's code; orderType must
        // not be null.
        if (DictHelper.isEmpty(mAvailBusinessHour) || DictHelper.isNull(mAvailBusinessHour, orderType.getOrderTypeIntStr())) {
            return null;
        }

        Date date = mAvailBusinessHour.get(orderType.getOrderTypeIntStr()).getFirstBusinessHourDate();
        return date;
    }

    /**
     * Rebuilds availableOrderTypes from the integer codes under OrderTypes, sorted ascending so
     * index 0 holds the lowest code. That first entry is the default in getDefaultAvailOrderType
     * and the fallback in getAvailOrderType. The sort runs before the emptiness check, so the
     * OrderTypes key must be present.
     */
    private void parserOrderType(Map map) {
        availableOrderTypes = new ArrayList<>();
        ArrayList list = (ArrayList) map.get("OrderTypes");
        Collections.sort(list);
        if (ArrayListHelper.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Integer orderType = (Integer) list.get(i);
            OrderType type = new OrderType(orderType);
            availableOrderTypes.add(type);
        }
    }

    // for multi branch stores
    private Store parseStore(Map store) {
        // Reads only the name, both identifiers, menu version, optional modify time and address.
        // menu_version must be present because it is unboxed, and menu_modify_time is parsed as an
        // ISO 8601 date only when non-null.
        Store storeItem = new Store();
        storeItem.name = (String) store.get(STORE_NAME);
        storeItem.awsStoreId = ((String) store.get(STORE_ITEM_NAME));
        storeItem.serverStoreId = (String) store.get(iORDER_IDENTIFIER);
        storeItem.menuVersion = (int) store.get(MENU_VERSION);

        if (!DictHelper.isNull(store, MENU_MODIFY_TIME)) {
            storeItem.menuModifyDate = DateHelper.parseIso8601Date((String) store.get(MENU_MODIFY_TIME));
        }
        storeItem.address = (String) store.get(ADDRESS);
        return storeItem;
    }

    /**
     * Null for an empty or missing list; null entries are skipped. Each branch inherits this
     * store's appCode as it stands at call time.
     */
    private ArrayList<Store> parseBranchStores(ArrayList stores) {
        if (ArrayListHelper.isEmpty(stores)) {
            return null;
        }

        ArrayList<Store> storeList = new ArrayList<>();
        for (int i = 0; i < stores.size(); i++) {
            Map storeData = (Map) stores.get(i);
            if (storeData != null) {
                Store item = parseStore(storeData);
                item.appCode = appCode;
                storeList.add(item);
            }
        }
        return storeList;
    }

    public String getServerStoreId() {
        return serverStoreId;
    }

    public String getAwsStoreId() {
        return awsStoreId;
    }

    public String getName() {
        return name;
    }

    public AppSetting getAppSetting() {
        return mAppSetting;
    }

    public ArrayList<OrderType> getAvailableOrderTypes() {
        return availableOrderTypes;
    }

    public OrderType getAvailableOrderType(int orderType) {
        // A code that is not offered, or an empty offer list, gives a new ToGo type rather than null.
        OrderType defType = new OrderType(OrderType.ToGo);
        if (ArrayListHelper.isEmpty(availableOrderTypes)) {
            return defType;
        }

        for (OrderType orderTypeItem : availableOrderTypes) {
            if (orderTypeItem.getOrderTypeInt() == orderType) {
                return orderTypeItem;
            }
        }

        return defType;
    }

    /**
     * Matches by order-type code, so a different OrderType instance with the same code counts as
     * offered.
     */
    public boolean containOrderType(OrderType orderType) {
        if (ArrayListHelper.isEmpty(availableOrderTypes) || orderType == null) {
            return false;
        }
        for (OrderType orderTypeItem : availableOrderTypes) {
            if (orderTypeItem.getOrderTypeInt() == orderType.getOrderTypeInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the lowest offered code, because parserOrderType sorts the list; null when none are
     * offered.
     */
    public OrderType getDefaultAvailOrderType() {
        if (ArrayListHelper.isEmpty(availableOrderTypes)) {
            return null;
        }
        return availableOrderTypes.get(0);
    }

    /**
     * Always a new DineInType with the RESERVE code, regardless of store data.
     */
    public DineInType getDefaultAvailDineInType() {
        return new DineInType(DineInType.RESERVE);
    }

    /**
     * Returns the given type if the store offers it, otherwise the first offered type. With no
     * offered types it returns ToGo.
     */
    public OrderType getAvailOrderType(OrderType orderType) {
        if (ArrayListHelper.isEmpty(availableOrderTypes)) {
            return new OrderType(OrderType.ToGo);
        } else if (availableOrderTypes.contains(orderType)) {
            // Reached when contains finds the type. That test relies on OrderType.equals, not on
            // the code comparison used by containOrderType.
            return orderType;
        }

        return availableOrderTypes.get(0);
    }


    /**
     * Null rather than an empty list when mTableLimit is 0. Example: a limit of 3 with only key
     * "1" named gives the default name for 1, the custom name, then the default name for 3.
     */
    public ArrayList<String> getTableNames(Context context) {
        ArrayList<String> tableNames = new ArrayList<>();
        if (mTableLimit == 0) {
            return null;
        }
        for (int i = 0; i < mTableLimit; i++) {
            tableNames.add(getTableName(context, i));
        }

        return tableNames;
    }

    /**
     * Looks up the custom name by the zero-based index. Without one, or when the lookup throws
     * (for instance when mTableName is null), it formats the table_number string with the
     * one-based number tableNumner + 1.
     */
    public String getTableName(Context context, Integer tableNumner) {
        try {
            String tableName = mTableName.get(tableNumner.toString());
            if (tableName != null) {
                return tableName;
            } else {
                return String.format(context.getString(R.string.table_number), tableNumner + 1);
            }
        } catch (Exception e) {
            return String.format(context.getString(R.string.table_number), tableNumner + 1);
        }
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setServerStoreId(String serverStoreId) {
        this.serverStoreId = serverStoreId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTableLimit() {
        return mTableLimit;
    }

    public HashMap<String, StoreBusinessHour> getAvailBusinessHour() {
        return mAvailBusinessHour;
    }

    public boolean isShowBrashStoreList() {
        return isShowBrashStoreList;
    }

    public ArrayList getVisibleStores() {
        return visibleStores;
    }


    /**
     * A null store or one without a server id counts as empty.
     */
    public static boolean isEmpty(Store store) {
        if (store == null || (StringHelper.isEmpty(store.getServerStoreId()))) {
            return true;
        }
        return false;
    }

    public boolean hasTaxKey() {
        return mHasTaxKey;
    }

    public boolean isTaxOnStoreCredit() {
        return mTaxOnStoreCredit;
    }

    public int getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(int menuVersion) {
        this.menuVersion = menuVersion;
    }

    /**
     * Returns false unless a menu is loaded and both stores are given. It is true when the local
     * and customize stores disagree on menu version, or when the local version differs from a
     * non-zero POS version and the customize store has new_submenu set. It is also true when the
     * loaded menu has a non-empty SHA-1 that differs from sha1. Example: local 5, customize 5, POS
     * 6 and new_submenu true give true; with POS 0, only the SHA-1 test can make it true.
     */
    public static boolean hasNewMenu(Store localStore, Store customizeStore, int posMenuVersion, String sha1) {
        Menu menu = iOrder.getMenu();
        String oldSha1 = "";
        if (menu != null && !StringHelper.isEmpty(menu.getmSha1())) {
            oldSha1 = menu.getmSha1();

        }
        if (localStore != null && customizeStore != null && menu != null) {
            return (localStore.getMenuVersion() != customizeStore.getMenuVersion()
                            || ((localStore.getMenuVersion() != posMenuVersion) && customizeStore.mNewMenus  && posMenuVersion!=0))
                            || ((!(oldSha1.equals(sha1))) && (!StringHelper.isEmpty(oldSha1)) );
        } else {
            return false;
        }
    }

    public boolean isShowHolidayDialog() {
        return mIsShowHolidayDialog;
    }

    public ArrayList getHolidayMsgArr() {
        return mHolidayMsgArr;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getBanner() {
        return mBanner;
    }

    public Map getBusinessHourMap() {
        return businessHourMap;
    }

    public ArrayList getCarouselMessages() {
        return mCarouselMessages;
    }

    /**
     * Description of the first carousel entry, or "" when there are none; an entry without a
     * description key yields null.
     */
    public String getFirstCarouselMessageDesc() {
        ArrayList list = mCarouselMessages;
        if (ArrayListHelper.isEmpty(list)) {
            return "";
        }
        String str = "";
        if (list.size() > 0) {
            Map info = (Map) list.get(0);
            str = (String) info.get("description");
        }
        return str;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getCoverLogoUrl() {
        return mCoverLogoUrl;
    }

    public ArrayList getMenuStoreBanners() {
        return mMenuStoreBanners;
    }

    /**
     * Collects the url value of every banner map in list order; null when there are no banners.
     */
    public ArrayList getMenuStoreBannersUrls() {
        ArrayList list = mMenuStoreBanners;
        if (ArrayListHelper.isEmpty(list)) {
            return null;
        }
        ArrayList urlList = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            urlList.add((String) ((Map) list.get(i)).get("url"));
        }

        return urlList;
    }

}
