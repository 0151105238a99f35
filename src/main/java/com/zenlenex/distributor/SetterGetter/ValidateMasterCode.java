/*
 * Model of a master-code check reply: a result code, a message for the user, and a data object
 * with the accepted code that EnterCouponCodeActivity adds to the list.
 */
package com.zenlenex.distributor.SetterGetter;

public class ValidateMasterCode {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
