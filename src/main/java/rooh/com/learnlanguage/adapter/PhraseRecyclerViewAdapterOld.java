/*
 * Binds a list of phrases to expandable RecyclerView rows and drives the audio for them. Each row
 * shows the English text with any search match in red, a pronunciation line, an optional
 * own-language line and a bookmark star. Every tap goes through one click handler, which can open
 * a row and play its bundled raw sound, play it slower, toggle the bookmark in the database,
 * record or replay the user's own voice, or open a menu to delete, copy or share. Player,
 * recorder, list and context are static and shared, so mediaStop stops the current player before
 * each new playback starts. Continuous play chains clips through completion callbacks, advancing
 * continuousPlayPosition and rebinding the rows.
 */
package rooh.com.learnlanguage.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.PhrasesActivity;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;
import rooh.com.learnlanguage.utils.Utils;

public class PhraseRecyclerViewAdapterOld extends RecyclerView.Adapter<PhraseRecyclerViewAdapterOld.ViewHolder> {
    private static final int UNSELECTED = -1;
    /**
     * Request code passed to the permission request made when recording is tapped without the
     * read, write and record grants.
     */
    private static final int STORAGE_PERMISSION = 9825;
    /**
     * Current player for both bundled and recorded audio. It is static so the static mediaStop can
     * reach it, and mediaStop sets it to null, so a new player is created before each playback.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mp2;
    private static SoundPool soundPool;
    /**
     * Rows shown by the adapter; setFilter replaces the whole list, while bookMarkedMethod changes
     * single phrases in place.
     */
    private static List<Phrase> items;
    private static Context context;
    private static RecorderUtils recorderUtils;
    private int selectedItem = UNSELECTED;
    private boolean recorderButtonClick=true;
    /**
     * Index of the expanded and highlighted row. UNSELECTED (-1) matches no adapter position, so
     * no row is expanded until one is opened.
     */
    private int globalPosition=UNSELECTED;
    /**
     * Row where continuous play starts or resumes; each finished clip in a continuous chain
     * advances it by one.
     */
    private int continuousPlayPosition=0;
    /**
     * Sizes given to setTextSize, which reads them as sp: the title is four larger than the global
     * size, e.g. 18 and 14 when GLOBAL_FONT_SIZE is 14.
     */
    private int titleTextSize,subTitleTextSize;

    /**
     * Because list and context are stored in static fields, constructing another adapter replaces
     * them for every instance. Font sizes are read once here from Constants.GLOBAL_FONT_SIZE.
     */
    public PhraseRecyclerViewAdapterOld(Context context ,List<Phrase> items) {
        this.items =  items;
        this.context= context;
        mediaPlayer=new MediaPlayer();
        mp2=new MediaPlayer();
        recorderUtils = new RecorderUtils();
        titleTextSize = Constants.GLOBAL_FONT_SIZE+4;
        subTitleTextSize = Constants.GLOBAL_FONT_SIZE;
    }

    @Override
    public PhraseRecyclerViewAdapterOld.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_phrase_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhraseRecyclerViewAdapterOld.ViewHolder holder, final int position) {
        // The holder reads its own adapter position inside bindView instead of using the position
        // argument.
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, which gives NO_ID unless stable ids are set up.
        return super.getItemId(position);
    }


    /**
     * Holds one row's views and routes every tap on its buttons and header to onClick, which acts
     * on the row at getAdapterPosition().
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView englishTextView, nativeTextView, englishTranslatedTextView,ownLanguageTextView;
        LinearLayout expandOpenLayout,expandableLayout;
        ImageView bookmarkImage, playImageView, slowPlayImageView,
                contextMenuImageView,recorderImageView,listenImageView ;

        ViewHolder(View view) {
            super(view);



            englishTextView = view.findViewById(R.id.englishTextView);
            nativeTextView = view.findViewById(R.id.nativeTextView);
            ownLanguageTextView = view.findViewById(R.id.ownLanguageTextView);
            englishTranslatedTextView = view.findViewById(R.id.englishTranslatedTextView);
            bookmarkImage = view.findViewById(R.id.bookmarkImage);
            playImageView = view.findViewById(R.id.playImageView);
            slowPlayImageView = view.findViewById(R.id.slowPlayImageView);
            contextMenuImageView = view.findViewById(R.id.contextMenuImageView);
            expandableLayout= view.findViewById(R.id.expandableLayout);
            expandOpenLayout= view.findViewById(R.id.expandOpenLayout);
            recorderImageView= view.findViewById(R.id.recorderImageView);
            listenImageView= view.findViewById(R.id.listenImageView);

            // Text sizes are set once when the holder is created; bindView does not reapply them.
            englishTextView.setTextSize(titleTextSize);
            ownLanguageTextView.setTextSize(subTitleTextSize);
            englishTranslatedTextView.setTextSize(subTitleTextSize);
            // Slow play needs PlaybackParams, which exist from API 23 (M), so the button is hidden
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                slowPlayImageView.setVisibility(View.VISIBLE);
            }else {
                slowPlayImageView.setVisibility(View.GONE);
            }
            // Rows start collapsed; bindView decides expansion for each position.
            expandableLayout.setVisibility(View.GONE);
            // The holder is the single listener for all seven clickable views; onClick switches on
            // the view id.
            expandOpenLayout.setOnClickListener(this);
            bookmarkImage.setOnClickListener(this);
            playImageView.setOnClickListener(this);
            slowPlayImageView.setOnClickListener(this);
            recorderImageView.setOnClickListener(this);
            contextMenuImageView.setOnClickListener(this);
            listenImageView.setOnClickListener(this);


        }

        /**
         * Fills the row from the phrase at the current adapter position and resets everything a
         * recycled holder may carry over from another row: star, red highlight, expansion, listen
         * button and own-language line.
         */
        void bindView() {
            final int adapterPosition = getAdapterPosition();

            final Phrase phrase = items.get(adapterPosition);

            // Setting plain text first also clears a red span left over from the previous bind.
            englishTextView.setText(phrase.getEnglishWord());
            englishTranslatedTextView.setText(phrase.getPronounceWord());
            expandableLayout.setVisibility(View.GONE);
            // A bookmark value of 1 shows the filled star; any other value shows the outlined one.
            if (phrase.getBookmark()==1){
                System.out.println("bookmark 1 ");
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);


            }else {
                System.out.println("bookmark 0 ");
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);

            }


            // highlight text color
            String searchForEnglishText = phrase.getEnglishWord().toLowerCase(Locale.getDefault());
            // Only the first match is colored. Example: with SEARCH_STRING "ell" and the text
            // "Hello", the match starts at index 1, so the span covers 1 to 4 (end exclusive) and
            // "ell" turns red.
            if (searchForEnglishText.contains(Constants.SEARCH_STRING)) {
                int startIndex = searchForEnglishText.indexOf(Constants.SEARCH_STRING);
                int endIndex = startIndex + Constants.SEARCH_STRING.length();
                Spannable spanTextEnglish = Spannable.Factory.getInstance().newSpannable(englishTextView.getText());
                spanTextEnglish.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                englishTextView.setText(spanTextEnglish);
            }
            // expand the selected row
            if (adapterPosition == globalPosition){
                Log.e("brennox","Expandable Layout");
                expandableLayout.setVisibility(View.VISIBLE);
            }else {
                expandableLayout.setVisibility(View.GONE);
            }

            // The listen button appears only when a recording file exists for this phrase's sound
            // name.
            if (RecorderUtils.checkAudioFileIsExist(items.get(adapterPosition).getSound())){
                listenImageView.setVisibility(View.VISIBLE);
            }else {
                listenImageView.setVisibility(View.GONE);
            }


            // The own-language line is filled and shown only while that option is on in Constants.
            if (Constants.OWN_LANGUAGE_ONE_ENABLE){
                ownLanguageTextView.setText(phrase.getOwnLanguageOne());
                ownLanguageTextView.setVisibility(View.VISIBLE);
            }else {
                ownLanguageTextView.setVisibility(View.GONE);
            }


            // The phrase is attached to the row view as its tag.
            itemView.setTag(phrase);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bookmarkImage:
                    // bookmark code here
                    bookMarkedMethod(getAdapterPosition(), bookmarkImage);
                    // Bookmarking also makes this row the start point of the next continuousPlay
                    // call.
                    continuousPlayPosition = getAdapterPosition();

                    break;
                case R.id.playImageView:
                    // media player code here

                    audioPlay(getAdapterPosition(),1,false);
                    // Rebinds every visible row once playback has started.
                    notifyDataSetChanged();



                    break;
                case R.id.slowPlayImageView:
                    // media player code here
                    globalPosition = getAdapterPosition(); // this line for row highlight
                    // 0.75 is three quarters of normal speed; the speed is applied only on API 23
                    // and later.
                    audioPlay(getAdapterPosition(),0.75f,false );
                    notifyDataSetChanged();

                    break;
                case R.id.recorderImageView:
                    // Recording needs read, write and record permissions. If any is missing, the
                    // check also sends a permission request, and this tap only shows a message.
                    if (checkPermissionReadStorage(STORAGE_PERMISSION)){
                        listenImageView.setImageResource(R.drawable.ic_listen);
                        // here is recorder method
                        if (!Constants.IS_RECORDING){
                            Constants.IS_RECORDING=true;

                            recorderUtils.startRecording(items.get(getAdapterPosition()).getSound());

                        }else {
                            // stop recording
                            mediaStop();
                            Constants.IS_RECORDING=false;
                            recorderUtils.stopRecording(true);
                            // The listen button is shown at once instead of waiting for the next
                            // rebind.
                            listenImageView.setVisibility(View.VISIBLE);

                        }


                    }else {
                        Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout,"Need storage and recording permission");
                    }


                    break;
                case R.id.contextMenuImageView:

                    // context menu code here
                    if (mediaPlayer!= null){
                        mediaPlayer.release();
                    }
                    mediaStop();


                    // The popup is anchored to the row's menu button.
                    PopupMenu popup = new PopupMenu(context, contextMenuImageView);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.options_menu);

                    Menu menu = popup.getMenu();
                    // The delete option is shown when this row has a recording.
                    if (RecorderUtils.checkAudioFileIsExist(items.get(getAdapterPosition()).getSound())){
                        menu.findItem(R.id.deleteMenu).setVisible(true);
                    }else {
                        menu.findItem(R.id.deleteMenu).setVisible(false);
                    }



                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {


                            // Each action works on the row found again by getAdapterPosition() at
                            // the moment the item is clicked.
                            switch (item.getItemId()) {

                                case R.id.deleteMenu:

                                    // The result of the delete call decides which message is
                                    // shown.
                                    if (RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound())){

                                        RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound());
                                          Utils.snackBarDialog(context,PhrasesActivity.phraseCoordinateLayout,"File Deleted");
                                    }else {

                                        Utils.snackBarDialog(context,PhrasesActivity.phraseCoordinateLayout,"Already File Deleted");
                                    }
                                    // Rebinding the row hides the listen button once the file is
                                    // gone.
                                    notifyItemChanged(getAdapterPosition());

                                    break;
                                case R.id.copyMenu:

                                    // Passes the row's texts, as currently shown on screen, to the
                                    // copy dialog.
                                    Utils.copyTextDialog(context, englishTextView.getText().toString(),englishTranslatedTextView.getText().toString(),nativeTextView.getText().toString());

                                    break;
                                case R.id.shareMenu:
                                     Utils.shareTextDialog(context, englishTextView.getText().toString(),englishTranslatedTextView.getText().toString(),nativeTextView.getText().toString());

                                    break;

                            }
                            // Returning false reports the click as not consumed.
                            return false;
                        }
                    });

                    popup.show();

                    break;
                case R.id.expandOpenLayout:

                    globalPosition = getAdapterPosition(); // this line for row highlight
                    // The opened row becomes the start of continuous play, and playback starts
                    // right away.
                    continuousPlayPosition = getAdapterPosition();
                    // Any recording in progress is stopped before the opened row plays.
                    recorderUtils.stopRecording(true);
                    audioPlay(getAdapterPosition(),1, false);

                    // Rebinding all rows expands the newly selected row and collapses the one
                    // opened before.
                    notifyDataSetChanged();
                    break;

                case R.id.listenImageView:

                    // Plays this row's own recording and animates the listen button while it
                    // plays.
                    recordedAudioPlay(getAdapterPosition(), listenImageView);


                    break;
            }


        }
    }


    /**
     * Copies the given phrases into a new ArrayList, so later changes to the caller's list don't
     * reach the adapter. globalPosition and continuousPlayPosition stay as indexes into the new
     * list.
     */
    public void setFilter(List<Phrase> list) {
        List<Phrase> phrases = new ArrayList<>();
        phrases.addAll(list);
        items = phrases;
        notifyDataSetChanged();
    }

    private void bookMarkedMethod(int position, ImageView bookmarkImage) {
        // Flips the bookmark between 1 and 0, both in memory and through
        // DatabaseAccessor.updateBookMark. notifyItemChanged then rebinds the row, and bindView
        // sets the star from the new value.
        if (items.get(position).getBookmark() == 1) {
            items.get(position).setBookmark(0);
            String phraseId = items.get(position).getId();
            DatabaseAccessor.updateBookMark(phraseId, 0);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            notifyItemChanged(position);

        } else {
            String phraseId = items.get(position).getId();
            DatabaseAccessor.updateBookMark(phraseId, 1);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            items.get(position).setBookmark(1);
            notifyItemChanged(position);
        }
    }

    // common audio play method
    private void audioPlay(final int position, float speed, final boolean continuousPlay) {

        // Plays the bundled clip for a row, using the raw resource whose name is the phrase's
        // sound string. getIdentifier returns 0 when no such resource exists, which leads to the
        // Toast instead of playback.
        int resID=context.getResources().getIdentifier(items.get(position).getSound(), "raw", context.getPackageName());

        if (resID!=0){
            // play audio file here

            recorderUtils.stopRecording(true); // stop recording before playing
            // The recorder and any current player are stopped so that only one clip plays at a
            // time.
            mediaStop();

            // MediaPlayer.create returns a prepared player, so start can follow directly.
            mediaPlayer = MediaPlayer.create(context, resID);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }

            mediaPlayer.start();


            // on completion method here
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The finished player is released before the chain creates the next one.
                    player.release();


                    // Only chained playback moves on. Example: with 3 items and the chain started
                    // at row 1, finishing row 1 moves to row 2, which is scrolled to, highlighted
                    // and played. Finishing row 2 moves to 3, which is not below the size of 3, so
                    // the chain ends with a message. The next continuousPlay call then starts
                    // again from row 0.
                    if (continuousPlay) {
                        continuousPlayPosition = continuousPlayPosition + 1;
                        Log.e("brennox", "pos->" + position);
                        // The next row is scrolled to the top of the list before the bounds check
                        // runs.
                        PhrasesActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition, 0);
                        // auto play option here
                        globalPosition = continuousPlayPosition; // this line for row highlight

                        if (items.size() > continuousPlayPosition) {

                            audioPlay(continuousPlayPosition, 1, true);
                            notifyDataSetChanged();

                        } else {

                            Utils.snackBarDialog(context, PhrasesActivity.phraseCoordinateLayout, "Continuous Play Ended");

                        }


                    }

                }
            });



        }else {
            // Reached when no raw resource matches the sound name.
            Toast.makeText(context,"Audio Not Found",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops any recording, stops and releases the current player and clears the field, then stops
     * mp2 if it is playing. Exceptions are logged rather than thrown, so callers can use it
     * whatever state the players are in.
     */
    public static void mediaStop() {
        try {
            recorderUtils.stopRecording(true);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            if (mp2 != null && mp2.isPlaying()) {
                mp2.stop();
                mp2.release();
            }
        } catch (Exception ex) {
            Log.e("brennox", "Error media "+ ex.getMessage());
        }
    }

    /**
     * Plays the user's recording for the row at position and shows the playing animation while it
     * runs.
     */
    private void recordedAudioPlay(int position, final ImageView listenImageView){


        Log.e("brennox","audio "+items.get(position).getSound());

        // Plays only when the recording file exists; otherwise a snackbar says the audio is
        // missing.
        if (RecorderUtils.checkAudioFileIsExist(items.get(position).getSound())){

            // before play stop background media
            recorderUtils.stopRecording(true);

            File recordedFile = RecorderUtils.getRecordedFile(items.get(position).getSound());
            String filePath  = recordedFile.getPath();
            Log.e("brennox","file path  "+filePath);

            try {
                 mediaStop();
                // A fresh player is built from the recording's file path. prepare blocks until the
                // player is ready; an IOException there is logged and nothing plays.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);

                mediaPlayer.prepare();
                // The icon image is cleared so the animated background can show. The animation
                // runs until completion puts the listen icon back.
                listenImageView.setImageResource(android.R.color.transparent);

                listenImageView.setBackgroundResource(R.drawable.playing_animation);
                AnimationDrawable animation = (AnimationDrawable) listenImageView.getBackground();
                animation.start();

                mediaPlayer.start();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        listenImageView.setImageResource(R.drawable.ic_listen);
                        mediaPlayer.release();
                    }
                });



            } catch (IOException e) {
                Log.e("brennox","Message  "+e.getMessage());
                e.printStackTrace();
            }

        }else {
            Utils.snackBarDialog(context,PhrasesActivity.phraseCoordinateLayout,"Audio Not Found");
        }


    }

    /**
     * Starts the chained playback from continuousPlayPosition, which is set when a row is opened
     * or bookmarked; after a chain that reached the end, it starts again from the first row.
     */
    public void continuousPlay(){
        // Resets to the first row when the last chain ran past the end of the list, or when the
        // list has since become shorter.
        if (continuousPlayPosition >= items.size())
            continuousPlayPosition = 0;
        audioPlay(continuousPlayPosition,1,true);

    }

    /**
     * On API 23 and later, returns true only when read storage, write storage and record audio are
     * all granted. Otherwise it requests all three and returns false, so the user has to tap again
     * after answering. Before API 23 it always returns true.
     */
    public boolean checkPermissionReadStorage(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            if (readPermission == PackageManager.PERMISSION_GRANTED &&
                    writePermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestForReadPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }
    private void requestForReadPermission(String[] permissionType, int requestCode) {
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // or this cast throws.
        ActivityCompat.requestPermissions((Activity) context, permissionType, requestCode);
    }

}
