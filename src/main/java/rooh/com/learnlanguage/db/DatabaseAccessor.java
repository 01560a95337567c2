/*
 * Static access layer for the app's local SQLite database, which is opened once through
 * DataBaseHelper and shared by all callers through static fields. initDB must run before any other
 * method, since each one dereferences myDbHelper, rdb or wdb; closeDB releases them and nulls them
 * so a later initDB opens them again. Read methods run a raw query, copy each cursor row into a
 * Phrase or a plain value, and log and swallow any exception, so callers get whatever was
 * collected before the failure (often an empty list, 0 or ""). The phrase table's main word column
 * is chosen at run time from Constants.SELECTED_LANGUAGE_CODE, and insertData adds and fills that
 * column with words handed over by NativeDataLoad.
 */
package rooh.com.learnlanguage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;

public class DatabaseAccessor {

    /**
     * Shared by getVocabularyItem and secondVocabularyItemGenerate: the first pass fills it and
     * the second edits its entries by position. Each getVocabularyItem call replaces it with a new
     * list, so a list returned earlier is not changed by a later call.
     */
    private static ArrayList<Phrase> vocabularyList;
    /**
     * Null means "not initialised"; initDB and closeDB use it as their guard, and most query
     * methods call it directly, so they need initDB to have run first.
     */
    private static DataBaseHelper myDbHelper;
    /**
     * Opened once in initDB; the update methods, insertData and existsColumnInTable use these
     * handles, while the query methods ask myDbHelper for a readable database each time.
     */
    private static SQLiteDatabase rdb, wdb;

    /**
     * Repeated calls do nothing until closeDB has cleared myDbHelper. synchronized keeps two
     * threads from both seeing null and building two helpers.
     */
    public static synchronized void initDB(Context context) throws Exception {
        if (myDbHelper == null) {
            myDbHelper = new DataBaseHelper(context);
            myDbHelper.openDataBase();
            rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the helper and both handles, then resets all three to null so the guard in initDB
     * builds fresh ones next time; a second call does nothing.
     */
    public static synchronized void closeDB() {
        if (myDbHelper != null) {
            myDbHelper.close();
            rdb.close();
            wdb.close();
            myDbHelper = null;
            rdb = null;
            wdb = null;
        }
    }

    /**
     * Returns every category row ordered by ascending _id, reading columns 0, 1 and 3 by position
     * (column 2 is not read). The int id becomes a string by concatenation, e.g. 7 becomes "7".
     */
    public static ArrayList<Phrase> getCategory(){
        ArrayList<Phrase> category=new ArrayList<>();
        try {

            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM category  order by _id ASC", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    int id=cursor.getInt(0);
                    String name=cursor.getString(1);
                    String image=cursor.getString(3);


                    phrase.setId(id+"");
                    phrase.setEnglishWord(name);
                    phrase.setImage(image);

                    category.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug", "Error  ->  " + e.getMessage());
            e.printStackTrace();
        }

        return category;
    }

    /**
     * category_id is bound as a query argument, not spliced into the SQL. Each row maps onto a
     * Phrase the same way as in getBookmarkData and getAllPhrase.
     */
    public static ArrayList<Phrase> getCategoryItem(String category_id){
        ArrayList<Phrase> phrases=new ArrayList<>();
        try {

            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + Constants.PHRASE_TABLE_NAME + " WHERE category_id=?", new String[]{category_id});

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    String id= String.valueOf(cursor.getInt(0));     //id
                    // The word column is looked up by name: the lowercased
                    // Constants.SELECTED_LANGUAGE_CODE, e.g. "en" reads column "en".
                    // getColumnIndex returns -1 when no such column exists.
                    String word=cursor.getString(cursor.getColumnIndex(Constants.SELECTED_LANGUAGE_CODE.toLowerCase()));   //word
                    String generic_word=cursor.getString(3);
                    String own_word_one=cursor.getString(10);
                    String own_word_two=cursor.getString(11);
                    String pin_yin=cursor.getString(4);
                    int bookmark=cursor.getInt(5);
                    // The sound name is column 6 with "_f" appended, e.g. "0012" becomes "0012_f".
                    // getQuizQuestionSound builds the same name for a single id.
                    String sound_badge=cursor.getString(6)+"_f";

                    phrase.setId(id);
                    phrase.setEnglishWord(word);
                    phrase.setPronounceWord(generic_word);
                    phrase.setNativeWord("");
                    phrase.setPinyin(pin_yin);
                    phrase.setSound(sound_badge);
                    phrase.setBookmark(bookmark);

                    // A null column leaves the Phrase's own default for that field in place
                    // instead of storing null.
                    if (own_word_one!=null)
                    phrase.setOwnLanguageOne(own_word_one);

                    if (own_word_two!=null)
                    phrase.setOwnLanguageTwo(own_word_two);

                    phrases.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

        return phrases;
    }

    /**
     * Fills the shared vocabularyList from rows whose lan_code equals language_code, then lets
     * secondVocabularyItemGenerate add pronunciation, pinyin and bookmark from the
     * nativeLanguageCode rows. The returned list is the static field itself.
     */
    public static ArrayList<Phrase> getVocabularyItem(String language_code, String nativeLanguageCode){

        vocabularyList=new ArrayList<>();
        try {

            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + Constants.VOCABULARY_TABLE + " Where lan_code= ?", new String[]{language_code});

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    String id= String.valueOf(cursor.getInt(0));     //id
                    // Keeps the text before the first "@", e.g. "abc@xyz" gives "abc"; a word
                    // without "@" is kept whole after trimming.
                    String word=cursor.getString(2).trim();
                    String[] s=word.split("@");
                    word = s[0];
                    int bookmark=cursor.getInt(3);

                    // The id is zero-padded to four digits, e.g. id "7" gives "0007"; ids of five
                    // or more digits are printed in full, so 12345 stays "12345".
                    String sound_badge=String.format("%04d", Integer.parseInt(id));


                    phrase.setId(id);
                    phrase.setEnglishWord(word);
                    phrase.setNativeWord("");
                    phrase.setSound(sound_badge);
                    phrase.setBookmark(bookmark);

                    phrase.setOwnLanguageOne("");
                    phrase.setOwnLanguageTwo("");

                    vocabularyList.add(phrase);
                }
                cursor.close();
            }

            // The second pass runs only when the first query did not throw, because it sits inside
            // the same try.
            secondVocabularyItemGenerate( nativeLanguageCode);
            }catch (Exception e) {

            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

        return vocabularyList;
    }

    /**
     * For each native-language row, the part of word after "@" becomes the pronounce word and the
     * part before becomes the pinyin, e.g. "abc@xyz" sets pinyin "abc" and pronounce "xyz". A word
     * without "@" gives a one-element array, so s[1] throws and the catch ends the pass, leaving
     * the remaining entries without these fields.
     */
    private static void secondVocabularyItemGenerate(String native_code){

        try {

            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT word_id, word,favorite FROM " + Constants.VOCABULARY_TABLE + " Where lan_code= ?", new String[]{native_code});

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    String id= String.valueOf(cursor.getInt(0));     //id
                    String word=cursor.getString(1);
                    Log.e("appdebug", word);

                    String[] s=word.split("@");
                    String pronounce_word = s[1];
                    word = s[0];


                    // Positions come from word_id, not from a search: word_id 5 updates
                    // vocabularyList.get(4). This holds only while the entry at index word_id-1 is
                    // the phrase with that id; a word_id beyond the list size throws and ends the
                    // pass through the catch below.
                    int pos = Integer.parseInt(id)-1;
                    vocabularyList.get(pos).setPronounceWord(pronounce_word);
                    vocabularyList.get(pos).setPinyin(word);
                    // The bookmark from the native-language row replaces the one read in the first
                    // pass; updateBookMarkVocabulary writes to these same native-language rows.
                    vocabularyList.get(pos).setBookmark(cursor.getInt(2));
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Returns only phrase rows whose favorite column is 1, mapped as in getCategoryItem;
     * updateBookMark sets that column.
     */
    public static ArrayList<Phrase> getBookmarkData(){

        ArrayList<Phrase> phrases=new ArrayList<>();
        try {

            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + Constants.PHRASE_TABLE_NAME + " WHERE favorite= 1 ", null);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    String id= String.valueOf(cursor.getInt(0));     //id
                    String word=cursor.getString(cursor.getColumnIndex(Constants.SELECTED_LANGUAGE_CODE.toLowerCase()));   //word
                    String generic_word=cursor.getString(3);
                    String own_word_one=cursor.getString(10);
                    String own_word_two=cursor.getString(11);
                    String pin_yin = cursor.getString(4);
                    int bookmark=cursor.getInt(5);
                    String sound_badge=cursor.getString(6)+"_f";

                    phrase.setId(id);
                    phrase.setEnglishWord(word);
                    phrase.setPronounceWord(generic_word);
                    phrase.setNativeWord("");
                    phrase.setSound(sound_badge);
                    phrase.setPinyin(pin_yin);
                    phrase.setBookmark(bookmark);
                    if (own_word_one!=null)
                        phrase.setOwnLanguageOne(own_word_one);

                    if (own_word_two!=null)
                        phrase.setOwnLanguageTwo(own_word_two);

                    phrases.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

        return phrases;
    }

    /**
     * Returns every phrase row with the same mapping as getCategoryItem. There is no ORDER BY, so
     * rows come back in whatever order SQLite returns them.
     */
    public static ArrayList<Phrase> getAllPhrase() {

        ArrayList<Phrase> phrases=new ArrayList<>();
        try {
            SQLiteDatabase database=myDbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + Constants.PHRASE_TABLE_NAME, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    Phrase phrase=new Phrase();

                    String id= String.valueOf(cursor.getInt(0));     //id
                    String word=cursor.getString(cursor.getColumnIndex(Constants.SELECTED_LANGUAGE_CODE.toLowerCase()));   //word
                    String generic_word=cursor.getString(3);
                    String own_word_one=cursor.getString(10);
                    String own_word_two=cursor.getString(11);
                    String pin_yin = cursor.getString(4);
                    int bookmark=cursor.getInt(5);
                    String sound_badge=cursor.getString(6)+"_f";

                    phrase.setId(id);
                    phrase.setEnglishWord(word);
                    phrase.setPronounceWord(generic_word);
                    phrase.setNativeWord("");
                    phrase.setPinyin(pin_yin);
                    phrase.setSound(sound_badge);
                    phrase.setBookmark(bookmark);

                    if (own_word_one!=null)
                        phrase.setOwnLanguageOne(own_word_one);

                    if (own_word_two!=null)
                        phrase.setOwnLanguageTwo(own_word_two);

                    phrases.add(phrase);
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("appdebug e ", e.getMessage());
            e.printStackTrace();
        }

        return phrases;
    }

    /**
     * Writes value into favorite on the phrase row whose _id matches; the id is bound as an
     * argument. If no row matches, nothing changes and no error is raised.
     */
    public static void updateBookMark(String id, int value){

        try {
            ContentValues cv = new ContentValues();
            cv.put("favorite", value);    //These Fields should be your String values of actual column names
            wdb.update(Constants.PHRASE_TABLE_NAME, cv, "_id = ?", new String[]{id});
            Log.e("appdebug","Bookmark id "+id);

        } catch (Exception e) {
            Log.e("appdebug", "exception+ " + e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Updates only the row for Constants.NATIVE_LANGUAGE_CODE with the given word_id, which is the
     * row secondVocabularyItemGenerate reads the bookmark from. The id and language code are
     * joined into the WHERE text, not bound.
     */
    public static void updateBookMarkVocabulary(String id, int value){

        try {
            ContentValues cv = new ContentValues();
            cv.put("favorite", value);
            wdb.update(Constants.VOCABULARY_TABLE, cv, "lan_code='"+Constants.NATIVE_LANGUAGE_CODE +"' AND word_id = "+id, null);

        } catch (Exception e) {
            Log.e("appdebug", "exception+ " + e.getMessage());
            e.printStackTrace();
        }

    }

      /*
    Local Database
     */

    static void insertData(ArrayList<Phrase> nativeData) {

        try {
            // Adds a column named after SELECTED_LANGUAGE_CODE with default 0. If that column
            // already exists, the ALTER throws and the catch skips every update below, so words
            // are written only on the first load of a given code.
            wdb.execSQL("ALTER TABLE " + Constants.PHRASE_TABLE_NAME + " ADD COLUMN " + Constants.SELECTED_LANGUAGE_CODE + " TEXT DEFAULT 0");

            if (wdb != null) {
                // Runs one update per phrase, matched on _id, storing its native word in the new
                // column; an id with no matching row updates nothing.
                for (int position = 0; position < nativeData.size(); position++) {
                    ContentValues cv = new ContentValues();
                    cv.put(Constants.SELECTED_LANGUAGE_CODE, nativeData.get(position).getNativeWord());
                    wdb.update(Constants.PHRASE_TABLE_NAME, cv, "_id = ?", new String[]{nativeData.get(position).getId()});
                }

            }
        } catch (Exception e) {
            Log.e("appdebug", "Error @@  " + e.getMessage());
        }
    }

    /**
     * A LIMIT 0 query returns no rows, but its cursor still lists the table's column names. The
     * result is false when the column is absent or the query fails, e.g. for a missing table or
     * before initDB has set rdb. finally closes the cursor even on the early returns.
     */
    public static boolean existsColumnInTable(String table_name, String columnToCheck) {
        Cursor c = null;
        try {
            c = rdb.rawQuery("SELECT * FROM " + table_name + " LIMIT 0", null);
            int column_index = c.getColumnIndex(columnToCheck);

            if (column_index != -1) {
                return true;
            }

            return false;
        } catch (Exception e) {

            return false;

        } finally {
            if (c != null) {
                c.close();
            }

        }
    }

    /**
     * Returns the smallest phrase _id in the category, or 0 when the category has no phrases or
     * the query fails. LIMIT 1 means the loop runs at most once.
     */
    public static int getMinId(String category_id) {
        int id = 0;

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT _id FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE category_id=?\n" +
                    "ORDER BY _id ASC \n" +
                    "LIMIT 1";
            Cursor cursor = database.rawQuery(query, new String[]{category_id});

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);     //id
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;

    }

    /**
     * Same as getMinId but orders by _id descending, so it returns the largest _id, or 0 when
     * there are none.
     */
    public static int getMaxId(String category_id) {
        int id = 0;

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT _id FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE category_id=?\n" +
                    "ORDER BY _id DESC \n" +
                    "LIMIT 1";
            Cursor cursor = database.rawQuery(query, new String[]{category_id});

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);     //id
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;

    }

    /**
     * Returns column 3 of the phrase with this _id, the same column the list methods store as the
     * pronounce word; returns "" if no row matches. The id is embedded as a quoted literal.
     */
    public static String getQuizOption(int id) {
        String text = "";

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT * FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE _id='" +
                    "" + id + "'";
            Cursor cursor = database.rawQuery(query, null);


            if (cursor != null) {

                while (cursor.moveToNext()) {
                    text = cursor.getString(3);

                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Returns the selected-language word column for one phrase, the same value the list methods
     * store as the English word; returns "" when there is no such row.
     */
    public static String getQuizQuestion(int id) {
        String text = "";

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT * FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE _id='" +
                    "" + id + "'";
            Cursor cursor = database.rawQuery(query, null);


            if (cursor != null) {

                while (cursor.moveToNext()) {
                    text = cursor.getString(cursor.getColumnIndex(Constants.SELECTED_LANGUAGE_CODE.toLowerCase()));

                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Builds the same sound name as the list methods, column 6 plus "_f", for a single phrase;
     * returns "" when there is no such row.
     */
    public static String getQuizQuestionSound(int id) {
        String text = "";

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT * FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE _id='" +
                    "" + id + "'";
            Cursor cursor = database.rawQuery(query, null);


            if (cursor != null) {

                while (cursor.moveToNext()) {
                    text = cursor.getString(6) + "_f";

                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Reads exactly the same column as getQuizQuestion, so for a given id both methods return the
     * same text.
     */
    public static String getQuizOptionForSound(int id) {
        String text = "";

        try {
            SQLiteDatabase database = myDbHelper.getReadableDatabase();
            String query = "SELECT * FROM " + Constants.PHRASE_TABLE_NAME + "\nWHERE _id='" +
                    "" + id + "'";
            Cursor cursor = database.rawQuery(query, null);


            if (cursor != null) {

                while (cursor.moveToNext()) {
                    text = cursor.getString(cursor.getColumnIndex(Constants.SELECTED_LANGUAGE_CODE.toLowerCase()));

                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

}
