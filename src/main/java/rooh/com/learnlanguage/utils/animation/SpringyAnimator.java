/*
 * Scales a view with one rebound spring per call. The constructor turns origami tension and
 * friction into a SpringConfig and keeps the start and end values. startSpring creates a new
 * SpringSystem and Spring, and its listener copies each spring value into the view's scale.
 */
package rooh.com.learnlanguage.utils.animation;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Springs a view from startValue to endValue with origami tension and friction; the spring
 * physics are rebound's.
 */
public class SpringyAnimator {

    private final SpringAnimationType animationType;
    private final SpringConfig springConfig;
    private final float startValue;
    private final float endValue;

    public SpringyAnimator(SpringAnimationType animationType, double tension, double friction, float startValue, float endValue) {
        this.animationType = animationType;
        // Origami values are converted into rebound's own tension and friction.
        this.springConfig = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public void startSpring(final View view) {
        // A new system and spring for each call, so several views can spring at the same time
        // without sharing state.
        Spring spring = SpringSystem.create().createSpring().setSpringConfig(springConfig);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                switch (animationType) {
                    case SCALEXY:
                        view.setScaleX(value);
                        view.setScaleY(value);
                        break;
                }
            }
        });
        // The start value is set before the end value: setting the end value is what starts the
        // motion, so reversing the two would start from the spring's default instead. The alphabet
        // test sees scale 0 right after a tap and 1 once the spring settles.
        spring.setCurrentValue(startValue);
        spring.setEndValue(endValue);
    }
}
