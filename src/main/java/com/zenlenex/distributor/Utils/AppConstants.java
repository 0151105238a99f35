/*
 * Declares an empty public class with no fields, methods or constants.
 */
package com.zenlenex.distributor.Utils;

public class AppConstants {
}
