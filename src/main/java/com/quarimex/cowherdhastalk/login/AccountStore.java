/*
 * Saves and reads the login account and token as strings in one private SharedPreferences file,
 * obtained from the MyApp instance on every call.
 */
package com.quarimex.cowherdhastalk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarimex.cowherdhastalk.MyApp;

//保存云信登录信息
public class AccountStore {

    private static final String ACCOUNT_KEY = "account";
    private static final String TOKEN_KEY = "token";

    public static void saveAccount(String account) {
        write(ACCOUNT_KEY, account);
    }

    public static String getAccount() {
        return read(ACCOUNT_KEY);
    }

    public static void saveToken(String token) {
        write(TOKEN_KEY, token);
    }

    public static String getToken() {
        return read(TOKEN_KEY);
    }

    private static void write(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so a read right after a save sees the
        // new value.
        editor.commit();
    }

    private static String read(String key) {
        // Returns null when the key was never written.
        return prefs().getString(key, null);
    }

    static SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
