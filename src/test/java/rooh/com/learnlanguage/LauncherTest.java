/*
 * Checks the category screen the app launches into: its bundled rows, the screens its menu starts
 * and the flags those menu items set. It also checks how launch copies saved preferences into
 * Constants, or keeps the defaults when nothing is saved. A last test leaves an older-version
 * database in place and expects launch to show the bundled categories again.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import rooh.com.learnlanguage.activity.CategoryActivity;
import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.activity.SettingActivity;
import rooh.com.learnlanguage.activity.VocabularyActivity;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestSupport {

    @Test
    public void launcherListsTheBundledCategories() {
        Activity launcher = launch();
        assertTrue(launcher instanceof CategoryActivity);
        assertEquals("Learn Japanese", text(launcher.getWindow().getDecorView(), R.id.toolbarTitle));
        // There are four bundled categories. Each row shows a name and a second text, which is 0
        // for Alphabet and 3 for Food.
        assertEquals(4, rowCount(launcher));
        assertEquals(Arrays.asList("Alphabet", "0"), texts(row(launcher, 0)));
        assertEquals(Arrays.asList("Food", "3"), texts(row(launcher, 3)));
    }

    @Test
    public void menuOpensVocabularyAllPhrasesBookmarksAndSettings() {
        Activity launcher = launch();
        shadowOf(launcher).clickMenuItem(R.id.vocabulary);
        // A menu click only queues an Intent here, so each check reads the class of the next
        // started activity.
        assertEquals(VocabularyActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Set to true first, so the asserts that follow prove the all-phrases item clears it.
        Constants.IS_PHRASES_ACTIVITY = true;
        shadowOf(launcher).clickMenuItem(R.id.all_phrases);
        assertEquals(PhrasesActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constants.IS_PHRASES_ACTIVITY);
        assertFalse(Constants.BOOKMARK_ACTIVITY);

        // Bookmarks opens the same PhrasesActivity; only BOOKMARK_ACTIVITY being true tells it
        // apart.
        shadowOf(launcher).clickMenuItem(R.id.bookmark);
        assertEquals(PhrasesActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constants.IS_PHRASES_ACTIVITY);
        assertTrue(Constants.BOOKMARK_ACTIVITY);

        shadowOf(launcher).clickMenuItem(R.id.settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLanguageFontSizeAndNativeTextArePutBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference.setLanguageCode(context, "fr");
        // The font size is stored as the text 18 and comes back as the int 18.
        SharedPreference.setFontSize(context, "18");
        // This stored value is what turns OWN_LANGUAGE_ONE_ENABLE on at launch.
        SharedPreference.setNativeTextVisible(context, "PREFERENCE_LANGUAGE_STORE_JP");
        launch();
        assertEquals("fr", Constants.SELECTED_LANGUAGE_CODE);
        assertEquals(18, Constants.GLOBAL_FONT_SIZE);
        assertTrue(Constants.OWN_LANGUAGE_ONE_ENABLE);
    }

    @Test
    public void nothingSavedKeepsTheDefaults() {
        launch();
        assertEquals("en", Constants.SELECTED_LANGUAGE_CODE);
        assertEquals(16, Constants.GLOBAL_FONT_SIZE);
        assertFalse(Constants.OWN_LANGUAGE_ONE_ENABLE);
    }

    @Test
    public void olderDatabaseIsRebuiltFromTheBundledOne() {
        // The table exists but holds no rows, and the version is one below DATABASE_VERSION.
        // Seeing four rows after launch therefore shows that the bundled database replaced this
        // one.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(Constants.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, en TEXT, ja TEXT, image TEXT)");
        old.setVersion(Constants.DATABASE_VERSION - 1);
        old.close();
        assertEquals(4, rowCount(launch()));
    }
}
