/*
 * Base PagerAdapter whose pages are plain Views: subclasses create each page in getView, and the
 * final methods add it to the container, remove it on destroy and use the view itself as the page
 * key.
 */
package br.com.dordazo.bee.views.onboarding.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewPagerAdapter extends PagerAdapter {

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, container);
        // A null view is not added but is still returned as the page key.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Zero pages unless a subclass overrides this.
     */
    @Override
    public int getCount() {
        return 0;
    }

    protected abstract View getView(int position, ViewGroup container);

}
