/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.callback;

import tech.cherri.tpdirect.model.TPDStatus;

public interface TPDFormUpdateListener {
    void onFormUpdated(TPDStatus status);
}
