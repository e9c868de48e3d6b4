package com.ifttt.sparklemotion;

import com.ifttt.sparklemotion.animations.TranslationAnimation;

import java.util.Arrays;

/**
 * Stand-in for SparkleMotion's entry point: animate(...).on(decor) puts the decor over the
 * layout's pager and runs the animations on it as the pages are swiped.
 */
public class SparkleMotion {

    private final SparkleViewPagerLayout layout;
    private TranslationAnimation[] animations = new TranslationAnimation[0];

    private SparkleMotion(SparkleViewPagerLayout layout) {
        this.layout = layout;
    }

    public static SparkleMotion with(SparkleViewPagerLayout layout) {
        return new SparkleMotion(layout);
    }

    public SparkleMotion animate(TranslationAnimation... animations) {
        this.animations = animations;
        return this;
    }

    public void on(Decor decor) {
        decor.animations.addAll(Arrays.asList(animations));
        layout.addDecor(decor);
    }
}
