/*
 * Lists phrases in a RecyclerView in one of three modes chosen by shared flags in Constants: one
 * category's items when IS_PHRASES_ACTIVITY is set, otherwise bookmarks or every phrase. onCreate
 * opens the database, loads the list once and builds the adapter, and the options menu then drives
 * search, quizzes and continuous playback. Search runs searchMethod, then onQueryTextChange, then
 * filter, which rebuilds the adapter from the full list on every keystroke. Static fields and
 * Constants carry state between screens, so the category id and title written here stay in place
 * for later visits.
 */
package rooh.com.learnlanguage.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.quiz.QuizAudioActivity;
import rooh.com.learnlanguage.activity.quiz.QuizTextActivity;
import rooh.com.learnlanguage.adapter.PhraseRecyclerViewAdapter;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Advertisement;
import rooh.com.learnlanguage.utils.Constants;

public class PhrasesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
  public RecyclerView recyclerView;
  /**
   * Public statics, so code outside this activity can reach the current screen's views; every
   * onCreate overwrites them with the newest instance's objects.
   */
  public static CoordinatorLayout phraseCoordinateLayout;
  public static LinearLayoutManager linearLayoutManager;
  public static MenuItem continuousPlayMenu;
  MenuItem searchitem;
  PhraseRecyclerViewAdapter adapter;
  /**
   * In category mode, the category whose list is shown; the quiz launches pass this value on.
   */
  String categoryId = "1";
  String titleName;
  Intent intent;
  /**
   * Full list loaded in onCreate; every search filters from this list rather than from the last
   * result, so shortening the query widens the matches again.
   */
  List<Phrase> phrases;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phrase);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    TextView textView = findViewById(R.id.toolbarTitle);

    final ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayShowTitleEnabled(false);
      supportActionBar.setDisplayShowHomeEnabled(true);
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      toolbar.getNavigationIcon().setColorFilter(PhrasesActivity.this.getResources().getColor(R.color.toolbar_back_button_color), PorterDuff.Mode.SRC_ATOP);
    }
    phraseCoordinateLayout = findViewById(R.id.phraseCoordinateLayout);
    recyclerView = findViewById(R.id.recyclerView);

    // A setup failure is only printed, and the loading calls below still run.
    try {
      DatabaseAccessor.initDB(PhrasesActivity.this);
    } catch (Exception e) {
      e.printStackTrace();
    }



    if (Constants.IS_PHRASES_ACTIVITY) {
      Intent intent = getIntent();
      // Without the extra, the CATEGORY_ID and TITLE already in Constants from an earlier visit
      // are used unchanged.
      if (intent.getStringExtra("value_pass") != null) {
        categoryId = intent.getStringExtra("value_pass");

        Constants.CATEGORY_ID = Integer.parseInt(categoryId);

        // Titles longer than 15 characters become their first 12 plus "..", so a 20-character
        // title shows as 14 characters; titles of 13 to 15 characters are kept whole because the
        // cut only applies above 15.
        if (intent.getStringExtra("titleName").length() > 15) {
          Constants.TITLE = intent.getStringExtra("titleName").substring(0, 12) + "..";
        } else {
          Constants.TITLE = intent.getStringExtra("titleName");
        }
      }
      int itemId = Constants.CATEGORY_ID;
      categoryId = String.valueOf(itemId);
      textView.setText(Constants.TITLE);
      Log.e("AppDebug", "item id -> " + itemId);

      phrases = DatabaseAccessor.getCategoryItem(String.valueOf(itemId));
    } else {
      // Asks for the menu to be rebuilt; in these modes IS_PHRASES_ACTIVITY is false, so
      // onCreateOptionsMenu hides both quiz items.
      invalidateOptionsMenu();
      if (Constants.BOOKMARK_ACTIVITY) {
        textView.setText(getResources().getString(R.string.bookmark));
        phrases = DatabaseAccessor.getBookmarkData();
      } else {
        textView.setText(getResources().getString(R.string.phrases));
        phrases = DatabaseAccessor.getAllPhrase();
      }
    }


    adapter = new PhraseRecyclerViewAdapter(PhrasesActivity.this, phrases, recyclerView);
    linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);

    // Counts screen creations: the counter goes 1, 2, then 3, which passes 2 and resets it to 0,
    // so the cycle repeats every third visit. The ad is initialized only while the first-time flag
    // is still set, so later cycles just reset the counter.
    Constants.ADD_COUNTER++;
    if (Constants.ADD_COUNTER > 2) {
      if (Constants.IS_ADVERTISEMENT_SHOW_FIRST_TIME) {
        Advertisement.initializeAdMob(PhrasesActivity.this);
        Constants.IS_ADVERTISEMENT_SHOW_FIRST_TIME = false;
      }
      Constants.ADD_COUNTER = 0;
    }

  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // filter has already installed an adapter over the result, so on no match the list goes blank
    // while the toast shows.
    List<Phrase> filteredList = filter(phrases, newText);
    if (filteredList.size() > 0) {
      adapter.setFilter(filteredList);
      return true;
    } else {
      Toast.makeText(PhrasesActivity.this, "Not Found", Toast.LENGTH_SHORT).show();
      return false;
    }

  }

  /**
   * Case-insensitive substring match on the English word only; "HEL" becomes "hel" and keeps
   * "Hello". An empty query keeps every phrase because contains("") is true. The lowered query is
   * also published in Constants.SEARCH_STRING.
   */
  private List<Phrase> filter(List<Phrase> models, String query) {
    query = query.toLowerCase();
    Constants.SEARCH_STRING = query;

    final List<Phrase> filteredModelList = new ArrayList<>();
    Log.e("AppDebug","models "+models.size());
    for (Phrase model : models) {
      final String text = model.getEnglishWord().toLowerCase();
      if (text.contains(query)) {
        filteredModelList.add(model);
      }
    }
    // Every call installs a new adapter and layout manager, and clearing the recycled pool stops
    // holders bound by the previous adapter from being reused.
    adapter = new PhraseRecyclerViewAdapter(PhrasesActivity.this, filteredModelList,recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(PhrasesActivity.this));
    recyclerView.setAdapter(adapter);

    recyclerView.getRecycledViewPool().clear();
    adapter.notifyDataSetChanged();

    return filteredModelList;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();


    switch (id) {
      case R.id.action_search:
        searchMethod();
        return true;
      // Both quiz items pass categoryId and the shortened TITLE as extras.
      case R.id.audio_quiz:
        intent = new Intent(PhrasesActivity.this, QuizAudioActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("titleString", Constants.TITLE);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;

      case android.R.id.home:
        Log.e("AppDebug","Click");
        onBackPressed();
        return true;
      case R.id.continuous_play:
        adapter.continuousPlay();

        return true;
      case R.id.text_quiz:
        Intent intent = new Intent(PhrasesActivity.this, QuizTextActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("titleString", Constants.TITLE);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;

    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu, menu);

    searchitem = menu.findItem(R.id.action_search);
    continuousPlayMenu = menu.findItem(R.id.continuous_play);
    MenuItem quizItem = menu.findItem(R.id.audio_quiz);
    MenuItem textQuizItem = menu.findItem(R.id.text_quiz);

    if (quizItem != null) {
      // Quiz entries are visible only in category mode.
      quizItem.setVisible(Constants.IS_PHRASES_ACTIVITY);
    }
    if (textQuizItem != null) {
      textQuizItem.setVisible(Constants.IS_PHRASES_ACTIVITY);
    }
    return super.onCreateOptionsMenu(menu);

  }


  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }


  /**
   * Works only after onCreateOptionsMenu has set searchitem. It stops any playing audio, links the
   * SearchView to this activity's searchable configuration when a SearchManager exists, restyles
   * the text field and registers this activity for query changes.
   */
  public void searchMethod() {
    PhraseRecyclerViewAdapter.mediaStop();
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
    SearchManager searchManager = (SearchManager) PhrasesActivity.this.getSystemService(Context.SEARCH_SERVICE);
    if (null != searchManager) {

      searchView.setSearchableInfo(searchManager.getSearchableInfo(PhrasesActivity.this.getComponentName()));
    }
    TextView textView = searchView.findViewById(R.id.search_src_text);
    textView.setTextColor(getResources().getColor(R.color.toolbar_title_color));
    textView.setHintTextColor(getResources().getColor(R.color.toolbar_title_color));
    textView.setHint("Search Word");

    searchView.setOnQueryTextListener(this);


  }

  @Override
  public void onBackPressed() {
    // super runs first, and the audio stop and fade transition follow it as the activity finishes.
    super.onBackPressed();

    Log.e("AppDebug","Backpressed Calling");

    PhraseRecyclerViewAdapter.mediaStop();

    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
