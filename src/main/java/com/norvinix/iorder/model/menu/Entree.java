/*
 * Builds a menu entree from a map, holding its prices, photo, combo links and point settings, and
 * formats values for display. The option, collection and upgrade-combo index lists come from the
 * map, while the matching object lists are attached later through setters. The base and
 * in-collection prices both pass through MenuHelper with the same priceOverWrite map, and
 * CurrencyHelper formats them. Point and discount settings are stored as doubles and turned into
 * labels here.
 */
package com.norvinix.iorder.model.menu;

import android.content.Context;
import android.text.SpannableString;

import com.norvinix.iorder.utility.BooleanHelper;
import com.norvinix.iorder.utility.CurrencyHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Entree extends BaseItem implements Serializable {

    private static final long serialVersionUID = 2999779881993156471L;

    private int categoryIndex;
    private int subcategoryIndex;
    private int entreeType;
    private double priceInCollection;
    private String photo;
    private String photoNote;
    private String menuuuid;
    private String barcode;
    private boolean comboOnly;

    private ArrayList optionIndexes;
    private ArrayList collectionIndexes;
    private ArrayList upgradeComboEntreeIndexes; //this combo entree indexes will be used to choose the upgrade combo entree.
    private ArrayList options;
    private ArrayList collections;
    private ArrayList upgradeComboEntrees;
    private boolean isCoupponItem;
    private boolean mExcludeOrderPointGain;
    private boolean mEnablePointGain;
    private boolean mEnablePointRedeem;
    private double mPointGain;
    private double mPointRedeem;
    private double mPointDiscount;
    private String mStoreNote;
    private boolean mEntreeRedeemed;
    private double mDiscountSettings;

    public Entree() {

    }

    public Entree(Map dict) {
        this.menuuuid = (String) dict.get("menu_uuid");
        this.index = (Integer) dict.get("index");
        this.name = (String) dict.get("name");
        this.availability = (Integer) dict.get("availability");
        this.disabled = (Integer) dict.get("disabled");
        this.storeOnly = (Integer) dict.get("store_only");
        this.categoryIndex = (Integer) dict.get("category_index");
        this.subcategoryIndex = (Integer) dict.get("subcategory_index");
        this.entreeType = (Integer) dict.get("entree_type");
        // Converting through a string accepts either an Integer or a Double, for example 120
        // becomes "120" and then 120.0. A missing key gives "null", which throws
        // NumberFormatException.
        this.price = Double.valueOf(String.valueOf(dict.get("price")));
        this.priceInCollection = Double.valueOf(String.valueOf(dict.get("price_in_collection")));
        this.photo = (String) dict.get("photo");
        this.photoNote = (String) dict.get("photo_note");
        this.barcode = (String) dict.get("barcode");
        this.comboOnly = BooleanHelper.toBoolean((Integer) dict.get("combo_only"));
        this.priceOverWrite = (Map) dict.get("price_overwrite");
        this.optionIndexes = (ArrayList) dict.get("option_indexes");
        this.collectionIndexes = (ArrayList) dict.get("collection_indexes");
        this.upgradeComboEntreeIndexes = (ArrayList) dict.get("combo_entree_indexes");
        this.mExcludeOrderPointGain = BooleanHelper.toBoolean((Integer) dict.get("exclude_order_point_gain"));
        this.mEnablePointGain = BooleanHelper.toBoolean((Integer) dict.get("enable_point_gain"));
        this.mEnablePointRedeem = BooleanHelper.toBoolean((Integer) dict.get("enable_point_redeem"));
        this.mPointGain = Double.valueOf(String.valueOf(dict.get("point_gain")));
        this.mPointRedeem = Double.valueOf(String.valueOf(dict.get("point_redeem")));
        this.mPointDiscount = Double.valueOf(String.valueOf(dict.get("point_discount")));
        this.mDiscountSettings = Double.valueOf(String.valueOf(dict.get("discount_settings")));
        // Without the key, the note stays null.
        if (dict.containsKey("store_note"))
            mStoreNote = ((String) dict.get("store_note"));
        // Entrees built from a map are never coupon items until setCoupponItem marks them.
        this.isCoupponItem = false;
    }

    public void setEntreeType(int i) {
        this.entreeType = i;
    }

    public boolean isCombo() {
        // Only the type code 1 counts as a combo.
        if (this.entreeType == 1) {
            return true;
        }
        return false;
    }

    public ArrayList getOptionIndexes() {
        return optionIndexes;
    }

    public ArrayList getCollectionIndexes() {
        return collectionIndexes;
    }

    public ArrayList getUpgradeComboEntreeIndexes() {
        return upgradeComboEntreeIndexes;
    }

    public ArrayList getCollections() {
        return collections;
    }

    public void setCollections(ArrayList collections) {
        this.collections = collections;
    }

    public ArrayList getOptions() {
        return options;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    public ArrayList getUpgradeComboEntrees() {
        return upgradeComboEntrees;
    }

    public void setUpgradeComboEntrees(ArrayList upgradeComboEntrees) {
        this.upgradeComboEntrees = upgradeComboEntrees;
    }

    public final String getPhotoURL(String storeIdStr) {
        String urlString = "";
        try {
            // A blank or null photo yields an empty URL. URLEncoder turns a space into "+", so "a
            // b.jpg" is appended as "a+b.jpg".
            if (!StringUtils.isBlank(this.photo)) {
                urlString = this.s3Url(storeIdStr) + URLEncoder.encode(this.photo, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlString;
    }

    private String s3Url(String storeIdStr) {
        // The store id is inserted into the path without encoding.
        return "https://photos.example/example-store/Example_Store_" + storeIdStr + "/";
    }

    public final String getOriginPriceString() {
        return CurrencyHelper.getDisplayDecimalNumber(price);
    }

    public final SpannableString getPriceInCollectionString(Context context) {
        // An in-collection price of 0 after the override yields an empty label.
        if (this.getPriceInCollection() == 0) {
            return new SpannableString("");
        }

        String originalPrice = CurrencyHelper.getDisplayDecimalNumber(this.getOriginalPriceInCollection());
        String newPrice = CurrencyHelper.getDisplayDecimalNumber(this.getPriceInCollection());

        // When the two prices are equal, the plain label shows the original in-collection price.
        // When they differ, the discount label receives both prices.
        SpannableString spannableString = new SpannableString(originalPrice);
        if (this.getOriginalPriceInCollection() != this.getPriceInCollection()) {
            return CurrencyHelper.discountStr(context, originalPrice, newPrice);
        }
        return spannableString;
    }

    /**
     * Being final, this keeps every subclass returning the raw stored price.
     */
    @Override
    public final double getOriginPrice() {
        return this.price;
    }

    public final double getOriginalPriceInCollection() {
        return this.priceInCollection;
    }

    public final String getOriginalPriceInCollectionString() {
        return CurrencyHelper.getDisplayDecimalNumber(priceInCollection);
    }

    public double getPriceInCollection() {

        // The in-collection price uses the same override map as getPrice, but through a separate
        // MenuHelper rule.
        return MenuHelper.userGroupCollectionPrice(this.priceInCollection, priceOverWrite);
    }


    public String getPhotoNote() {
        return photoNote;
    }

    public boolean isComboOnly() {
        return comboOnly;
    }

    public boolean isExcludeOrderPointGain() {
        return mExcludeOrderPointGain;
    }

    public boolean isEnablePointGain() {
        return mEnablePointGain;
    }

    public boolean isEnablePointRedeem() {
        return mEnablePointRedeem;
    }

    public double getPointGain() {
        return mPointGain;
    }

    public String getDisplayPointGainStr() {
        // The cast truncates, so 2.9 points shows as 2.
        return "品項贈" + String.valueOf((int) mPointGain) + "點";
    }

    public double getPointRedeem() {
        return mPointRedeem;
    }

    public double getPointDiscount() {
        return mPointDiscount;
    }

    public boolean isEntreeRedeemed() {
        return mEntreeRedeemed;
    }

    public void setEntreeRedeemed(boolean entreeRedeem) {
        this.mEntreeRedeemed = entreeRedeem;
    }

    public String getDisplayRedeemRuleText() {
        // Math.round rounds halves up, so 2.5 becomes 3; example: a redeem value of 100.0 and a
        // discount of 10.0 give "100點 折 10元".
        String pointRedeem = String.valueOf(Math.round(mPointRedeem));
        String pointDiscount = String.valueOf(Math.round(mPointDiscount));

        return (pointRedeem + "點" + " 折 " + pointDiscount + "元");
    }

    public String getStoreNote(){
        return mStoreNote;
    }

    public int getSubcategoryIndex() {
        return subcategoryIndex;
    }

    public boolean isCoupponItem() {
        return isCoupponItem;
    }

    public void setCoupponItem(boolean coupponItem) {
        isCoupponItem = coupponItem;
    }

    public double getmDiscountSettings() {
        return mDiscountSettings;
    }
    public String getmDiscountSettingsStr() {
        String discountSetting="";
        // The double is truncated to pick a case. Codes outside 0 to 3 match no case and return
        // the empty string, just as 0 does.
        switch ((int)mDiscountSettings) {
            case 0:
                discountSetting="";
                break;
            case 1:
                discountSetting="僅會員可參與優惠活動";
                break;
            case 2:
                discountSetting="僅VIP會員可參與優惠活動";
                break;
            case 3:
                discountSetting="一律不參與優惠活動";
                break;

        }
        return discountSetting;
    }
    public void setmDiscountSettings(double mDiscountSettings) {
        this.mDiscountSettings = mDiscountSettings;
    }

    public String getMenuuuid() {
        return menuuuid;
    }
}
