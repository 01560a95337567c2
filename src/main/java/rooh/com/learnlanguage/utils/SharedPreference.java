/*
 * Stores and reads five string settings: the language code, native-text visibility, font size,
 * notification timer and an ad counter. All five live in one private preferences file named
 * "PreferencesName", keyed by constants from Constants. Each setter writes one key with apply,
 * which updates the in-memory copy at once and writes to disk in the background, so a read right
 * after a set sees the new value. Values are kept as strings, so numeric settings must be parsed
 * by the caller.
 */
package rooh.com.learnlanguage.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    /**
     * Every method repeats this file name locally; setters and getters share data only while all
     * of these names match.
     */
    public static void setLanguageCode(Context context, String code) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.PREFERENCE_LANGUAGE_STORE, code);
        editor.apply();
    }

    public static String getLanguageCode(Context context) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        // Falls back to "en" when nothing is stored, the same value DownloadUtils writes after a
        // failed database download.
        return preferences.getString(Constants.PREFERENCE_LANGUAGE_STORE, "en");
    }

    public static void setNativeTextVisible(Context context, String code) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.GLOBAL_NATIVE_TEXT_VISIBLE, code);
        editor.apply();
    }

    public static String getNativeTextVisible(Context context) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        // Returns "" when unset, unlike getLanguageCode and getAddCounter, which have non-empty
        // defaults.
        return preferences.getString(Constants.GLOBAL_NATIVE_TEXT_VISIBLE, "");
    }

    public static void setFontSize(Context context, String code) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.GLOBAL_FONT_SIZE_PREFERENCE, code);
        editor.apply();
    }

    public static String getFontSize(Context context) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        // Returns "" when unset; Integer.parseInt on that throws NumberFormatException, so check
        // for it before converting the font size.
        return preferences.getString(Constants.GLOBAL_FONT_SIZE_PREFERENCE, "");
    }


    public static void setNotificationTimer(Context context, String code) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.GLOBAL_NOTIFICATION_TIMER, code);
        editor.apply();
    }

    public static String getNotificationTimer(Context context) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(Constants.GLOBAL_NOTIFICATION_TIMER, "");
    }


    /**
     * The counter is stored as text, so the count 3 is saved as "3"; changing it means reading,
     * parsing, adding and writing the new text back.
     */
    public static void setAddCounter(Context context, String code) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.ADVERTISEMENT_COUNTER, code);
        editor.apply();
    }

    public static String getAddCounter(Context context) {
        String PREFERENCE_LANGUAGE_STORE_NAME = "PreferencesName";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_LANGUAGE_STORE_NAME, Context.MODE_PRIVATE);
        // Defaults to "0", so a first read parses cleanly as zero.
        return preferences.getString(Constants.ADVERTISEMENT_COUNTER, "0");
    }


}
