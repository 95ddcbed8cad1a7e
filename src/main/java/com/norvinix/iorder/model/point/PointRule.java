/*
 * Interprets a point-program configuration map. PMEnabled switches the module on or off, PGIndex
 * and PRIndex pick the active entries in PGRules and PRRules, and a gain rule may carry ExcludeApp
 * and ExcludeTransaction maps keyed by order-type and payment codes. isGainEnable and
 * isRedeemEnable decide whether points apply to an order, and the get*Str methods turn the chosen
 * rules into display sentences. Every query re-reads the map given to the constructor; nothing is
 * cached.
 */
package com.norvinix.iorder.model.point;

import com.google.gson.internal.LinkedTreeMap;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PointRule {
    public static final String POINT_ENABLE_KEY = "PMEnabled";
    public static final String POINT_EXCLUDE_APP_KEY = "ExcludeApp";
    public static final String POINT_EXCLUDE_TRANSACTION_KEY = "ExcludeTransaction";
    public static final String POINT_GAIN_RULES_KEY = "PGRules";
    public static final String POINT_REDEEM_RULES_KEY = "PRRules";
    public static final String POINT_GAIN_INDEX_KEY = "PGIndex";
    public static final String POINT_REDEEM_INDEX_KEY = "PRIndex";

    /**
     * A null map makes every check report disabled and every string method return the empty
     * string.
     */
    private Map mPointRule;

    public PointRule(Map rule) {
        mPointRule = rule;
    }

    public boolean isPointModuleEnable() {
        if (mPointRule == null ) return false;

        // A non-null map must hold a Boolean under PMEnabled, because the value is unboxed.
        Boolean isPMEnabled = (Boolean)mPointRule.get(POINT_ENABLE_KEY);
        if (isPMEnabled)
            return true;
        return false;

    }

    /**
     * Earning needs the module on, an active gain rule, and both exclusion checks passing; each
     * helper returns false when its code is flagged true. Example: with ExcludeApp {"1": true} and
     * an order type whose int is 1, pointExcludeApp returns false, so this returns false.
     */
    public boolean isGainEnable(OrderType orderType, PaymentType paymentType) {
        boolean isPointModuleEnable = isPointModuleEnable();
        if (isPointModuleEnable) {
            if (getPointGainRule() == null) return false;

            if (pointExcludeApp(orderType) == false) return false;
            if (pointExcludeTransaction(paymentType) == false) return false;

            return true;

        }

        return false;
    }

    /**
     * Redeeming checks only the module flag and the active redeem rule; the exclusion maps are not
     * consulted.
     */
    public boolean isRedeemEnable() {
        boolean isPointRedeemEnable = false;
        if (isPointModuleEnable()) {
            if (getPointRedeemRule() != null) {
                 isPointRedeemEnable = true;
            }
        }

        return isPointRedeemEnable;
    }

    /**
     * Collects the labels of order types and payment types whose exclusion flag is false and puts
     * them into one sentence. It returns the empty string when there is no active gain rule or
     * when neither map has a false flag.
     */
    public String getPointRuleStr() {

        Map gainRule = getPointGainRule();
        if (gainRule == null)
            return "";

        String excludeApp = "";
        String excludeTransaction = "";

        if (gainRule.containsKey("ExcludeApp")) {
            Set set;
            Map.Entry me;
            Map excludeAppMap = (Map)gainRule.get("ExcludeApp");
            set = excludeAppMap.entrySet();
            Iterator i = set.iterator();

            while(i.hasNext()) {
                me = (Map.Entry)i.next();
                // Each value must be a Boolean; every false entry appends its label and a
                // one-character separator.
                if ((Boolean)me.getValue() == false)
                    excludeApp += getOrderTypeStr((String) me.getKey()) + "、";
            }

            if (!StringHelper.isEmpty(excludeApp)) {
                // Drops the trailing separator, so the labels for "0" and "2" end up joined by one
                // separator.
                excludeApp = excludeApp.substring(0, excludeApp.length() - 1);
            }

        }

        if (gainRule.containsKey("ExcludeTransaction")) {
            Set excludeTransactionSet;
            Map.Entry excludeTransactionMe;
            Map excludeTransactionMap = (Map)gainRule.get("ExcludeTransaction");
            excludeTransactionSet = excludeTransactionMap.entrySet();
            Iterator i = excludeTransactionSet.iterator();

            while(i.hasNext()) {
                excludeTransactionMe = (Map.Entry)i.next();
                if ((Boolean)excludeTransactionMe.getValue() == false)
                    excludeTransaction += getPaymentTypeStr((String)excludeTransactionMe.getKey()) + "、";
            }

            if (!StringHelper.isEmpty(excludeTransaction)) {
                excludeTransaction = excludeTransaction.substring(0, excludeTransaction.length() - 1);
            }
        }

        // If only one of the two lists is non-empty, the other slot in the sentence stays blank.
        if (!StringHelper.isEmpty(excludeApp) || !StringHelper.isEmpty(excludeTransaction))
            return "本店限“" + excludeApp + "”且使用“" + excludeTransaction + "”付款開放集點";
        else
            return "";
    }

    // 0 現金、2 儲值、11 信用卡、Google Pay、70 匯款、71 貨到付款、80 LINE Pay、82 街口支付、94 全盈支付
    private String getPaymentTypeStr(String paymentCode) {
        // Codes are string keys of the exclusion map, and any code not in the switch returns the
        // empty string.
        String paymentType = "";
        switch (paymentCode) {
            case "0":
                paymentType = "現金";
                break;
            case "2":
                paymentType = "儲值";
                break;
            case "11":
                paymentType = "信用卡、Google Pay";
                break;
            case "80":
                paymentType = "LINE Pay";
                break;
            case "82":
                paymentType = "街口支付";
                break;
            case "94":
                paymentType = "全盈支付";
                break;
            case "70":
                paymentType = "匯款";
                break;
            case "71":
                paymentType = "貨到付款";
                break;
        }

        return paymentType;
    }

    /**
     * Only codes "0" to "3" have labels; any other order-type code maps to the empty string.
     */
    private String getOrderTypeStr(String orderTypeInt) {
        String orderTypeStr = "";

        switch (orderTypeInt) {
            case "0":
                orderTypeStr = "自取";
                break;
            case "1":
                orderTypeStr = "內用";
                break;
            case "2":
                orderTypeStr = "外送";
                break;
            case "3":
                orderTypeStr = "宅配";
                break;
        }

        return orderTypeStr;
    }

    public String getGainRuleStr() {

        String gainRuleStr = "";
        Map gainRule = getPointGainRule();
        if (gainRule == null)
            return gainRuleStr;

        // Max is compared by its string form, so only a value that prints exactly as "0" means no
        // cap; any other value is shown with a points unit.
        String max = String.valueOf(gainRule.get("Max"));

        if (max.equals("0"))
            max = "無上限";
        else
            max = "上限" + gainRule.get("Max") + "點";

        // Unit is the spend needed per award and Award is the points earned. For example, Unit
        // 100, Award 1 and Max 50 reads as 1 point for every 100 spent, capped at 50 per order.
        gainRuleStr = "獲得點數：每" + gainRule.get("Unit") + "元可獲得" + gainRule.get("Award") + "點,每筆訂單集點" + max;

        return gainRuleStr;
    }

    public String getRedeemRuleStr() {
        String redeemRuleStr = "";
        Map redeemRule = getPointRedeemRule();
        if (redeemRule == null)
            return redeemRuleStr;

        String max;
        // Both branches read Unit, Award and Max the same way, and only the units differ: under
        // "0" the cap is in points, while under "1" Award is a percentage and the cap is in
        // currency. Any other index returns the empty string.
        switch (getPointRedeemIndex()) {
            case "0":
                max = String.valueOf(redeemRule.get("Max"));
                if (max.equals("0"))
                    max = "無上限";
                else
                    max = "上限" + redeemRule.get("Max") + "點";
                redeemRuleStr = "兌點規則：每" + redeemRule.get("Unit") + "點可折扣" + redeemRule.get("Award") + "元,每筆訂單兑點" + max;
                break;
            case "1":
                max = String.valueOf(redeemRule.get("Max"));
                if (max.equals("0"))
                    max = "無上限";
                else
                    max = "上限" + redeemRule.get("Max") + "元";
                redeemRuleStr = "兌點規則：每" + redeemRule.get("Unit") + "點可折扣" + redeemRule.get("Award") + "％,每筆訂單兑點" + max;
                break;
        }

        return redeemRuleStr;
    }

    /**
     * Returns false only when the payment type's exclude code is a key mapped to true; a missing
     * rule, map or key returns true. The map must be a LinkedTreeMap with boolean values, or the
     * casts fail.
     */
    private boolean pointExcludeTransaction(PaymentType paymentType) {
        if (getPointGainRule() == null)
            return true;

        if (getPointGainRule().containsKey("ExcludeTransaction")) {
            LinkedTreeMap excludeTransactionMap = (LinkedTreeMap) getPointGainRule().get("ExcludeTransaction");
            int paymentTypeInt = paymentType.getExcludeTransactionInt();

            //有找到對應的 PaymentType
            if (excludeTransactionMap.containsKey(String.valueOf(paymentTypeInt))) {
                boolean isExcludeApp = (boolean)excludeTransactionMap.get(String.valueOf(paymentTypeInt));
                if (isExcludeApp == true)
                    return false;
            }
        }

        return true;
    }

    /**
     * The same test for order types: it returns false only when the order type's int, as a string
     * key, maps to true.
     */
    private boolean pointExcludeApp(OrderType orderType) {
        if (getPointGainRule() == null)
            return true;

        if (getPointGainRule().containsKey("ExcludeApp")) {
            LinkedTreeMap excludeAppMap = (LinkedTreeMap) getPointGainRule().get("ExcludeApp");
            //有找到對應的 orderType
            if (excludeAppMap.containsKey(String.valueOf(orderType.getOrderTypeInt()))) {
                boolean isExcludeApp = (boolean)excludeAppMap.get(String.valueOf(orderType.getOrderTypeInt()));
                if (isExcludeApp == true)
                    return false;
            }
        }

        return true;
    }

    /**
     * Looks up PGRules, then the entry keyed by PGIndex as a string, so PGIndex 2 selects
     * PGRules.get("2"). It returns null when either one is absent.
     */
    private Map getPointGainRule() {
        if (mPointRule != null && mPointRule.containsKey(POINT_GAIN_RULES_KEY)) {
            Map pointGainRules = (Map)mPointRule.get(POINT_GAIN_RULES_KEY);
            if (pointGainRules == null) return null;

            return (Map)pointGainRules.get(getPointGainIndex());
        }

        return null;
    }


    private Map getPointRedeemRule() {
        if (mPointRule !=null && mPointRule.containsKey(POINT_REDEEM_RULES_KEY)) {
            Map pointRedeemRules = (Map) mPointRule.get(POINT_REDEEM_RULES_KEY);
            if (pointRedeemRules == null) return null;

            // PRIndex == 0 為固定金額折扣, PRIndex == 1 為比例折扣
            return (Map) pointRedeemRules.get(getPointRedeemIndex());
        }

        return null;
    }

    /**
     * PGIndex must be present as an Integer, since it is unboxed; this is reached only once
     * PGRules exists.
     */
    private String getPointGainIndex() {
        return String.valueOf(((Integer) mPointRule.get(POINT_GAIN_INDEX_KEY)).intValue());
    }

    /**
     * PRIndex must be an Integer; getRedeemRuleStr calls this again after getPointRedeemRule to
     * choose its wording.
     */
    private String getPointRedeemIndex() {
        return String.valueOf(((Integer) mPointRule.get(POINT_REDEEM_INDEX_KEY)).intValue());
    }

}
