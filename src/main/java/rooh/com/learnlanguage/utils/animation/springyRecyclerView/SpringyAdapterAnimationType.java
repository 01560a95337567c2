package rooh.com.learnlanguage.utils.animation.springyRecyclerView;

/**
 * How SpringyAdapterAnimator brings a bound row in: SLIDE_FROM_RIGHT from the list's right edge.
 */
public enum SpringyAdapterAnimationType {
    SLIDE_FROM_RIGHT
}
