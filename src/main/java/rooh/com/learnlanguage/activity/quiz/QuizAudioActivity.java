/*
 * Runs an eight-question listening quiz for one category, read from the DatabaseAccessor, where a
 * sound clip is played and the user picks its matching text from three buttons. onCreate opens the
 * database, reads the category's id range and calls questionGenerator, which draws one answer id
 * and two distinct distractor ids, shuffles them onto the buttons and plays the answer's clip. The
 * option buttons compare their own text with questionString, then lock all three and color the
 * results through rightAnswer, wrongAnswer and showRightAnswer. Next calls questionGenerator again
 * until gameCounter reaches 8, then thanksDialogMethod closes the quiz.
 */
package rooh.com.learnlanguage.activity.quiz;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.db.DatabaseAccessor;

public class QuizAudioActivity extends AppCompatActivity {
    Context context;

    Button tvOptionOne;
    Button tvOptionTwo;
    Button tvOptionThree;
    Button tvNext;
    Button btnPlay;
    /**
     * Counts questions shown so far, including the current one; the Next listener compares it with
     * 8.
     */
    int gameCounter = 0;
    /**
     * questionId is the database id of the current answer; startRange and endRange come from
     * getMinId and getMaxId and bound every random draw.
     */
    int questionId, startRange, endRange;

    String categoryId;

    MediaPlayer mp;
    String questionString;
    /**
     * Static, so all instances of this activity share one list; it holds the three ids in button
     * order and is cleared at the start of every question.
     */
    static ArrayList<Integer> option = new ArrayList<>();
    Random randNumber = new Random();
    /**
     * Raised once per correct pick by countCorrectAnswer and never reset while the activity lives.
     */
    int correctScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_audio);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        // get category passed by the previous activity.
        Intent i = getIntent();
        // Without a categoryId extra the quiz falls back to category "1" and a fixed title.
        if (i.getStringExtra("categoryId") != null) {
            categoryId = i.getStringExtra("categoryId");
            toolbarTitle.setText(i.getStringExtra("titleString") + " Quiz");
        } else {
            categoryId = "1";
            toolbarTitle.setText("Greeting Quiz");
        }
        Log.e("QuizLog", "> " + categoryId);
        // A failure here is only printed; the range lookups and question generation below still
        // run.
        try {
            DatabaseAccessor.initDB(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // The range must be read after initDB and before questionGenerator, because every draw in
        // questionGenerator depends on it.
        startRange = DatabaseAccessor.getMinId(categoryId);
        endRange = DatabaseAccessor.getMaxId(categoryId);

        questionGenerator();
    }

    public void initView() {
        tvOptionOne = findViewById(R.id.tvOptionOne);
        tvOptionTwo = findViewById(R.id.tvOptionTwo);
        tvOptionThree = findViewById(R.id.tvOptionThree);
        tvNext = findViewById(R.id.tvNext);
        btnPlay = findViewById(R.id.btnPlay);
    }

    /**
     * Restores black text and the default background on all three options, which undoes the
     * coloring from the previous answer.
     */
    public void colorFixing() {
        tvOptionOne.setTextColor(getResources().getColor(R.color.black));
        tvOptionOne.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
        tvOptionTwo.setTextColor(getResources().getColor(R.color.black));
        tvOptionTwo.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
        tvOptionThree.setTextColor(getResources().getColor(R.color.black));
        tvOptionThree.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
    }

    /**
     * Builds one question: it resets the buttons, counts the question, picks ids, fills the button
     * texts, plays the clip and rebinds every listener.
     */
    public void questionGenerator() {
        colorFixing();
        tvOptionOne.setEnabled(true);
        tvOptionTwo.setEnabled(true);
        tvOptionThree.setEnabled(true);
        gameCounter++;
        //  Random Question Integer generator
        questionId = randNumber.nextInt(endRange - startRange + 1) + startRange;
        //  getting random option data array.
        option.clear();
        option.add(questionId);
        // The loop draws until the list holds three ids, and each continue jumps to the size test.
        // A held id is drawn again only once every id of the range is held, so a category of
        // fewer than three entries repeats them.
        do {
            int optionId = randNumber.nextInt(endRange - startRange + 1) + startRange;
            if (option.contains(optionId) && option.size() <= endRange - startRange) {
                continue;
            } else if (!(optionId >= startRange) || !(optionId <= endRange)) {
                continue;
            } else if (optionId == questionId && option.size() <= endRange - startRange) {
                continue;
            }
            option.add(optionId);
        } while (option.size() < 3);

        // The shuffle puts the answer id at a random button position; without it the answer would
        // always be on the first button.
        Collections.shuffle(option);

        tvOptionOne.setText(DatabaseAccessor.getQuizOptionForSound(option.get(0)));
        tvOptionTwo.setText(DatabaseAccessor.getQuizOptionForSound(option.get(1)));
        tvOptionThree.setText(DatabaseAccessor.getQuizOptionForSound(option.get(2)));
        // The answer is kept as text, because the option listeners compare button text, not ids.
        questionString = DatabaseAccessor.getQuizOptionForSound(questionId);
        playAudio(DatabaseAccessor.getQuizQuestionSound(questionId));
        // Listeners are set again for every question and replace the previous ones; they read
        // questionId and questionString when clicked, so they always use the current question.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio(DatabaseAccessor.getQuizQuestionSound(questionId));
            }
        });
        // for next button.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first question sets the counter to 1, and each Next press at 1 to 7 makes
                // another question, so eight questions are shown before the dialog. Next works
                // whether or not an option was picked.
                if (gameCounter < 8) {
                    questionGenerator();
                } else {
                    thanksDialogMethod();
                }
            }
        });
        // for option one button update
        tvOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the match is by displayed text, any option whose text equals the
                // answer's text counts as correct.
                if (tvOptionOne.getText().equals(questionString)) {
                    rightAnswer(tvOptionOne);
                } else {
                    wrongAnswer(tvOptionOne);
                    // A wrong pick locks and colors the chosen button, then looks up the correct
                    // button by its text and highlights it.
                    showRightAnswer(questionString);
                }
            }
        });
        // for option two button update
        tvOptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvOptionTwo.getText().equals(questionString)) {
                    rightAnswer(tvOptionTwo);
                } else {
                    wrongAnswer(tvOptionTwo);
                    showRightAnswer(questionString);
                }
            }
        });
        // for option three button update
        tvOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvOptionThree.getText().equals(questionString)) {
                    rightAnswer(tvOptionThree);
                } else {
                    wrongAnswer(tvOptionThree);
                    showRightAnswer(questionString);
                }
            }
        });
    }

    // counts a correct answer and locks the option buttons.
    void countCorrectAnswer(){
        correctScore++;
        tvOptionOne.setEnabled(false);
        tvOptionTwo.setEnabled(false);
        tvOptionThree.setEnabled(false);
    }

    // highlights the option the user picked when it is the right answer
    void rightAnswer(final Button btnRight){
        countCorrectAnswer();
        // Both ends of the animation are the same color, so the button holds main_background_color
        // for 300 ms while its text turns white on every frame.
        Integer colorFrom = getResources().getColor(R.color.main_background_color);
        Integer colorTo = getResources().getColor(R.color.main_background_color);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                btnRight.setTextColor(getResources().getColor(R.color.white));
                btnRight.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    // after a wrong answer this method highlights the right option
    void showRightAnswer(String answer){
        Button btnRight;
        // The correct button is found by text; if neither the first nor the second button matches,
        // the third is used without checking.
        if (tvOptionOne.getText().equals(answer)){
            btnRight = tvOptionOne;
        } else if (tvOptionTwo.getText().equals(answer)){
            btnRight = tvOptionTwo;
        } else {
            btnRight = tvOptionThree;
        }

        Integer colorFrom = getResources().getColor(R.color.main_background_color);
        Integer colorTo = getResources().getColor(R.color.main_background_color);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                btnRight.setTextColor(getResources().getColor(R.color.white));
                btnRight.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
    // this method will set wrong button
    void wrongAnswer(final Button btnWrong){
        // All three buttons are locked so only one answer is taken per question until
        // questionGenerator enables them again.
        tvOptionOne.setEnabled(false);
        tvOptionTwo.setEnabled(false);
        tvOptionThree.setEnabled(false);

        // The wrong pick fades from the default quiz_item_color to colorAccent over 300 ms.
        Integer colorFrom = getResources().getColor(R.color.quiz_item_color);
        Integer colorTo = getResources().getColor(R.color.colorAccent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                btnWrong.setTextColor(getResources().getColor(R.color.white));
                btnWrong.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        colorAnimation.start();
    }

    public void playAudio(String soundName) {
        // The clip is looked up by name among raw resources. getIdentifier returns 0 when no clip
        // has that name, and then nothing plays and the current player is left alone.
        int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
        Log.e("QuizLog","resId "+resId+"SoundName  "+soundName);
        if (resId != 0) {
            // The previous player is released before a new one is made, so pressing Play again
            // doesn't stack players.
            if (mp != null) {
                mp.release();
            }

            mp = MediaPlayer.create(context, resId);
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
            }
            mp.start();
            // Once playback finishes the player is released.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mp.release();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A fade replaces the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A clip still playing when the quiz closes is stopped with its player.
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The Up arrow enabled in onCreate goes through onBackPressed, so it closes the quiz
            // with the same fade.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shown when Next is pressed after the eighth question; it shows no score.
     */
    public void thanksDialogMethod() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Congratulation");
        alertDialog.setMessage("Thank you for participating the game!");
        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After dismissing, onBackPressed finishes the activity and returns to the
                // previous screen.
                QuizAudioActivity.this.onBackPressed();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
