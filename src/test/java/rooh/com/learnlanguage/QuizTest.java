/*
 * Robolectric tests for the quiz screens reached from the phrase list's menu: the text quiz asks
 * an English phrase with three Japanese options, and the audio quiz plays a recording and offers
 * English options. openQuiz reaches a quiz through category 1, option finds an answer button by
 * its label, background reads the colour it shows, and finish walks the eight questions and closes
 * the end dialog. One test deletes database rows before opening quizzes to see how a category with
 * fewer than three entries fills its options.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.activity.quiz.QuizAudioActivity;
import rooh.com.learnlanguage.activity.quiz.QuizTextActivity;
import rooh.com.learnlanguage.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTestSupport {

    /**
     * The three answer button ids, in the order options() reads their labels and option() searches
     * them.
     */
    private static final int[] OPTIONS = {R.id.tvOptionOne, R.id.tvOptionTwo, R.id.tvOptionThree};
    /** The greetings the quizzes draw from (ids 1 to 5 of category 1), English to Japanese. */
    private static final Map<String, String> GREETINGS = new HashMap<>();

    static {
        GREETINGS.put("Hello", "こんにちは");
        GREETINGS.put("Good morning", "おはようございます");
        GREETINGS.put("Good evening", "こんばんは");
        GREETINGS.put("Thank you", "ありがとうございます");
        GREETINGS.put("Goodbye", "さようなら");
    }

    /**
     * Opens category 1 from a fresh launch, clicks the given quiz menu item, and returns what next
     * gives for the phrase screen, which the tests treat as the started quiz.
     */
    private static Activity openQuiz(int menuItem) {
        Activity phrases = PhrasesTest.openCategory(launch(), 1);
        shadowOf(phrases).clickMenuItem(menuItem);
        return next(phrases);
    }

    /**
     * Matches the exact label; when two buttons share a label, as in a one-phrase category, the
     * first in OPTIONS order wins. It throws rather than returning null, so a missing answer fails
     * at the lookup.
     */
    private static Button option(Activity quiz, String text) {
        for (int id : OPTIONS) {
            Button button = quiz.findViewById(id);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Labels come back in button order with duplicates kept, so callers wrap them in a HashSet to
     * test that they are distinct.
     */
    private static List<String> options(Activity quiz) {
        return Arrays.asList(text(quiz.getWindow().getDecorView(), OPTIONS[0]),
                text(quiz.getWindow().getDecorView(), OPTIONS[1]), text(quiz.getWindow().getDecorView(), OPTIONS[2]));
    }

    private static int background(Button button) {
        // The cast holds only while the quiz paints answers with a plain ColorDrawable; any other
        // background throws ClassCastException.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    /** Presses Next until the eighth question is done, then the closing dialog's OK. */
    private static void finish(Activity quiz) {
        // Seven presses move through questions 1 to 7; the eighth press below ends the quiz and
        // must raise the AlertDialog.
        for (int question = 1; question < 8; question++) {
            quiz.findViewById(R.id.tvNext).performClick();
        }
        quiz.findViewById(R.id.tvNext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is the dialog's OK; idle() lets the work it posts run before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void textQuizAsksEightQuestionsOfTheCategory() {
        Activity quiz = openQuiz(R.id.text_quiz);
        assertTrue(quiz instanceof QuizTextActivity);
        assertEquals("Greetings Quiz", text(quiz.getWindow().getDecorView(), R.id.toolbarTitle));
        String question = text(quiz.getWindow().getDecorView(), R.id.tvQuestion);
        assertTrue(GREETINGS.containsKey(question));
        assertEquals(3, new HashSet<>(options(quiz)).size());
        assertTrue(GREETINGS.values().containsAll(options(quiz)));

        // The right answer is the Japanese translation of the English question, looked up in
        // GREETINGS.
        Button right = option(quiz, GREETINGS.get(question));
        right.performClick();
        // The answer colouring is checked only after 400 ms of looper time has run.
        idleFor(400);
        assertEquals(quiz.getResources().getColor(R.color.main_background_color), background(right));
        // After any answer all three buttons are disabled, so a second answer to the same question
        // is not possible.
        for (int id : OPTIONS) {
            assertFalse(quiz.findViewById(id).isEnabled());
        }

        // Next re-enables the buttons and resets the answered one to quiz_item_color.
        quiz.findViewById(R.id.tvNext).performClick();
        assertTrue(right.isEnabled());
        assertEquals(quiz.getResources().getColor(R.color.quiz_item_color), background(right));
        finish(quiz);
    }

    @Test
    public void wrongAnswerIsMarkedAndTheRightOneShown() {
        Activity quiz = openQuiz(R.id.text_quiz);
        String answer = GREETINGS.get(text(quiz.getWindow().getDecorView(), R.id.tvQuestion));
        List<String> options = options(quiz);
        // Takes option 0 unless it is the answer, else option 1; because the three options are
        // distinct, the pick is always wrong. Example: options [answer, X, Y] gives index 1, so X.
        Button wrong = option(quiz, options.get(options.get(0).equals(answer) ? 1 : 0));
        wrong.performClick();
        idleFor(400);
        // The wrong pick turns colorAccent while the right one is still shown in
        // main_background_color.
        assertEquals(quiz.getResources().getColor(R.color.colorAccent), background(wrong));
        assertEquals(quiz.getResources().getColor(R.color.main_background_color), background(option(quiz, answer)));
    }

    @Test
    public void audioQuizPlaysTheQuestionAndAsksEightQuestions() {
        Activity quiz = openQuiz(R.id.audio_quiz);
        assertTrue(quiz instanceof QuizAudioActivity);
        assertTrue(GREETINGS.keySet().containsAll(options(quiz)));

        String answer = null;
        for (String english : options(quiz)) {
            // The position in this list plus one gives the phrase id, e.g. "Good evening" is index
            // 2, id 3, sound "phrase_3_f"; the option whose sound matches the newest player's
            // source is the one being asked.
            int id = Arrays.asList("Hello", "Good morning", "Good evening", "Thank you", "Goodbye").indexOf(english) + 1;
            if (rawSound("phrase_" + id + "_f").equals(players.get(players.size() - 1).getDataSource())) {
                answer = english;
            }
        }
        int before = players.size();
        quiz.findViewById(R.id.btnPlay).performClick();
        // Compares the newest player from before the click with the newest after it, so Play must
        // replay the same recording.
        assertEquals(players.get(before - 1).getDataSource(), players.get(players.size() - 1).getDataSource());

        Button right = option(quiz, answer);
        right.performClick();
        idleFor(400);
        assertEquals(quiz.getResources().getColor(R.color.main_background_color), background(right));
        finish(quiz);
    }

    @Test
    public void quizzesOfSmallCategoriesOfferEveryEntry() {
        Activity launcher = launch();
        // Travel keeps one phrase and Greetings three.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(Constants.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The database is opened only after launch(), when the app has created its file, and is
        // closed before any screen reads it.
        database.delete("phrase", "_id IN (4, 5, 7, 8, 9, 10)", null);
        database.close();

        Activity travel = PhrasesTest.openCategory(launcher, 2);
        shadowOf(travel).clickMenuItem(R.id.text_quiz);
        Activity quiz = next(travel);
        assertEquals("Where is the station?", text(quiz.getWindow().getDecorView(), R.id.tvQuestion));
        // With a single phrase, all three options repeat it instead of drawing from other
        // categories.
        assertEquals(Arrays.asList("駅はどこですか", "駅はどこですか", "駅はどこですか"), options(quiz));

        // The same check runs for both quiz kinds: the text quiz offers the Japanese of the three
        // greetings, the audio quiz their English.
        for (int menuItem : new int[]{R.id.text_quiz, R.id.audio_quiz}) {
            Set<String> expected = new HashSet<>();
            for (String greeting : Arrays.asList("Hello", "Good morning", "Good evening")) {
                expected.add(menuItem == R.id.text_quiz ? GREETINGS.get(greeting) : greeting);
            }
            Activity phrases = PhrasesTest.openCategory(launcher, 1);
            shadowOf(phrases).clickMenuItem(menuItem);
            quiz = next(phrases);
            // Every one of the eight questions must offer all three remaining greetings.
            for (int question = 1; question <= 8; question++) {
                assertEquals(expected, new HashSet<>(options(quiz)));
                quiz.findViewById(R.id.tvNext).performClick();
            }
        }
    }

    @Test
    public void quizOfAPhraseScreenOpenedWithoutItsCategoryAsksTheListedCategory() {
        // Opening and finishing category 2 first is what this test expects the PhrasesActivity
        // built with no extras to show; idleFor(100) lets its list load before the title is read.
        PhrasesTest.openCategory(launch(), 2).finish();
        Activity phrases = Robolectric.buildActivity(PhrasesActivity.class).setup().get();
        idleFor(100);
        assertEquals("Travel", text(phrases.getWindow().getDecorView(), R.id.toolbarTitle));
        shadowOf(phrases).clickMenuItem(R.id.text_quiz);
        // The quiz receives the category id as the String extra "2", not as an int.
        assertEquals("2", shadowOf(phrases).getNextStartedActivity().getStringExtra("categoryId"));
    }
}
