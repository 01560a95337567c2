/*
 * Imports a downloaded language database file into the app's local database. getDataBaseFromSdCard
 * checks that the file exists under the app's root directory. It then opens the file through
 * ExternalDBHelper, getNativeContent reads each phrase's _id and the word column named by
 * Constants.SELECTED_LANGUAGE_CODE, and insertNativeData passes those pairs to
 * DatabaseAccessor.insertData. When no exception reaches insertNativeData's catch,
 * IS_DOWNLOADED_COMPLETED becomes true and a showing download dialog gives way to a confirmation.
 * When a read or write throws, the flag is cleared, the language code is reset to "en" in
 * Constants and SharedPreference, and an error snackbar is shown.
 */
package rooh.com.learnlanguage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.dialog.Dialogs;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;
import rooh.com.learnlanguage.utils.Utils;

public class NativeDataLoad {
    /**
     * Stays null until the first successful initDB and is never reset, so getCategory can read the
     * downloaded file only after an import has created it.
     */
    private static ExternalDBHelper dbHelper;

    /**
     * Asks for both database handles right away so that a failure to open the file surfaces here,
     * inside the caller's try block.
     */
    private static synchronized void initDB(Context context) throws Exception {
        if (dbHelper == null) {
            dbHelper = new ExternalDBHelper(context);
            dbHelper.getReadableDatabase();
            dbHelper.getWritableDatabase();
        }

    }

    /*
     Opens the downloaded language database and copies its content into the local database
     **/
    public static void getDataBaseFromSdCard(Context context) {
        // This must be the same path ExternalDBHelper gives SQLiteOpenHelper, because this check
        // and the later read refer to the same file.
        String rootDirPath = Utils.getRootDirPath(context) + "/Learn_Japanese_Content/jpDownloaded_db.db";
        File checkFile = new File(rootDirPath);

        if (checkFile.exists()) {

            // This handle only confirms that the file opens; the data is read through dbHelper,
            // and this handle is closed once the import returns. If the file is missing, nothing
            // runs and no flags change.
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(checkFile, null);
            boolean opened = database.isOpen();
            Log.e("appdebug", "Its open? " + opened);

            if (opened) {

                // getNativeContent and insertNativeData catch their own exceptions, so this catch
                // mainly handles failures from initDB.
                try {
                    initDB(context);
                    getNativeContent(context);
                } catch (Exception e) {
                    Log.e("appdebug", "Error  -> " + e.getMessage());
                    Utils.errorSnackBar(context, "Data processing Error. Please try again");
                    Constants.IS_DOWNLOADED_COMPLETED = false;
                    Constants.SELECTED_LANGUAGE_CODE = "en";
                    SharedPreference.setLanguageCode(context, "en");
                    e.printStackTrace();
                }
                database.close();
            }
        }
    }

    /**
     * Maps category rows as DatabaseAccessor.getCategory does, but from the downloaded file and
     * with no ORDER BY. Before any import dbHelper is null, so the catch returns an empty list.
     */
    public static ArrayList<Phrase> getCategory(){
        ArrayList<Phrase> category=new ArrayList<>();
        try {

            SQLiteDatabase database=dbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM category", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    int id=cursor.getInt(0);
                    String name=cursor.getString(1);
                    String image=cursor.getString(3);
                    Log.e("appdebug","->  "+name);

                    phrase.setId(id+"");
                    phrase.setEnglishWord(name);
                    phrase.setImage(image);

                    category.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

        return category;
    }

    /**
     * Reads _id and the selected-language column from every phrase row in the downloaded file. A
     * null word becomes "", so insertData writes an empty string instead of null.
     */
    private static void getNativeContent(Context context) {

        ArrayList<Phrase> nativeData = new ArrayList<>();
        try {

            SQLiteDatabase database = dbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT  _id, " + Constants.SELECTED_LANGUAGE_CODE + " FROM " + Constants.PHRASE_TABLE_NAME, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Phrase phrase = new Phrase();

                    String id = cursor.getString(0);     //id
                    String native_word = cursor.getString(1);
                    if (native_word == null) native_word = "";

                    phrase.setId(id);
                    phrase.setNativeWord(native_word);
                    nativeData.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            Utils.errorSnackBar(context, "Data processing Error. Please try again");
            Constants.IS_DOWNLOADED_COMPLETED = false;
            Constants.SELECTED_LANGUAGE_CODE = "en";
            SharedPreference.setLanguageCode(context, "en");
            e.printStackTrace();
            // Returning here keeps a partly read list from being passed to insertNativeData.
            return;
        }

        // Runs only after a successful read.
        insertNativeData(context,nativeData);
    }

    /**
     * initDB is a no-op if DatabaseAccessor is already open. After the insert, the shared
     * connection is closed and reopened so DatabaseAccessor's static handles remain open for later
     * callers.
     */
    private static void insertNativeData(Context context, ArrayList<Phrase> nativeData) {
        try {
            DatabaseAccessor.initDB(context);
            DatabaseAccessor.insertData(nativeData);
            DatabaseAccessor.closeDB();
            DatabaseAccessor.initDB(context);

            // insertData swallows its own errors, so true here means no exception escaped this
            // block, not that every row was written.
            Constants.IS_DOWNLOADED_COMPLETED = true;

            // The confirmation message appears only when the download dialog exists and is
            // showing; otherwise only the flag changes.
            if (Dialogs.downloadDialog != null && Dialogs.downloadDialog.isShowing()) {
                Dialogs.downloadDialog.dismiss();

                new Dialogs().messageDialog(context, "Selected", context.getResources().getString(R.string.language_changed_message), false);

            }
        } catch (Exception e) {
            // Applies the same reset as the other catches in this class: the flag is cleared and
            // the language falls back to "en".
            Constants.IS_DOWNLOADED_COMPLETED = false;
            Constants.SELECTED_LANGUAGE_CODE = "en";
            SharedPreference.setLanguageCode(context, "en");
            Utils.errorSnackBar(context, "Data processing Error. Please try again");
            e.printStackTrace();
        }
    }

    /**
     * A Helper class to open the database.
     */


    public static class ExternalDBHelper extends SQLiteOpenHelper {

        /**
         * DOWNLOADED_DATABASE_VERSION with empty onCreate and onUpgrade: the file is used as
         * downloaded, and these callbacks never change its schema.
         */
        ExternalDBHelper(Context context) {
            // Passes the full path of the downloaded file instead of a bare database name, so
            // SQLiteOpenHelper opens the file that getDataBaseFromSdCard checked.
            super(context, Utils.getRootDirPath(context) + "/Learn_Japanese_Content/jpDownloaded_db.db", null, Constants.DOWNLOADED_DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
