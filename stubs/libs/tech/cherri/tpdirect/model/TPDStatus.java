/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.model;

/** Per-field status of the card form: 0 valid, 1 empty, 2 and 3 bad format. */
public class TPDStatus {

    private final int mCardNumberStatus;
    private final int mExpirationDateStatus;
    private final int mCcvStatus;

    public TPDStatus(int cardNumberStatus, int expirationDateStatus, int ccvStatus) {
        mCardNumberStatus = cardNumberStatus;
        mExpirationDateStatus = expirationDateStatus;
        mCcvStatus = ccvStatus;
    }

    public int getCardNumberStatus() {
        return mCardNumberStatus;
    }

    public int getExpirationDateStatus() {
        return mExpirationDateStatus;
    }

    public int getCcvStatus() {
        return mCcvStatus;
    }

    /** A prime needs every field valid. */
    public boolean isCanGetPrime() {
        return mCardNumberStatus == 0 && mExpirationDateStatus == 0 && mCcvStatus == 0;
    }
}
