package rooh.com.learnlanguage;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import rooh.com.learnlanguage.activity.VocabularyActivity;
import rooh.com.learnlanguage.adapter.VocabularyRecyclerViewAdapter;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VocabularyTest extends AppTestSupport {

    /**
     * Clicks the launcher's vocabulary menu item and returns the started screen, failing unless it
     * is a VocabularyActivity.
     */
    static Activity openVocabulary(Activity launcher) {
        shadowOf(launcher).clickMenuItem(R.id.vocabulary);
        Activity vocabulary = next(launcher);
        assertTrue(vocabulary instanceof VocabularyActivity);
        return vocabulary;
    }

    /** An audio file as the downloaded vocabulary zip leaves it. */
    private static File downloadedAudio(Activity activity, String name) throws IOException {
        File file = RecorderUtils.getDownloadedFile(activity, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void wordsShowWithJapaneseAndRomajiAndBookmarksAreKept() {
        Activity launcher = launch();
        Activity vocabulary = openVocabulary(launcher);
        assertEquals("Vocabulary", text(vocabulary.getWindow().getDecorView(), R.id.toolbarTitle));
        // Six words, each row showing English, romaji, Japanese and an empty fourth text.
        assertEquals(6, rowCount(vocabulary));
        assertEquals(Arrays.asList("water", "mizu", "水", ""), texts(row(vocabulary, 0)));

        // Bookmarking row 1 must survive reopening the screen, while row 0 keeps the empty star.
        click(row(vocabulary, 1), R.id.bookmarkImage);
        Activity again = openVocabulary(launcher);
        assertEquals(R.drawable.ic_star_black_24dp,
                shadowOf(row(again, 1).findViewById(R.id.bookmarkImage).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_border_black_24dp,
                shadowOf(row(again, 0).findViewById(R.id.bookmarkImage).getBackground()).getCreatedFromResId());
    }

    @Test
    public void downloadedAudioPlaysAndContinuousPlayRunsToTheEnd() throws IOException {
        Activity vocabulary = openVocabulary(launch());
        click(row(vocabulary, 0), R.id.expandOpenLayout);
        // Without a downloaded file, expanding a row only shows a toast.
        assertEquals("Audio Not Found", ShadowToast.getTextOfLatestToast());

        // Files are named by row index plus one, padded to four digits: row 4 plays "0005".
        File first = downloadedAudio(vocabulary, "0001");
        File fifth = downloadedAudio(vocabulary, "0005");
        File sixth = downloadedAudio(vocabulary, "0006");
        click(row(vocabulary, 4), R.id.expandOpenLayout);
        assertEquals(DataSource.toDataSource(fifth.getPath()), players.get(players.size() - 1).getDataSource());
        assertTrue(players.get(players.size() - 1).isReallyPlaying());

        // Clearing players makes played() list only this run's sources.
        players.clear();
        shadowOf(vocabulary).clickMenuItem(R.id.continuous_play);
        // Continuous play starts from row 4, the row last played, and plays 0005 then 0006 before
        // ending at the last row; two clip lengths plus 500 ms give both clips time to finish.
        idleFor(2 * CLIP_MILLIS + 500);
        assertEquals(Arrays.asList(DataSource.toDataSource(fifth.getPath()), DataSource.toDataSource(sixth.getPath())), played());
        assertEquals("Continuous Play Ended", snackbar(vocabulary.findViewById(R.id.phraseCoordinateLayout)));

        // Started again after the end, it plays from the first row.
        players.clear();
        shadowOf(vocabulary).clickMenuItem(R.id.continuous_play);
        // After the end, a restart plays 0001 at once without any idling.
        assertEquals(Arrays.asList(DataSource.toDataSource(first.getPath())), played());
    }

    @Test
    public void eachWordKeepsItsOwnRecording() throws IOException {
        // Recording permission is granted before the screen opens.
        grantRecording();
        Activity vocabulary = openVocabulary(launch());
        click(row(vocabulary, 0), R.id.expandOpenLayout);
        File water = record(vocabulary, 0, "0001");
        click(row(vocabulary, 0), R.id.expandOpenLayout);
        // Collapsing row 0 leaves row 1 with no listen icon, since only row 0 has a recording.
        assertEquals(View.GONE, row(vocabulary, 1).findViewById(R.id.listenImageView).getVisibility());

        click(row(vocabulary, 2), R.id.slowPlayImageView);
        recordListenAndDelete(vocabulary, 2, "0003");
        // Deleting row 2's recording must leave the recording made for row 0.
        assertTrue(water.exists());
    }

    @Test
    public void searchFiltersWordsAndSaysNotFound() {
        Activity vocabulary = openVocabulary(launch());
        ((VocabularyRecyclerViewAdapter) ((RecyclerView) vocabulary.findViewById(R.id.recyclerView)).getAdapter())
                .setFilter(DatabaseAccessor.getVocabularyItem("EN", Constants.NATIVE_LANGUAGE_CODE).subList(0, 2));
        // The adapter is narrowed to the first two vocabulary items directly before the search
        // runs.
        assertEquals(2, rowCount(vocabulary));
        shadowOf(vocabulary).clickMenuItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                ((Toolbar) vocabulary.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        // submit is false, so filtering runs on the text change alone; "O" matching "dog" and
        // "book" shows the match ignores case.
        searchView.setQuery("O", false);
        idle();
        assertEquals(2, rowCount(vocabulary));
        assertEquals("dog", text(row(vocabulary, 0), R.id.englishTextView));
        assertEquals("book", text(row(vocabulary, 1), R.id.englishTextView));

        searchView.setQuery("sushi", false);
        idle();
        assertEquals(0, rowCount(vocabulary));
        // A query that matches nothing empties the list and shows a "Not Found" toast.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }
}
