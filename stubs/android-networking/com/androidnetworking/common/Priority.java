/* Part of the stand-in for the com.androidnetworking library (see AndroidNetworking). */
package com.androidnetworking.common;

public enum Priority {
    IMMEDIATE
}
