/*
 * Supplies one page per alphabet item to a pager, each page showing that item's English
 * pronunciation in the same row layout the detail list uses. Pages are inflated on demand, added
 * to the container and returned as their own key, then removed when the pager discards them. The
 * view fields are reassigned on every instantiateItem call, so once several pages exist they refer
 * to the one created most recently.
 */
package rooh.com.learnlanguage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.model.Alphabet;
import rooh.com.learnlanguage.view.CanvasView;

public class AlphabetDetailViewPagerAdapter extends PagerAdapter {

    public static Context context;
    public static ArrayList<Alphabet> items;
    static Typeface fontEnglish;
    private static MediaPlayer mediaPlayer;

    private TextView translatedTextView;
    private ImageView hitImageView, previewImageView, deleteImageView,
            playImageView, recorderImageView, listenImageView;
    CanvasView canvasView;

    public AlphabetDetailViewPagerAdapter(Context context, ArrayList<Alphabet> items) {
        // items and context are static, so assigning them here replaces the values every instance
        // sees.
        this.items = items;
        this.context = context;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_recyclerview_detail_alphabet,
                container, false);

        translatedTextView = layout.findViewById(R.id.translatedTextView);
        hitImageView = layout.findViewById(R.id.hitImageView);
        previewImageView = layout.findViewById(R.id.previewImageView);
        deleteImageView = layout.findViewById(R.id.deleteImageView);
        playImageView = layout.findViewById(R.id.playImageView);
        recorderImageView = layout.findViewById(R.id.recorderImageView);
        listenImageView = layout.findViewById(R.id.listenImageView);
        canvasView = layout.findViewById(R.id.canvasView);


        // position comes from the pager and stays below getCount, which is the size of this list.
        Alphabet item = items.get(position);
        translatedTextView.setText(item.getWordEnglishPronounce());


        // Index 0 puts the page first among the container's children; the pager lays out the pages
        // by itself.
        container.addView(layout, 0);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return layout;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned from instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }


}
