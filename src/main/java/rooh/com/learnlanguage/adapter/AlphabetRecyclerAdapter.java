/*
 * Shows the alphabet items as numbered rows with the word and its English pronunciation. When a
 * row is tapped, it plays that item's audio clip from the app assets and springs the letter's
 * scale. Items, context and the player are static, so the list given to the last constructed
 * adapter serves all instances, and all rows share one player. Each tap hands the previous player
 * to Utils.stopMediaPlayer, builds a new one for the tapped item's asset, and releases that player
 * when its clip completes.
 */
package rooh.com.learnlanguage.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.model.Alphabet;
import rooh.com.learnlanguage.utils.Utils;
import rooh.com.learnlanguage.utils.animation.SpringAnimationType;
import rooh.com.learnlanguage.utils.animation.SpringyAnimator;

public class AlphabetRecyclerAdapter extends RecyclerView.Adapter<AlphabetRecyclerAdapter.ViewHolder> {

    public static Context context;
    private static ArrayList<Alphabet> items;
    private static MediaPlayer mediaPlayer;

    public AlphabetRecyclerAdapter(Context context, ArrayList<Alphabet> items) {
        AlphabetRecyclerAdapter.items = items;
        AlphabetRecyclerAdapter.context = context;
    }


    @Override
    public AlphabetRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_alphabet, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlphabetRecyclerAdapter.ViewHolder holder, int position) {

        holder.bindViewHolder();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passes tension 100, friction 4 and start and end values 0 and 1 to a SpringyAnimator acting
     * on both scale axes of the view.
     */
    private void animateView(View view) {
        double tension = 100;
        double friction = 4;
        new SpringyAnimator(SpringAnimationType.SCALEXY, tension, friction, 0f, 1f).startSpring(view);
    }


    /**
     * Inner rather than static, so the click handler can call animateView on the enclosing
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView pronounceTextView, alphabetTextView, counterTextView;
        ImageView writingImageView, soundImage;


        ViewHolder(View itemView) {
            super(itemView);

            counterTextView = itemView.findViewById(R.id.counterTextView);
            alphabetTextView = itemView.findViewById(R.id.alphabetTextView);
            pronounceTextView = itemView.findViewById(R.id.pronounceTextView);
            writingImageView = itemView.findViewById(R.id.writingImageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {

                        // The field is still null on the first tap; it is handed over here before
                        // being replaced with a new player.
                        Utils.stopMediaPlayer(mediaPlayer);

                        mediaPlayer = new MediaPlayer();

                        // Logs the asset path at error level before it is opened.
                        Log.e("LearnLanguage", items.get(getAdapterPosition()).getWordAudio());
                        AssetFileDescriptor afd = context.getAssets().openFd(items.get(getAdapterPosition()).getWordAudio());
                        // The offset and length limit playback to this clip's bytes within the
                        // asset descriptor.
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                        // Registered after start; it releases the player given to the callback,
                        // which is the one this tap created, once its clip ends.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });

                        // Runs only if every playback step above succeeded, because any exception
                        // jumps straight to the catch.
                        animateView(alphabetTextView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        void bindViewHolder() {
            final int adapterPosition = getAdapterPosition();
            Alphabet item = items.get(getAdapterPosition());

            // One-based number, so position 0 shows "1".
            counterTextView.setText((adapterPosition + 1) + "");
            alphabetTextView.setText(item.getWord());
            pronounceTextView.setText(item.getWordEnglishPronounce());

            // Example: the row at position 70 gets text size 40, and the row at position 71 and
            // every later row get size 20.
            if (adapterPosition < 71)
                alphabetTextView.setTextSize(40);
            else
                alphabetTextView.setTextSize(20);

            // Lets other code get the bound item back from the row view.
            itemView.setTag(item);
        }

    }


}
