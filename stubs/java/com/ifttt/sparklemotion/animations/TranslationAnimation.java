package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Page;

/**
 * Stand-in for SparkleMotion's TranslationAnimation: moves a view from the start to the end
 * translation as its page is swiped away (fraction 0 on the page, 1 one page off). Absolute
 * values are the view's translation; otherwise they are added to the one it had at first.
 */
public class TranslationAnimation {

    private final Page page;
    private final float startX, startY, endX, endY;
    private final boolean absolute;
    private float originX = Float.NaN, originY;

    public TranslationAnimation(Page page, float startX, float startY, float endX, float endY, boolean absolute) {
        this.page = page;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.absolute = absolute;
    }

    public Page getPage() {
        return page;
    }

    public void animate(View view, float fraction) {
        if (Float.isNaN(originX)) {
            originX = absolute ? 0f : view.getTranslationX();
            originY = absolute ? 0f : view.getTranslationY();
        }
        view.setTranslationX(originX + startX + (endX - startX) * fraction);
        view.setTranslationY(originY + startY + (endY - startY) * fraction);
    }
}
