/*
 * Drives the phrase list screen for a category, for all phrases and for bookmarks. It checks which
 * rows and menu items show, which raw sound each row control plays and at what speed, and search
 * filtering with a highlighted match. It also covers bookmarks, continuous play, per-row
 * recordings, the copy and share popup, and the ad counter. Sounds are checked through the players
 * list, whose last entry the tests read as the sound just started. Recording tests grant
 * permission first and write the recording file themselves. Two other adapter classes are put on
 * the same list and must keep the same row behaviour.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.adapter.PhraseRecyclerViewAdapter;
import rooh.com.learnlanguage.adapter.PhraseRecyclerViewAdapterOld;
import rooh.com.learnlanguage.adapter.PhraseRecyclerViewAdapterStable;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhrasesTest extends AppTestSupport {

    /** Opens the category at launcher row. */
    static Activity openCategory(Activity launcher, int row) {
        // Takes a launcher row index, not a category id: row 1 opens Greetings.
        row(launcher, row).performClick();
        Activity phrases = next(launcher);
        assertTrue(phrases instanceof PhrasesActivity);
        return phrases;
    }

    private static Menu menu(Activity activity) {
        // The options menu sits on the toolbar, so item visibility is read from there.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private ShadowPlayer lastPlayer() {
        // Throws an index error if no player exists yet, so callers use it only after something
        // has played.
        return (ShadowPlayer) players.get(players.size() - 1);
    }

    @Test
    public void categoryShowsItsPhrasesAndOpeningARowPlaysIt() {
        Activity phrases = openCategory(launch(), 1);
        assertEquals("Greetings", text(phrases.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals(5, rowCount(phrases));
        // A Greetings row shows English, Japanese, romaji and a fourth text that is empty here.
        assertEquals(Arrays.asList("Hello", "こんにちは", "konnichiwa", ""), texts(row(phrases, 0)));
        assertTrue(menu(phrases).findItem(R.id.text_quiz).isVisible());

        // Expanding a row opens its hidden panel and plays phrase_1_f at speed 1.
        click(row(phrases, 0), R.id.expandOpenLayout);
        assertEquals(View.VISIBLE, row(phrases, 0).findViewById(R.id.expandableLayout).getVisibility());
        assertEquals(rawSound("phrase_1_f"), lastPlayer().getDataSource());
        assertTrue(lastPlayer().isReallyPlaying());
        assertEquals(1f, lastPlayer().getPlaybackParams().getSpeed(), 0f);

        click(row(phrases, 2), R.id.playImageView);
        assertEquals(rawSound("phrase_3_f"), lastPlayer().getDataSource());
        assertTrue(lastPlayer().isReallyPlaying());

        // Slow play uses the row's own clip at 0.75 speed.
        click(row(phrases, 1), R.id.slowPlayImageView);
        assertEquals(rawSound("phrase_2_f"), lastPlayer().getDataSource());
        assertEquals(0.75f, lastPlayer().getPlaybackParams().getSpeed(), 0f);
    }

    @Test
    public void allPhrasesListsEveryPhraseAndRowsPastTheTenthSpringIn() {
        Activity launcher = launch();
        shadowOf(launcher).clickMenuItem(R.id.all_phrases);
        Activity phrases = next(launcher);
        assertEquals("All Phrases", text(phrases.getWindow().getDecorView(), R.id.toolbarTitle));
        // All fifteen phrases are listed, with both quiz items hidden.
        assertEquals(15, rowCount(phrases));
        assertFalse(menu(phrases).findItem(R.id.text_quiz).isVisible());
        assertFalse(menu(phrases).findItem(R.id.audio_quiz).isVisible());

        // Binds the last row without letting the spring run.
        RecyclerView list = phrases.findViewById(R.id.recyclerView);
        // scrollToPosition only requests a layout. Measuring and laying out by hand at the list's
        // current size binds row 14 at once, before any time passes.
        list.scrollToPosition(14);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View last = list.findViewHolderForAdapterPosition(14).itemView;
        assertEquals("Thank you for the meal", text(last, R.id.englishTextView));
        // Rows past the tenth start shifted right and slide back, so right after binding the
        // offset is still positive. Three seconds of idling bring it to within one pixel of zero.
        assertTrue(last.getTranslationX() > 0);
        idleFor(3000);
        assertEquals(0f, last.getTranslationX(), 1f);

        // Built without the list, the adapter binds those rows without a spring.
        list.setAdapter(new PhraseRecyclerViewAdapter(phrases, DatabaseAccessor.getAllPhrase()));
        assertEquals("Thank you for the meal", text(row(phrases, 14), R.id.englishTextView));
    }

    @Test
    public void searchFiltersHighlightsAndSaysNotFound() {
        Activity launcher = launch();
        shadowOf(launcher).clickMenuItem(R.id.all_phrases);
        Activity phrases = next(launcher);
        ((PhraseRecyclerViewAdapter) ((RecyclerView) phrases.findViewById(R.id.recyclerView)).getAdapter())
                .setFilter(DatabaseAccessor.getCategoryItem("1"));
        assertEquals(5, rowCount(phrases));
        shadowOf(phrases).clickMenuItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu(phrases).findItem(R.id.action_search));

        // Searching THANK keeps two rows and colours the match red. The span runs from 0 to 5,
        // which covers the five letters of Thank matched regardless of case.
        searchView.setQuery("THANK", false);
        idle();
        assertEquals(2, rowCount(phrases));
        TextView english = row(phrases, 1).findViewById(R.id.englishTextView);
        assertEquals("Thank you for the meal", english.getText().toString());
        Spanned highlighted = (Spanned) english.getText();
        ForegroundColorSpan span = highlighted.getSpans(0, highlighted.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, span.getForegroundColor());
        assertEquals(0, highlighted.getSpanStart(span));
        assertEquals(5, highlighted.getSpanEnd(span));

        // sushi matches nothing, which empties the list and shows the Not Found toast.
        searchView.setQuery("sushi", false);
        idle();
        assertEquals(0, rowCount(phrases));
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkIsSavedAndListedOnTheBookmarksScreen() {
        Activity launcher = launch();
        Activity phrases = openCategory(launcher, 2);
        // Bookmarking row 1 of category 2 swaps its star to the filled drawable, while row 0 keeps
        // the outline.
        click(row(phrases, 1), R.id.bookmarkImage);
        assertEquals(R.drawable.ic_star_black_24dp,
                shadowOf(row(phrases, 1).findViewById(R.id.bookmarkImage).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_border_black_24dp,
                shadowOf(row(phrases, 0).findViewById(R.id.bookmarkImage).getBackground()).getCreatedFromResId());

        shadowOf(launcher).clickMenuItem(R.id.bookmark);
        Activity bookmarks = next(launcher);
        assertEquals("Bookmarks", text(bookmarks.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals(1, rowCount(bookmarks));
        assertEquals("How much is this?", text(row(bookmarks, 0), R.id.englishTextView));

        // Clicking the star on the bookmarks screen removes the bookmark, so the next bookmarks
        // screen opened is empty.
        click(row(bookmarks, 0), R.id.bookmarkImage);
        shadowOf(launcher).clickMenuItem(R.id.bookmark);
        assertEquals(0, rowCount(next(launcher)));
    }

    @Test
    public void continuousPlayRunsFromTheLastOpenedRowToTheEnd() {
        Activity phrases = openCategory(launch(), 1);
        // Opening row 3 and letting its clip finish makes it the last opened row. Clearing players
        // afterwards leaves only the sounds of continuous play.
        click(row(phrases, 3), R.id.expandOpenLayout);
        idleFor(CLIP_MILLIS);
        players.clear();

        shadowOf(phrases).clickMenuItem(R.id.continuous_play);
        // The wait allows two clips plus 500 ms. Continuous play starts at row 3 and plays
        // phrase_4_f and then phrase_5_f, leaves the final row expanded and shows the end
        // snackbar.
        idleFor(2 * CLIP_MILLIS + 500);
        assertEquals(Arrays.asList(rawSound("phrase_4_f"), rawSound("phrase_5_f")), played());
        assertEquals(View.VISIBLE, row(phrases, 4).findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("Continuous Play Ended", snackbar(phrases.findViewById(R.id.phraseCoordinateLayout)));

        // Started again after the end, it plays from the first row.
        players.clear();
        shadowOf(phrases).clickMenuItem(R.id.continuous_play);
        // Only the first clip has started when the click returns.
        assertEquals(Arrays.asList(rawSound("phrase_1_f")), played());
    }

    @Test
    public void recordingCanBeMadeListenedToAndDeleted() throws IOException {
        // Recording needs the permissions granted first; the test below covers the denied case.
        grantRecording();
        Activity phrases = openCategory(launch(), 1);
        click(row(phrases, 0), R.id.expandOpenLayout);
        click(row(phrases, 0), R.id.recorderImageView);
        // The first recorder click starts recording and the second one stops it.
        assertTrue(Constants.IS_RECORDING);
        // The microphone writes the recording.
        File recording = RecorderUtils.getRecordedFile("phrase_1_f");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{1, 2, 3});
        }
        click(row(phrases, 0), R.id.recorderImageView);
        assertFalse(Constants.IS_RECORDING);

        // Listen plays the file written just above.
        click(row(phrases, 0), R.id.listenImageView);
        assertEquals(DataSource.toDataSource(recording.getPath()), lastPlayer().getDataSource());
        assertTrue(lastPlayer().isReallyPlaying());

        // Rows show, play and delete their own recordings, not the opened row's.
        click(row(phrases, 0), R.id.expandOpenLayout);
        // Row 1 has no recording, so its listen control stays hidden.
        assertEquals(View.GONE, row(phrases, 1).findViewById(R.id.listenImageView).getVisibility());
        click(row(phrases, 2), R.id.slowPlayImageView);
        recordListenAndDelete(phrases, 2, "phrase_3_f");
        // Recording and deleting on row 2 leave row 0's file untouched.
        assertTrue(recording.exists());

        click(row(phrases, 0), R.id.contextMenuImageView);
        // Delete Recording is offered while the row has a recording file and disappears once it is
        // deleted.
        assertEquals(Arrays.asList("Copy", "Share", "Delete Recording"), popupTitles());
        clickPopupItem("Delete Recording");
        assertFalse(recording.exists());
        assertEquals("File Deleted", snackbar(phrases.findViewById(R.id.phraseCoordinateLayout)));

        click(row(phrases, 0), R.id.contextMenuImageView);
        assertEquals(Arrays.asList("Copy", "Share"), popupTitles());
    }

    @Test
    public void recordingWithoutPermissionAsksForIt() {
        Activity phrases = openCategory(launch(), 1);
        click(row(phrases, 0), R.id.recorderImageView);
        assertFalse(Constants.IS_RECORDING);
        assertEquals("Need storage and recording permission", snackbar(phrases.findViewById(R.id.phraseCoordinateLayout)));
        // All three permissions are asked for in a single request.
        assertEquals(3, shadowOf(phrases).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void popupCopiesAndSharesThePhrase() {
        Activity phrases = openCategory(launch(), 1);
        click(row(phrases, 0), R.id.contextMenuImageView);
        clickPopupItem("Copy");
        ClipboardManager clipboard = (ClipboardManager) phrases.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins English, Japanese and romaji with newlines.
        assertEquals("Hello\nこんにちは\nkonnichiwa", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(row(phrases, 0), R.id.contextMenuImageView);
        clickPopupItem("Share");
        Intent chooser = shadowOf(phrases).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the same
        // text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hello\nこんにちは\nkonnichiwa", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyThirdPhraseScreenLoadsAnAd() {
        Activity launcher = launch();
        openCategory(launcher, 1);
        openCategory(launcher, 2);
        // After two phrase screens the first-time flag is still set. The third screen clears it
        // and resets the counter to 0.
        assertTrue(Constants.IS_ADVERTISEMENT_SHOW_FIRST_TIME);
        openCategory(launcher, 3);
        assertFalse(Constants.IS_ADVERTISEMENT_SHOW_FIRST_TIME);
        assertEquals(0, Constants.ADD_COUNTER);
    }

    /** Plays, records, listens and deletes on rows of an earlier phrase adapter put on the list. */
    private void useEarlierAdapter(Activity phrases, RecyclerView.Adapter<?> adapter) throws IOException {
        ((RecyclerView) phrases.findViewById(R.id.recyclerView)).setAdapter(adapter);
        // Rows now come from the newly set adapter. Row 4 is opened before recording on row 1, so
        // the recording must go to row 1's phrase and not to the opened row.
        click(row(phrases, 2), R.id.playImageView);
        assertEquals(rawSound("phrase_3_f"), lastPlayer().getDataSource());
        click(row(phrases, 4), R.id.expandOpenLayout);
        recordListenAndDelete(phrases, 1, "phrase_2_f");
    }

    @Test
    public void earlierAdaptersPlayFilterAndKeepEachRowsRecording() throws IOException {
        grantRecording();
        Activity phrases = openCategory(launch(), 1);
        PhraseRecyclerViewAdapterOld old = new PhraseRecyclerViewAdapterOld(phrases, DatabaseAccessor.getCategoryItem("1"));
        useEarlierAdapter(phrases, old);
        // setFilter replaces the shown list, here with the first two phrases.
        old.setFilter(DatabaseAccessor.getCategoryItem("1").subList(0, 2));
        assertEquals(2, rowCount(phrases));

        PhraseRecyclerViewAdapterStable stable = new PhraseRecyclerViewAdapterStable(phrases, DatabaseAccessor.getCategoryItem("1"));
        useEarlierAdapter(phrases, stable);
        stable.setFilter(DatabaseAccessor.getCategoryItem("1").subList(0, 2));
        // After filtering, the stable adapter shows Good morning in the second row.
        assertEquals("Good morning", text(row(phrases, 1), R.id.englishTextView));
    }
}
