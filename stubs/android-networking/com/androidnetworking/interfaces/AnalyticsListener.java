/* Part of the stand-in for the com.androidnetworking library (see AndroidNetworking). */
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
