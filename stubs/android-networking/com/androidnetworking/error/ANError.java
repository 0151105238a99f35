/* Part of the stand-in for the com.androidnetworking library (see AndroidNetworking): a failed request. */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
