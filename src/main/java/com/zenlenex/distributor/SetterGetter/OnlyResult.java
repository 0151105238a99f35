/*
 * Holds only a reply's result code; EnterCouponCodeActivity treats "1" as a successful save.
 */
package com.zenlenex.distributor.SetterGetter;

public class OnlyResult {

    private String code;

    public String getCode() {
        return code;
    }
}
