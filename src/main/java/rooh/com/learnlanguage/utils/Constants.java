/*
 * Holds app-wide values in one class: preference keys, fixed names for tables, files and folders,
 * download and service links, and mutable statics that other classes read and write as shared
 * runtime state. That state includes the selected language code, the recording flag and the
 * download-completed flag.
 */
package rooh.com.learnlanguage.utils;

public class Constants {

    /**
     * SharedPreference stores its values under these four keys; renaming one makes values saved
     * under the old key unreachable.
     */
    public static final String PREFERENCE_LANGUAGE_STORE = "PREFERENCE_LANGUAGE_STORE_JP";
    public static final String GLOBAL_NATIVE_TEXT_VISIBLE = "GLOBAL_NATIVE_TEXT_VISIBLE_JP";
    public static final String GLOBAL_NOTIFICATION_TIMER = "GLOBAL_NOTIFICATION_TIMER_JP";
    public static final String GLOBAL_FONT_SIZE_PREFERENCE = "GLOBAL_FONT_SIZE_PREFERENCE_JP";

    public static final String GOOGLE_INTERSTITIAL_ADD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Non-final statics live only in memory: they start from these values each time the process
     * starts and are not saved anywhere by this class.
     */
    public static boolean IS_ADVERTISEMENT_SHOW_FIRST_TIME = true;
    public static String ADVERTISEMENT_COUNTER = "ADVERTISEMENT_COUNTER";
    public static int ADD_COUNTER = 0;

    /**
     * DownloadUtils sets this back to "en" when the database download fails, matching the default
     * that SharedPreference.getLanguageCode returns.
     */
    public static String SELECTED_LANGUAGE_CODE = "en";
    public static String LANGUAGE_CODE = "EN";
    public static String NATIVE_LANGUAGE_CODE = "JA";
    public static String VOCABULARY_TABLE = "tblWords";
    public static String PHRASE_TABLE_NAME = "phrase";
    public static String NATIVE_TABLE_NAME_ONE = "native_data_one";
    public static String NATIVE_TABLE_NAME_TWO = "native_data_two";
    public static int GLOBAL_FONT_SIZE = 16;
    public static String TITLE = "";
    public static String SEARCH_STRING = "";
    /**
     * The archive name and the folder name belong together: DownloadUtils unzips the archive into
     * a folder named DOWNLOAD_AUDIO_FOLDER_NAME beside it, and RecorderUtils.getDownloadedFile
     * reads .mp3 clips from a folder with that name.
     */
    public static final String DOWNLOAD_AUDIO_FOLDER_NAME_ZIP = "JAmp3.zip";
    public static final String DOWNLOAD_AUDIO_FOLDER_NAME = "JAmp3";
    public static int CATEGORY_ID = 1;
    /**
     * RecorderUtils.stopRecording clears this flag whenever it stops an active recorder.
     */
    public static boolean IS_RECORDING = false;
    public static boolean ALPHABET_IS_HIRA = true;
    public static boolean IS_PHRASES_ACTIVITY = false;
    public static boolean IS_RADIO = false;
    public static final String DOWNLOADED_DATABASE_NAME = "jpDownloaded_db.db";
    public static String DATABASE_NAME = "learnJapanese";
    public static int DATABASE_VERSION = 46;
    public static final int DOWNLOADED_DATABASE_VERSION = 7;
    public static boolean PHRASE_FIRST_TIME_ANIMATION_LOAD = true;
    public static boolean OWN_LANGUAGE_ONE_ENABLE = false;
    public static boolean OWN_LANGUAGE_TWO_ENABLE = false;
    public static final String DOWNLOAD_AUDIO_FORMAT = ".mp3";
    public static boolean BOOKMARK_ACTIVITY = false;
    public static final String TRANSLATOR_URL = "https://translate.google.com/#view=home&op=translate&sl=en&tl=ja";
    public static final String RADIO_URL = "https://tunein.com/radio/French-for-Beginners-p398032/";
    public static final String FEEDBACK_MAIL_ADDRESS = "feedback@mail.example";
    public static final String DATABASE_DOWNLOAD_LINK = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/database%2FlearnJapanese.db?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static final String AUDIO_DOWNLOAD_LINK = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/Language%20Vocabulary%20Mp3%2FJAmp3.zip?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static final String AUDIO_DOWNLOAD_LINK_2 = "https://www.book2.eu/50languages/vocabulary/JAmp3.zip";
    /**
     * RecorderUtils keeps its .m4a recordings in a folder with this name under external storage.
     * getDownloadedFile also uses it as a path segment under the app root directory.
     */
    public static final String RECORD_SAVE_FOLDER_NAME = "Learn_Japanese_Content";
    /**
     * DownloadUtils sets this to true when the database download completes, just before it hands
     * the file to NativeDataLoad.
     */
    public static boolean IS_DOWNLOADED_COMPLETED = false;


}
