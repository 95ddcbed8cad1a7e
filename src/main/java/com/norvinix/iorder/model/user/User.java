/*
 * Represents a member account, filled from one of three sources: a token-bearing API response that
 * supplies token, id and expiry; a local database Cursor row; or toWeibyUser, which fills profile
 * fields plus a list of associated users built by parseUsers. updateUserInfo later adds profile,
 * credit, point and group data, but only to a user that already holds a token. isEmpty treats a
 * user that lacks the token or the id as absent. The remaining methods format credit, points,
 * coupons, the group name and a member barcode for display.
 */
package com.norvinix.iorder.model.user;

import android.database.Cursor;

import com.norvinix.iorder.DB.CursorHelper;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.store.StoreUserGroup;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;
import com.norvinix.iorder.utility.StringNumberHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Needed because the response data arrives as raw Map and ArrayList values that are cast without
 * type checks.
 */
@SuppressWarnings("unchecked")
public class User
{
    public static final String MEMBER_BARCODE_PREFIX = "#*U*";
    public static final String WEIBY_USER_TYPE = "WeibyUser";

    private String mUserId;
    private String mName;
    private String mPhone;
    private double mServerStoreCredit;
    private double mPoint;
    private double mCoupons;

    private String mUserApiToken;
    private int mUserApiTokenExpireTime;
    private String mAddress;
    private String mEmail;

    private int mUserGroup;

    private String mPasswordSalt;
    private String mHashedPassword;
    private String mPassword;

    private String mCarrier;
    private String mBuyer;

    private String mFbId;

    private String mUserType;

    // Associated User Variables
    private ArrayList mUsers;

    private String mRegisterStoreItemName;
    private String mStoreId;
    private String mStoreName;

    /**
     * The last response stored by the ApiObject constructor or toWeibyUser. It stays null for
     * users built from a Cursor or with the no-argument constructor.
     */
    private ApiObject mApiObject;

    public User(){}

    public User(ApiObject apiObject)
    {
        // With no response data every field keeps its default, so isEmpty later reports this user
        // as empty.
        if (apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null)
            return;

        // Stored before the map and token checks, so a response rejected below is still kept here.
        mApiObject = apiObject;

        // Load iUser data map
        Map dataMap = (Map)apiObject.getResponseMap().get("data");

        // Validate the dict before process
        if (DictHelper.isEmpty(dataMap))
            return;

        // If API token is empty, it means result is not good
        if (DictHelper.isNull(dataMap, "api_token"))
            return;

        // Load data
        this.mUserApiToken = (String)dataMap.get("api_token");
        this.mUserId = (String)dataMap.get("user_id");
        // The (int) cast unboxes an Integer. A missing key throws NullPointerException, and any
        // other boxed type throws ClassCastException.
        this.mUserApiTokenExpireTime = (int)dataMap.get("expire_time");

        if (dataMap.containsKey("user_type"))
            this.mUserType = (String)dataMap.get("user_type");
    }

    /**
     * Overwrites this user's id, name, phone and address in place and returns this. It returns
     * null when the response has no usable data map, and unlike the constructor it needs no
     * api_token.
     */
    public User toWeibyUser(ApiObject apiObject){
        if (apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null)
            return null;

        mApiObject = apiObject;

        // Load iUser data map
        Map dataMap = (Map)apiObject.getResponseMap().get("data");

        // Validate the dict before process
        if (DictHelper.isEmpty(dataMap))
            return null;

        this.mUserId = (String) dataMap.get("user_id");
        this.mName = (String) dataMap.get("name");
        this.mPhone = (String) dataMap.get("phone");
        this.mAddress = (String) dataMap.get("address");

        if (dataMap.containsKey("user_type"))
            this.mUserType = (String)dataMap.get("user_type");

        // The list is replaced on each successful call, so earlier associated users are dropped.
        // When the users key is absent the list is empty rather than null.
        mUsers = new ArrayList<>();

        if (dataMap.containsKey("users")) {
            ArrayList users = (ArrayList) dataMap.get("users");

            for (int i = 0, len = users.size(); i < len; i++) {
                Map userMap = (Map) users.get(i);
                // Null entries are skipped, so the list can be shorter than the response array.
                if (userMap == null) continue;
                User user = parseUsers(userMap);
                mUsers.add(user);
            }
        }

        return this;
    }

    /**
     * Builds a detached User from one entry. It gets no api token, so User.isEmpty returns true
     * for it and updateUserInfo on it does nothing.
     */
    private User parseUsers(Map userMap){
        User user = new User();
        user.setUserId((String)userMap.get("user_id"));
        user.setName((String)userMap.get("name"));
        user.setPhone((String)userMap.get("phone"));
        user.setAddress((String)userMap.get("address"));
        // Numbers go through String.valueOf and then Double.valueOf, so an Integer 12, a Double
        // 12.0 and the text "12" all become 12.0.
        if (userMap.containsKey("point"))
            user.setPoint(Double.valueOf(String.valueOf(userMap.get("point"))));
        if (userMap.containsKey("store_credit"))
            user.setServerStoreCredit(Double.valueOf(String.valueOf(userMap.get("store_credit"))));
        user.setStoreName((String)userMap.get("store_name"));

        user.setRegisterStoreItemName((String)userMap.get("register_store_item_name"));
        user.setStoreId((String)userMap.get("store_identifier"));

        if (userMap.containsKey("user_type"))
            user.setUserType((String)userMap.get("user_type"));

        if (userMap.containsKey("coupons"))
            user.setCoupons(Double.valueOf(String.valueOf(userMap.get("coupons"))));

        return user;
    }

    public User(Cursor cursor)
    {
        mUserApiToken = CursorHelper.getString(cursor, "userToken");
        mUserId =  CursorHelper.getString(cursor, "userID");
        mPhone = CursorHelper.getString(cursor, "phone");

        // getColumnIndex returns -1 when the column is absent, so a query without userType leaves
        // mUserType null.
        if (cursor.getColumnIndex("userType") > -1)
            mUserType = CursorHelper.getString(cursor, "userType");
    }

    /**
     * True for a null user, or when StringHelper.isEmpty reports the token or the id as empty.
     */
    public static boolean isEmpty(final User user){
        if (user == null || StringHelper.isEmpty(user.getUserApiToken()) || StringHelper.isEmpty(user.mUserId))
            return true;

        return false;
    }

    public void updateUserInfo(ApiObject apiObject)
    {
       // The response is silently ignored unless a token is already held, so this call must follow
       // a token-bearing load or setUserApiToken.
       if (!this.isUserApiTokenExisted())
           return;

        if (apiObject != null && apiObject.getResponseMap() != null && apiObject.getResponseMap().get("data") != null)
        {
            // Load iUser data map
            Map dataMap = (Map)apiObject.getResponseMap().get("data");

            // Load data
            this.mName = (String)dataMap.get("name");
            // Name, phone and address are overwritten even when their keys are absent, because
            // Map.get then returns null.
            this.mPhone = (String)dataMap.get("phone");
            this.mAddress = (String)dataMap.get("address");

            // Store credit, company_serial, carrier and coupons keep their previous values when
            // their keys are absent.
            if (dataMap.containsKey("store_credit"))
                this.mServerStoreCredit = Double.valueOf(String.valueOf(dataMap.get("store_credit")));

            // The point key is read without a presence check. A missing key becomes the text
            // "null", which Double.valueOf rejects with NumberFormatException.
            this.mPoint = Double.valueOf(String.valueOf(dataMap.get("point")));

            // Needs an Integer value, for the same unboxing reason as expire_time.
            this.mUserGroup = (int)dataMap.get("user_group");

            if (dataMap.containsKey("company_serial"))
                this.mBuyer = (String)dataMap.get("company_serial");

            if (dataMap.containsKey("carrier"))
                this.mCarrier = (String)dataMap.get("carrier");

            if (dataMap.containsKey("coupons"))
                this.mCoupons = Double.valueOf(String.valueOf(dataMap.get("coupons")));
        }
    }

    public boolean isUserApiTokenExisted(){
        return !StringHelper.isEmpty(mUserApiToken);
    }

    public String getUserApiToken()        { return mUserApiToken;             }

    public int getUserGroup(){
        return  mUserGroup;
    }

    /**
     * Looks up the shared group map using the group number as text; for example, group 3 uses key
     * "3". Returns null when the map is empty or has no entry for that key.
     */
    public String getUserGroupDisplayName()
    {
        Map<String, StoreUserGroup> userGroupMap = iOrder.getStoreUserGroup();

        StoreUserGroup group = DictHelper.isEmpty(userGroupMap) ? null : userGroupMap.get(String.valueOf(mUserGroup));
        return group == null ? null : group.getName();
    }

    public String getPhone(){
        return mPhone;
    }

    public String getName()
    {
        // Never returns null; a missing name comes back as an empty string.
        return StringHelper.isEmpty(this.mName) ? "" : mName;
    }

    public double getServerStoreCredit(){
        return mServerStoreCredit;
    }

    public String getDisplayStoreCreditStr(){
        return StringNumberHelper.displayThousandStr(this.mServerStoreCredit);
    }

    public String getDisplayPointStr(){
        return StringNumberHelper.displayThousandStr(this.mPoint);
    }

    public int getPoint(){
        // The cast truncates toward zero, so 12.9 points returns 12.
        return (int)mPoint;
    }

    public String getUserId(){
        return mUserId;
    }

    /**
     * Ids of up to 10 characters are used whole. Longer ids lose their last 11 characters, so a
     * 15-character id keeps its first 4 and an 11-character id yields an empty string.
     */
    private String getUserBarcodeId(String userId)
    {
        if (userId.length() <= 10)
            return userId;

        return userId.substring(0, userId.length() - 11);
    }

    public String getUserType() {
        return mUserType;
    }

    public String getUserBarCodeStr()
    {
        // For example, the id ABCDEFGHIJKLMNO gives #*U*ABCD. An empty id gives an empty string
        // with no prefix.
        return StringHelper.isEmpty(mUserId) ? "" : MEMBER_BARCODE_PREFIX + getUserBarcodeId(mUserId);
    }

    public String getAddress(){
        return mAddress;
    }

    public String getBuyer() {
        return mBuyer;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public String getEmail(){
        return mEmail;
    }

    public ArrayList getUsers(){
        return mUsers;
    }

    public void setUserApiToken(String userApiToken)        { this.mUserApiToken = userApiToken;            }

    public void setBuyer(String buyer){
        this.mBuyer = buyer;
    }

    public void setCarrier(String carrier){
        this.mCarrier = carrier;
    }

    public void setAddress(String address){
        this.mAddress = address;
    }

    public void setName(String firstName)
    { this.mName = firstName; }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setPoint(double point){
        mPoint = point;
    }

    public void setServerStoreCredit(double amount){
        this.mServerStoreCredit = amount;
    }

    public void setUserId(String userId){
        this.mUserId = userId;
    }

    public void setUserApiTokenExpireTime(int expireTime){
        this.mUserApiTokenExpireTime = expireTime;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setEmail(String email){
        this.mEmail = email;
    }

    public void setPasswordSalt(String passwordSalt){
        this.mPasswordSalt = passwordSalt;
    }

    public void setHashedPassword(String hashedPassword){
        this.mHashedPassword = hashedPassword;
    }

    public void setUserGroup(int userGroup){
        this.mUserGroup = userGroup;
    }

    public void setUserType(String userType)
    { this.mUserType = userType; }

    public void setUsers(ArrayList users){
        this.mUsers = users;
    }

    public void setRegisterStoreItemName(String registerStoreItemName){
        this.mRegisterStoreItemName = registerStoreItemName;
    }

    public void setStoreId(String storeId){
        this.mStoreId = storeId;
    }

    public void setStoreName(String storeName){
        this.mStoreName = storeName;
    }

    public String getRegisterStoreItemName(){
        return mRegisterStoreItemName;
    }

    public String getStoreId(){
        return mStoreId;
    }

    public String getStoreName(){
        return mStoreName;
    }

    /**
     * Requires mApiObject, which only the ApiObject constructor or toWeibyUser sets. Otherwise the
     * toString call throws NullPointerException.
     */
    public String getUserApiObject(){
        return mApiObject.toString();
    }

    public double getCoupons(){
        return mCoupons;
    }

    public void setCoupons(double coupons){
        this.mCoupons = coupons;
    }

    public String getDisplayCouponsStr(){
        return StringNumberHelper.displayThousandStr(this.mCoupons);
    }

}
