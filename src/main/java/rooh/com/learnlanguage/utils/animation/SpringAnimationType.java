package rooh.com.learnlanguage.utils.animation;

/**
 * What a SpringyAnimator moves: SCALEXY scales the view on both axes.
 */
public enum SpringAnimationType {
    SCALEXY
}
