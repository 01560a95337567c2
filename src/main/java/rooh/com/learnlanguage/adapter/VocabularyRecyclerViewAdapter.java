/*
 * Shows a list of phrases as expandable rows and wires each row's buttons to audio playback, voice
 * recording, bookmarking and a share, copy and delete menu. Tapping a row records it as the
 * expanded row and the start of continuous play, then plays its downloaded clip; bindView later
 * expands only that row. The adapter holds one shared MediaPlayer in a static field, and mediaStop
 * always runs before a new player is created, so only one clip plays at a time. Continuous play
 * chains through completion listeners: each finished clip advances continuousPlayPosition, scrolls
 * the activity's list and starts the next clip until the list runs out.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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
import rooh.com.learnlanguage.activity.VocabularyActivity;
import rooh.com.learnlanguage.db.DatabaseAccessor;
import rooh.com.learnlanguage.model.Phrase;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.RecorderUtils;
import rooh.com.learnlanguage.utils.Utils;

public class VocabularyRecyclerViewAdapter extends RecyclerView.Adapter<VocabularyRecyclerViewAdapter.ViewHolder> {
    private boolean recorderButtonClick = true;
    /**
     * Static, so each new adapter replaces the list that every instance and the ViewHolders read.
     */
    private static List<Phrase> items;
    private int titleTextSize;
    private int subTitleTextSize;
    /**
     * Marker for "no row"; positions are never negative, so -1 cannot match a real row.
     */
    private static final int UNSELECTED = -1;
    private int selectedItem = UNSELECTED;
    /**
     * Position of the row whose details are expanded; UNSELECTED means every row is collapsed.
     */
    private int globalPosition = UNSELECTED;
    /**
     * Also used for permission requests, where it is cast to Activity, so it must be an Activity.
     */
    private static Context context;
    /**
     * The single player for downloaded and recorded clips; mediaStop releases it and sets it to
     * null, and each play method then creates a fresh one.
     */
    private static MediaPlayer mediaPlayer;
    private static RecorderUtils recorderUtils;
    /**
     * Index where continuous play starts or resumes; set when a row is opened or its bookmark
     * tapped, and advanced by each finished clip in a chain.
     */
    private int continuousPlayPosition = 0;
    /**
     * Request code passed to requestPermissions; the result comes back to the activity's
     * permission callback with this code.
     */
    private static final int STORAGE_PERMISSION = 9825;
    /**
     * Created in the constructor and stopped and released by mediaStop together with mediaPlayer.
     */
    private static MediaPlayer mp2;
    private static SoundPool soundPool;


    /**
     * Title size is four units above Constants.GLOBAL_FONT_SIZE (for example 16 gives 20), so the
     * sizes reflect the constant at construction time only.
     */
    public VocabularyRecyclerViewAdapter(Context context, List<Phrase> items) {
        VocabularyRecyclerViewAdapter.items = items;
        VocabularyRecyclerViewAdapter.context = context;
        mediaPlayer = new MediaPlayer();
        mp2 = new MediaPlayer();
        recorderUtils = new RecorderUtils();
        titleTextSize = Constants.GLOBAL_FONT_SIZE + 4;
        subTitleTextSize = Constants.GLOBAL_FONT_SIZE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_phrase_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bindView reads the row from getAdapterPosition() rather than from the position argument.
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The base implementation returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter.
     * globalPosition and continuousPlayPosition keep their indices, which then point into the new
     * list.
     */
    public void setFilter(List<Phrase> listItem) {
        List<Phrase> filterList = new ArrayList<>();
        filterList.addAll(listItem);
        items = filterList;
        notifyDataSetChanged();
    }

    /**
     * Flips the bookmark flag between 1 and 0 and saves it, then notifyItemChanged rebinds the
     * row; bindView picks the star from the stored flag, so that drawable replaces the one set
     * here.
     */
    private void bookMarkedMethod(int position, ImageView bookmarkImage) {
        if (items.get(position).getBookmark() == 1) {
            items.get(position).setBookmark(0);
            DatabaseAccessor.updateBookMarkVocabulary(items.get(position).getId(), 0);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            notifyItemChanged(position);
        } else {
            DatabaseAccessor.updateBookMarkVocabulary(items.get(position).getId(), 1);
            bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            items.get(position).setBookmark(1);
            notifyItemChanged(position);
        }
    }


    /**
     * Plays the downloaded clip for the row at position, stopping any recording or playback first.
     * When isPlayingAudio is true the completion listener starts the next row, forming a chain.
     * Example with 3 rows started at 1: row 1 ends, position becomes 2 and plays; row 2 ends,
     * position becomes 3, 3 is not below size 3, so the snackbar reports the end. A missing file
     * shows a toast and registers no listener, and a prepare failure is only logged, so either
     * case ends the chain.
     */
    private void audioPlay(int position, float speed, boolean isPlayingAudio) {
        File audioFile = RecorderUtils.getDownloadedFile(context, items.get(position).getSound());
        String filePath = audioFile.getPath();

        Log.e("appdev", "--> " + filePath);
        if (audioFile.exists()) {
            recorderUtils.stopRecording(true);
            mediaStop();
            // Playback speed can only be set from API 23, which is why the slow button is hidden
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    // Speed 1.0 is normal; the slow button passes 0.75.
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mpx) {
                            // mpx is the player that just finished, so it is released before the
                            // next clip builds its own player.
                            mpx.release();
                            if (isPlayingAudio)  // play the next item for continuous play
                            {
                                continuousPlayPosition++;
                                Log.e("appdev", "Pos-> " + position + " current pos " + continuousPlayPosition);
                                // Brings the next row to the top of the list before it plays.
                                VocabularyActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition, 0);
                                // Moves the expanded row along with the chain;
                                // notifyDataSetChanged below redraws every row so the previous one
                                // collapses.
                                globalPosition = continuousPlayPosition;
                                if (items.size() > continuousPlayPosition) {
                                    audioPlay(continuousPlayPosition, 1.0F, true);
                                    notifyDataSetChanged();
                                } else {
                                    Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "Continuous Play Ended");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("appdev", "Exception  " + e.getMessage());
                }

            } else {
                // Same flow as above without setPlaybackParams, so the speed argument has no
                // effect here.
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mpx) {
                            mpx.release();
                            if (isPlayingAudio)  // play the next item for continuous play
                            {
                                continuousPlayPosition++;
                                VocabularyActivity.linearLayoutManager.scrollToPositionWithOffset(continuousPlayPosition, 0);
                                globalPosition = continuousPlayPosition;
                                if (items.size() > continuousPlayPosition) {
                                    audioPlay(continuousPlayPosition, 1.0F, true);
                                    notifyDataSetChanged();
                                } else {
                                    Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "Continuous Play Ended");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("appdev", "Exception  " + e.getMessage());
                }
            }
        } else {
            Toast.makeText(context, "Audio Not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so it can be called without an adapter instance. It ends any recording, then stops,
     * releases and nulls both players; any exception is only logged.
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
            if (mp2 != null) {
                if (mp2.isPlaying()) {
                    mp2.stop();
                }
                mp2.release();
                mp2 = null;
            }
        } catch (Exception e) {
            Log.e("appdev", "Error media " + e.getMessage());
        }
    }

    /**
     * Plays the user's own recording for the row at position, the row whose icon was tapped.
     */
    private void recordedAudioPlay(int position, ImageView listenImageView) {
        if (RecorderUtils.checkAudioFileIsExist(items.get(position).getSound()))   //if media file exist
        {
            recorderUtils.stopRecording(true);
            File recordedFile = RecorderUtils.getRecordedFile(items.get(position).getSound());
            String recordedPath = recordedFile.getPath();
            try {
                mediaStop();

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordedPath);
                mediaPlayer.prepare();

                listenImageView.setImageResource(android.R.color.transparent);
                listenImageView.setBackgroundResource(R.drawable.playing_animation);
                //Get the background, which has been compiled to an AnimationDrawable object.
                AnimationDrawable frameAnimation = (AnimationDrawable) listenImageView.getBackground();
                frameAnimation.start();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mpx) {
                        listenImageView.setImageResource(R.drawable.ic_listen);
                        mediaPlayer.release();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "Audio Not Found");
        }
    }

    /**
     * Starts the play chain from the row last opened or bookmarked, or from the first row if none
     * has been or the last chain reached the end.
     */
    public void continuousPlay() {
        if (continuousPlayPosition >= items.size()) {
            continuousPlayPosition = 0;
        }
        audioPlay(continuousPlayPosition, 1.0F, true);
    }

    /**
     * An inner class, so it reads the adapter's font sizes, globalPosition and
     * continuousPlayPosition directly. Every clickable child shares the one onClick, which
     * dispatches on the view id.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView englishTextView;
        TextView ownLanguageTextView;
        TextView nativeTextView;
        TextView englishTranslatedTextView;
        ImageView bookmarkImage;
        ImageView listenImageView;
        LinearLayout expandOpenLayout;
        ImageView playImageView;
        LinearLayout expandableLayout;
        ImageView slowPlayImageView;
        ImageView recorderImageView;
        ImageView contextMenuImageView;

        ViewHolder(View itemView) {
            super(itemView);
            englishTextView = itemView.findViewById(R.id.englishTextView);
            nativeTextView = itemView.findViewById(R.id.nativeTextView);
            ownLanguageTextView = itemView.findViewById(R.id.ownLanguageTextView);
            englishTranslatedTextView = itemView.findViewById(R.id.englishTranslatedTextView);
            bookmarkImage = itemView.findViewById(R.id.bookmarkImage);
            playImageView = itemView.findViewById(R.id.playImageView);
            slowPlayImageView = itemView.findViewById(R.id.slowPlayImageView);
            contextMenuImageView = itemView.findViewById(R.id.contextMenuImageView);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            expandOpenLayout = itemView.findViewById(R.id.expandOpenLayout);
            recorderImageView = itemView.findViewById(R.id.recorderImageView);
            listenImageView = itemView.findViewById(R.id.listenImageView);

            // Sizes are applied once per created holder, not on each bind.
            englishTextView.setTextSize(titleTextSize);
            ownLanguageTextView.setTextSize(subTitleTextSize);
            englishTranslatedTextView.setTextSize(subTitleTextSize);


            //------------------------------ add OnClickListener with ImageViews -------------------
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                slowPlayImageView.setVisibility(View.VISIBLE);
            } else {
                slowPlayImageView.setVisibility(View.GONE);
            }
            expandableLayout.setVisibility(View.GONE);
            expandOpenLayout.setOnClickListener(this);
            bookmarkImage.setOnClickListener(this);
            playImageView.setOnClickListener(this);
            slowPlayImageView.setOnClickListener(this);
            recorderImageView.setOnClickListener(this);
            contextMenuImageView.setOnClickListener(this);
            listenImageView.setOnClickListener(this);
        }

        /**
         * Recycled holders can carry state from another row, so every visible part is set again on
         * each bind.
         */
        void bindView() {
            final Phrase item = items.get(getAdapterPosition());
            int adapterPosition = getAdapterPosition();

            englishTextView.setText(item.getEnglishWord());
            englishTranslatedTextView.setText(item.getPronounceWord());
            nativeTextView.setText(item.getPinyin());

            expandableLayout.setVisibility(View.GONE);

            if (item.getBookmark() == 1) {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_black_24dp);
            } else {
                bookmarkImage.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            }

            //-------------- search with highlight -----------------
            final String originalText = item.getEnglishWord().toLowerCase(Locale.getDefault());
            // Only the first match is coloured red. The row text is lower-cased but the search
            // string is compared as given, so it matches only in lower case. Example: "Good
            // Morning" with "morn" gives start 5 and end 9.
            if (originalText.contains(Constants.SEARCH_STRING)) {
                int startPos = originalText.indexOf(Constants.SEARCH_STRING);
                int endPos = startPos + Constants.SEARCH_STRING.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(englishTextView.getText());
                spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                englishTextView.setText(spanText);
            }

            // Only the row recorded by the last open, slow-play or chain step is shown expanded.
            if (adapterPosition == globalPosition) {
                expandableLayout.setVisibility(View.VISIBLE);
            } else {
                expandableLayout.setVisibility(View.GONE);
            }

            // The listen button appears only when a recording exists for this phrase's sound name.
            if (RecorderUtils.checkAudioFileIsExist(item.getSound())) {
                listenImageView.setVisibility(View.VISIBLE);
            } else {
                listenImageView.setVisibility(View.GONE);
            }

            ownLanguageTextView.setVisibility(View.GONE);
            if (Constants.OWN_LANGUAGE_ONE_ENABLE) {
                ownLanguageTextView.setText(item.getOwnLanguageOne());
                ownLanguageTextView.setVisibility(View.VISIBLE);
            } else {
                ownLanguageTextView.setVisibility(View.GONE);
            }

            itemView.setTag(item);

        }

        /**
         * Positions are read with getAdapterPosition() at click time, so they follow any moves
         * since the row was bound.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bookmarkImage:
                    bookMarkedMethod(getAdapterPosition(), bookmarkImage);
                    // A bookmarked row also becomes the start for the next continuous play.
                    continuousPlayPosition = getAdapterPosition();
                    break;

                case R.id.contextMenuImageView:
                    // Playback and recording stop before the menu opens.
                    mediaStop();
                    PopupMenu popup = new PopupMenu(context, contextMenuImageView);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.options_menu);
                    Menu popupMenu = popup.getMenu();

                    // Delete is offered only when a recording exists for this row.
                    if (RecorderUtils.checkAudioFileIsExist(items.get(getAdapterPosition()).getSound())) {
                        popupMenu.findItem(R.id.deleteMenu).setVisible(true);
                    } else {
                        popupMenu.findItem(R.id.deleteMenu).setVisible(false);
                    }
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.shareMenu:
                                    // Share and copy use the text shown in the row, not the Phrase
                                    // fields.
                                    Utils.shareTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(), nativeTextView.getText().toString());
                                    break;

                                case R.id.copyMenu:
                                    Utils.copyTextDialog(context, englishTextView.getText().toString(), englishTranslatedTextView.getText().toString(), nativeTextView.getText().toString());
                                    break;

                                case R.id.deleteMenu:
                                    //handle delete audio file
                                    boolean isDeleted = RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound());
                                    if (isDeleted) {
                                        RecorderUtils.recordedFileDelete(items.get(getAdapterPosition()).getSound());
                                        Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "File Deleted");
                                    } else {
                                        Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "Already File Deleted");
                                    }

                                    // Rebinding hides the listen button once the recording is
                                    // gone.
                                    notifyItemChanged(getAdapterPosition());
                                    break;
                            }
                            // Returning false reports the menu click as not consumed.
                            return false;
                        }
                    });
                    popup.show();
                    break;

                // Opening a row sets it as expanded and as the start of continuous play, then plays
                // its clip once.
                case R.id.expandOpenLayout:
                    globalPosition = getAdapterPosition();
                    continuousPlayPosition = getAdapterPosition();

                    recorderUtils.stopRecording(true);
                    audioPlay(getAdapterPosition(), 1.0F, false);
                    notifyDataSetChanged();
                    break;

                // Plays once without changing the expanded row or the continuous play start.
                case R.id.playImageView:
                    audioPlay(getAdapterPosition(), 1.0F, false);
                    notifyDataSetChanged();
                    break;

                case R.id.slowPlayImageView:
                    // Expands the row but leaves the continuous play start unchanged.
                    globalPosition = getAdapterPosition();
                    audioPlay(getAdapterPosition(), 0.75F, false);
                    notifyDataSetChanged();
                    break;
                case R.id.listenImageView:
                    recordedAudioPlay(getAdapterPosition(), listenImageView);
                    break;

                case R.id.recorderImageView:
                    if (checkPermissionReadStorage(STORAGE_PERMISSION)) {
                        listenImageView.setImageResource(R.drawable.ic_listen);//clear the previous animation

                        // Constants.IS_RECORDING is global, so a tap on any row's mic during a
                        // recording takes the stop branch.
                        if (!Constants.IS_RECORDING) {
                            recorderImageView.setImageResource(R.drawable.ic_pause_black_24dp);
                            Constants.IS_RECORDING = true;

                            recorderUtils.startRecording(items.get(getAdapterPosition()).getSound());
                        } else {
                            // mediaStop ends the recording through stopRecording(true) as well as
                            // stopping playback.
                            mediaStop();
                            Constants.IS_RECORDING = false;
                            recorderImageView.setImageResource(R.drawable.ic_mic_none_black_24dp);
                            listenImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Utils.snackBarDialog(context, VocabularyActivity.phraseCoordinateLayout, "Need storage and recording permission");
                    }
                    break;

            }
        }
    }

    /**
     * From API 23, returns true only when read storage, write storage and microphone are all
     * granted; otherwise it requests all three and returns false, and the user must tap again
     * after granting. Older versions grant these at install time, so it returns true.
     */
    private boolean checkPermissionReadStorage(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readStoragePermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStoragePermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO);

            if (readStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    writeStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    recordPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestForReadPermission(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Needs context to be an Activity, since the cast fails otherwise.
     */
    private void requestForReadPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

}
