/*
 * A LinearLayout subclass that adds no behaviour of its own: both constructors and onDraw pass
 * straight to LinearLayout. The onboarding pager adapter casts each page's layout_container view
 * to this type.
 */
package br.com.dordazo.bee.views.onboarding.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselLinearLayoutTutorial extends LinearLayout {

    public CarouselLinearLayoutTutorial(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CarouselLinearLayoutTutorial(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
