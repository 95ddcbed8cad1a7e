/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

public class TPDMerchant {

    /** Google Pay is never available here, so the merchant's settings are not kept. */
    public void setSupportedNetworks(TPDCard.CardType[] supportedNetworks) {
    }

    public void setSupportedAuthMethods(TPDCard.AuthMethod[] supportedAuthMethods) {
    }
}
