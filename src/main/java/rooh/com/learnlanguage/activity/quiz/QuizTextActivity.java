/*
 * Runs an eight-question text quiz for one category, read from the DatabaseAccessor, where a
 * question text is shown and the user picks its answer from three buttons. onCreate opens the
 * database, reads the category's id range and calls questionGenerator, which draws one answer id
 * and two distinct distractor ids, shuffles them onto the buttons and shows the answer's question
 * text. The option buttons compare their own text with questionString, then lock all three and
 * color the results through rightAnswer, wrongAnswer and showRightAnswer. Next calls
 * questionGenerator again until gameCounter reaches 8, then thanksDialogMethod closes the quiz.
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

public class QuizTextActivity extends AppCompatActivity {
    Context context;

    Button tvOptionOne;
    Button tvOptionTwo;
    Button tvOptionThree;
    Button tvNext;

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
     * order and is cleared for each question.
     */
    static ArrayList<Integer> option = new ArrayList<>();
    Random randNumber = new Random();
    /**
     * Raised once per correct pick by countCorrectAnswer.
     */
    int correctScore;

    TextView tvQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_text);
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
        // A failure here is only printed; the range lookups below still run.
        try {
            DatabaseAccessor.initDB(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // The range must be set before questionGenerator runs, because its draws depend on it.
        startRange = DatabaseAccessor.getMinId(categoryId);
        endRange = DatabaseAccessor.getMaxId(categoryId);

        questionGenerator();
    }

    public void initView() {
        tvOptionOne = findViewById(R.id.tvOptionOne);
        tvOptionTwo = findViewById(R.id.tvOptionTwo);
        tvOptionThree = findViewById(R.id.tvOptionThree);
        tvNext = findViewById(R.id.tvNext);
        tvQuestion = findViewById(R.id.tvQuestion);
    }

    /**
     * Puts all three options back to black text on quiz_item_color, which clears the previous
     * answer's highlight.
     */
    public void colorFixing() {
        tvOptionOne.setTextColor(getResources().getColor(R.color.black));
        tvOptionOne.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
        tvOptionTwo.setTextColor(getResources().getColor(R.color.black));
        tvOptionTwo.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
        tvOptionThree.setTextColor(getResources().getColor(R.color.black));
        tvOptionThree.setBackgroundColor(getResources().getColor(R.color.quiz_item_color));
    }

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
        // The loop draws until three ids are held, and each continue jumps to the size test. A
        // held id is drawn again only once every id of the range is held, so a category of fewer
        // than three entries repeats them.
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

        // The shuffle moves the answer id to a random button.
        Collections.shuffle(option);
        tvOptionOne.setText(DatabaseAccessor.getQuizOption(option.get(0)));
        tvOptionTwo.setText(DatabaseAccessor.getQuizOption(option.get(1)));
        tvOptionThree.setText(DatabaseAccessor.getQuizOption(option.get(2)));
        // The question text and the answer text both come from questionId; the answer text is kept
        // for the text comparison in the listeners.
        tvQuestion.setText(DatabaseAccessor.getQuizQuestion(questionId));
        questionString = DatabaseAccessor.getQuizOption(questionId);
        Log.e("QuizLog","ABC-> "+questionString);
        Log.e("QuizLog","1-> "+DatabaseAccessor.getQuizOption(option.get(0)));
        Log.e("QuizLog","2-> "+DatabaseAccessor.getQuizOption(option.get(1)));
        Log.e("QuizLog","3-> "+DatabaseAccessor.getQuizOption(option.get(2)));
        // for next button.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter reaches 1 on the first question, and Next at 1 to 7 makes another,
                // so eight questions are shown before the dialog. Next doesn't require an answer.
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
                // The match is by displayed text, so an option whose text equals the answer's text
                // counts as correct even if its id differs.
                if (tvOptionOne.getText().equals(questionString)) {
                    rightAnswer(tvOptionOne);
                } else {
                    // A wrong pick locks and colors the chosen button, then finds the correct
                    // button by text and highlights it.
                    wrongAnswer(tvOptionOne);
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
        // Both ends are the same color, so for 300 ms the button holds main_background_color with
        // white text.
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
        // If neither the first nor the second button's text matches, the third button is
        // highlighted without checking.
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
        // All options are locked until questionGenerator enables them again, so only the first
        // pick counts.
        tvOptionOne.setEnabled(false);
        tvOptionTwo.setEnabled(false);
        tvOptionThree.setEnabled(false);

        // The wrong pick fades from quiz_item_color to colorAccent over 300 ms.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A fade replaces the default closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch(item.getItemId()) {
            // The Up arrow enabled in onCreate goes through onBackPressed, so it gets the same
            // fade.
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
                // After dismissing, onBackPressed finishes the activity.
                QuizTextActivity.this.onBackPressed();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
