/*
 * Keeps the dealer's login session in a private SharedPreferences file, through one preferences
 * handle and one editor opened in the constructor. createLoginSession writes the profile strings
 * with the login and online flags and commits them together; getDealerDetails reads those keys
 * back into a new map. isLoggedIn and isOnline read the flags, SetONOFF rewrites only the online
 * flag, and logoutUser wipes the file; every write method ends in commit.
 */
package com.zenlenex.distributor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    SharedPreferences pref;
    /**
     * Shared by all write methods; edits staged on it stay pending until commit, which each public
     * write method calls before returning.
     */
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Preference keys for the profile values; they are public static and not final, so reassigning
     * one changes the key every instance reads and writes afterwards.
     */
    public static String USERS_ID = "users_id";
    public static String USER_ID = "user_id";
    public static String VAR_KEY = "key";
    public static String STATUS = "status";
    public static String IS_DELETED = "is_deleted";
    public static  String NAME = "name";
    public static String PASSWORD = "password";
    public static  String EMAIL = "email";
    public static String MOBILE = "mobile";
    public static String PROFILE_PIC = "profile_pic";
    public static String USER_TYPE = "user_type";
    public static String DATE_ADDED = "date_added";
    public static String DATE_MODIFIED = "date_modified";
    public static String APP_VERSION = "app_version";

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "GPADealer";
    private static final String IS_LOGIN = "Dealer";
    private static final String IS_ONLINE = "IsOnline";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String users_id, String user_id, String key, String openStatus,
                                   String isDeleted, String name, String password, String email,
                                   String mobile, String profile_pic, String user_type,
                                   String date_added, String date_modified, String app_version) {
        // Both flags are set true on every login, so a fresh session reports online until
        // SetONOFF(false) is called.
        editor.putBoolean(IS_LOGIN, true);
        editor.putBoolean(IS_ONLINE,true);
        editor.putString(USERS_ID,users_id);
        editor.putString(USER_ID, user_id);
        editor.putString(VAR_KEY, key);
        editor.putString(STATUS, openStatus);
        editor.putString(IS_DELETED, isDeleted);
        editor.putString(NAME, name);
        // The password is not kept on the device; the session key stands for the login.
        editor.remove(PASSWORD);
        editor.putString(EMAIL, email);
        editor.putString(MOBILE, mobile);
        editor.putString(PROFILE_PIC, profile_pic);
        editor.putString(USER_TYPE, user_type);
        editor.putString(DATE_ADDED, date_added);
        editor.putString(DATE_MODIFIED, date_modified);
        editor.putString(APP_VERSION, app_version);
        editor.commit();
    }

        /**
         * Builds a new map on each call, with one entry per key below; a key never written maps to
         * null instead of being left out.
         */
        public HashMap<String, String> getDealerDetails() {
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(USERS_ID, pref.getString(USERS_ID, null));
        user.put(USER_ID, pref.getString(USER_ID, null));
        user.put(VAR_KEY, pref.getString(VAR_KEY, null));
        user.put(STATUS, pref.getString(STATUS, null));
        user.put(IS_DELETED, pref.getString(IS_DELETED, null));
        user.put(NAME, pref.getString(NAME, null));
        // createLoginSession removes this key, so after a login this entry reads null.
        user.put(PASSWORD, pref.getString(PASSWORD, null));
        user.put(EMAIL, pref.getString(EMAIL, null));
        user.put(MOBILE, pref.getString(MOBILE, null));
        user.put(PROFILE_PIC, pref.getString(PROFILE_PIC, null));
        user.put(USER_TYPE, pref.getString(USER_TYPE, null));
        user.put(DATE_ADDED, pref.getString(DATE_ADDED, null));
        user.put(DATE_MODIFIED, pref.getString(DATE_MODIFIED, null));
        user.put(APP_VERSION, pref.getString(APP_VERSION, null));


        return user;
    }

    /**
     * Clears every key in the file, including both flags, so isLoggedIn and isOnline return false
     * afterwards.
     */
    public void logoutUser(){
        editor.clear();
        editor.commit();
    }




    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }
    public boolean isOnline(){
        return pref.getBoolean(IS_ONLINE, false);
    }

    /**
     * Touches only the online flag; the login flag and profile values stay, so a dealer can be
     * logged in and offline at once.
     */
    public void SetONOFF(boolean online){
        editor.putBoolean(IS_ONLINE, online);
        editor.commit();
    }


}
