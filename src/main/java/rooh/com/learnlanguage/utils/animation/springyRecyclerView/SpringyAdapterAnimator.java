/*
 * Slides each bound row in from the right edge of its RecyclerView. One SpringSystem is shared by
 * every row, and each onSpringItemBind call creates a spring for its row view. The spring config
 * and animation type can be changed before rows bind, and they apply to springs created after the
 * change. The listener writes each spring value into the row's X translation until it reaches 0.
 */
package rooh.com.learnlanguage.utils.animation.springyRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Springs each newly bound row of a RecyclerView into place, with rebound's spring physics.
 */
public class SpringyAdapterAnimator {

    private final RecyclerView recyclerView;
    /**
     * One system drives the springs of every row in this list.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    private SpringyAdapterAnimationType animationType = SpringyAdapterAnimationType.SLIDE_FROM_RIGHT;
    /**
     * Rebound's default config applies until addConfig replaces it.
     */
    private SpringConfig springConfig = SpringConfig.defaultConfig;

    public SpringyAdapterAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSpringAnimationType(SpringyAdapterAnimationType animationType) {
        this.animationType = animationType;
    }

    public void addConfig(int tension, int friction) {
        springConfig = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
    }

    public void onSpringItemBind(final View itemView, int position) {
        Spring spring = springSystem.createSpring().setSpringConfig(springConfig);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                switch (animationType) {
                    case SLIDE_FROM_RIGHT:
                        itemView.setTranslationX((float) spring.getCurrentValue());
                        break;
                }
            }
        });
        // Starts the row one list width to the right; for a 1080 px wide list the row starts 1080
        // px right and springs to 0. A list not yet laid out has width 0, so its rows do not
        // visibly slide.
        spring.setCurrentValue(recyclerView.getWidth());
        spring.setEndValue(0);
    }
}
