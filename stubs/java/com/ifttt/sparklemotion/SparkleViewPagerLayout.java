package com.ifttt.sparklemotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.ifttt.sparklemotion.animations.TranslationAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SparkleMotion's SparkleViewPagerLayout: a FrameLayout that makes its own
 * ViewPager (with a generated id) and lays the decors over it, each in a full-size holder
 * that lets touches through to the pager. Declare it in a layout with no children.
 */
public class SparkleViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final List<Decor> decors = new ArrayList<>();

    public SparkleViewPagerLayout(Context context) {
        this(context, null);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    void addDecor(Decor decor) {
        if (!decors.contains(decor)) {
            decors.add(decor);
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(decor.view);
            if (decor.layer) {
                holder.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            addView(holder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        present(viewPager.getCurrentItem());
    }

    /**
     * Places the decors for a scroll position: the current page plus the swiped fraction.
     */
    private void present(float scroll) {
        for (Decor decor : decors) {
            View holder = (View) decor.view.getParent();
            int page = decor.page.index;
            holder.setVisibility(scroll > page - 1 && scroll < page + 1 ? VISIBLE : INVISIBLE);
            holder.setTranslationX(decor.slideOut && scroll > page ? (page - scroll) * getWidth() : 0f);
            for (TranslationAnimation animation : decor.animations) {
                float fraction = Math.min(1f, Math.abs(scroll - animation.getPage().index));
                animation.animate(decor.view, fraction);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        present(position + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
