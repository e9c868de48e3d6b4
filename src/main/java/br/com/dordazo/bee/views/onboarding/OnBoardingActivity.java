/*
 * Runs the onboarding carousel: a SparkleMotion pager layout, a row of five dot indicators, and
 * two map pins that animate on pager index 0. onCreate runs SugarDb's table creation, registers
 * the pin decor and sets a five-page placeholder adapter. onResume then installs a fresh
 * CarouselOnBoardingPagerAdapter, makes it the page listener and returns to the first page and
 * first dot. Page selections redraw the dots. The start button records the tutorial as read and
 * opens login, and the terms button opens the terms screen.
 */
package br.com.dordazo.bee.views.onboarding;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.onboarding.adapter.CarouselOnBoardingPagerAdapter;
import br.com.dordazo.bee.views.onboarding.adapter.ViewPagerAdapter;
import br.com.dordazo.bee.views.terms.TermsActivity;

import butterknife.ButterKnife;

import com.ifttt.sparklemotion.Decor;
import com.ifttt.sparklemotion.Page;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.ifttt.sparklemotion.animations.TranslationAnimation;
import com.orm.SugarDb;

public class OnBoardingActivity extends BaseActivity
        implements CarouselOnBoardingPagerAdapter.pageListener {

    /**
     * This is the page the pager returns to on every resume.
     */
    public static int FIRST_PAGE = 0;

    /**
     * A new instance replaces this on each onResume; the previous one is detached from page-change
     * events first.
     */
    public CarouselOnBoardingPagerAdapter adapter;
    public SparkleViewPagerLayout sparkleViewPagerLayout;
    public LinearLayout layoutPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        ButterKnife.bind(this);
        layoutPageIndicator = findViewById(R.id.layoutPageIndicator);

        SugarDb sugarDb = new SugarDb(this);
        sugarDb.onCreate(sugarDb.getDB());

        sparkleViewPagerLayout = findViewById(R.id.view_pager_layout);

        SparkleMotion sparkleMotion = SparkleMotion.with(sparkleViewPagerLayout);

        buildDecorForPage0(sparkleViewPagerLayout, sparkleMotion);
        buildDecorForPage1(sparkleViewPagerLayout, sparkleMotion);
        buildDecorForPage2(sparkleViewPagerLayout, sparkleMotion);
        buildDecorForPage3(sparkleViewPagerLayout, sparkleMotion);

        // This placeholder reports five pages and stays in place only until onResume sets the
        // carousel adapter.
        sparkleViewPagerLayout.getViewPager().setAdapter(new PagerAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dots are cleared before being rebuilt, so each resume shows exactly five of them.
        if(layoutPageIndicator != null) {
            layoutPageIndicator.removeAllViews();
        }

        // Dot 0 is highlighted, which matches setCurrentItem(FIRST_PAGE) below while FIRST_PAGE is
        // 0.
        createPagesIndicator(0);

        // The adapter of the last resume stops hearing page changes.
        sparkleViewPagerLayout.getViewPager().removeOnPageChangeListener(adapter);
        // The activity is passed as the listener, so page selections and both button clicks come
        // back to the callbacks below.
        adapter = new CarouselOnBoardingPagerAdapter(this, getSupportFragmentManager(), this);

        sparkleViewPagerLayout.getViewPager().setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter is added after the old one was removed, so only the current adapter forwards
        // page changes.
        sparkleViewPagerLayout.getViewPager().addOnPageChangeListener(adapter);

        sparkleViewPagerLayout.getViewPager().setCurrentItem(FIRST_PAGE);
        // Keeps up to three pages alive on each side of the current one: from page 0, pages 1 to 3
        // stay built; from page 2, all five pages do.
        sparkleViewPagerLayout.getViewPager().setOffscreenPageLimit(3);
        // The transformer is empty, so pages get no extra transform while scrolling.
        sparkleViewPagerLayout.getViewPager().setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
    }

    private void buildDecorForPage0(SparkleViewPagerLayout sparkleViewPagerLayout,
                                    SparkleMotion sparkleMotion) {
        // Não tem animações
    }

    private void buildDecorForPage1(SparkleViewPagerLayout sparkleViewPagerLayout,
                                    SparkleMotion sparkleMotion) {

        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int screenWidthDp = config.screenWidthDp;
        // Converts the width in dp back to pixels and scales it by the pixel aspect ratio.
        // Example: 360 dp at density 3 on a 1080x2160 display gives 360*3*2160/1080 = 2160.
        double realScreenHeight = ((double) screenWidthDp * metrics.density * metrics.heightPixels / metrics.widthPixels);

        //Pin Produtor
        Drawable pinProdutor = ContextCompat.getDrawable(this, R.drawable.pin_icon_producer);
        // Both pin sizes and all margins here are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParamsProdutor = new FrameLayout.LayoutParams(50, 50);
        layoutParamsProdutor.gravity = Gravity.CENTER_HORIZONTAL;
        int margimEsquerda = 135;
        // With CENTER_HORIZONTAL in a FrameLayout, a right margin moves the child left, so this
        // pin sits 135 px left of centre.
        layoutParamsProdutor.rightMargin = margimEsquerda;
        // The cast applies before the division, so the division is integer: a height of 2160 gives
        // 720 + 100 = 820, placing this pin 100 px below the other one.
        int margimTopo = (int) realScreenHeight/3 + 100;
        layoutParamsProdutor.topMargin = margimTopo;
        ImageView produtorOnBoarding = new ImageView(sparkleViewPagerLayout.getContext());
        produtorOnBoarding.setLayoutParams(layoutParamsProdutor);
        // Lifts the pin above its slot by its whole top margin plus 2.6 of its drawable height.
        // Example: a 96 px drawable with an 820 top margin gives -249.6 - 820 = -1069.6.
        float translation = -pinProdutor.getIntrinsicHeight() * 2.6f - layoutParamsProdutor.topMargin;
        produtorOnBoarding.setTranslationY(translation);
        produtorOnBoarding.setScaleX(1.6f);
        produtorOnBoarding.setScaleY(1.6f);
        produtorOnBoarding.setImageDrawable(pinProdutor);

        //Pin Apiário
        Drawable pinApiario = ContextCompat.getDrawable(this, R.drawable.pin_icon_beekeeker);
        FrameLayout.LayoutParams layoutParamsApiario = new FrameLayout.LayoutParams(50, 50);
        layoutParamsApiario.gravity = Gravity.CENTER_HORIZONTAL;
        int margimDireita = 135;
        // A left margin moves this pin 135 px right of centre, mirroring the producer pin.
        layoutParamsApiario.leftMargin = margimDireita;
        layoutParamsApiario.topMargin = (int) realScreenHeight / 3;
        ImageView apiarioOnBoarding = new ImageView(sparkleViewPagerLayout.getContext());
        apiarioOnBoarding.setLayoutParams(layoutParamsApiario);
        translation = -pinApiario.getIntrinsicHeight() * 2.6f - layoutParamsApiario.topMargin;
        apiarioOnBoarding.setTranslationY(translation);
        apiarioOnBoarding.setScaleX(1.6f);
        apiarioOnBoarding.setScaleY(1.6f);
        apiarioOnBoarding.setImageDrawable(pinApiario);

        // Both pin decors are tied to pager index 0, even though the method name refers to page 1.
        Page page1 = Page.singlePage(0);

        Decor decorProdutor = new Decor.Builder(produtorOnBoarding)
                .setPage(page1)
                .slideOut()
                .withLayer()
                .build();

        Decor decorApiario = new Decor.Builder(apiarioOnBoarding)
                .setPage(page1)
                .slideOut()
                .withLayer()
                .build();

        // Moves the pin between its raised offset and its laid-out position (0, 0) as that page
        // scrolls.
        TranslationAnimation tAProdutor = new TranslationAnimation(page1,
                0f, produtorOnBoarding.getTranslationY(),
                0f, 0f, true);

        TranslationAnimation tAApiario = new TranslationAnimation(page1,
                0f, apiarioOnBoarding.getTranslationY(),
                0f, 0f, true);

        sparkleMotion.animate(tAProdutor)
                .on(decorProdutor);

        sparkleMotion.animate(tAApiario)
                .on(decorApiario);
    }

    private void buildDecorForPage2(SparkleViewPagerLayout sparkleViewPagerLayout,
                                    SparkleMotion sparkleMotion) {
        // Não tem animações
    }

    private void buildDecorForPage3(SparkleViewPagerLayout sparkleViewPagerLayout,
                                    SparkleMotion sparkleMotion) {
        // Não tem animações
    }

    @Override
    public void onPageSelected(int position) {
        // Without this clear, every selection would append another five dots.
        layoutPageIndicator.removeAllViews();

        createPagesIndicator(position);
    }

    @Override
    public void onPageScrolled(float position) {

    }

    @Override
    public void onBtnTermsClick() {
        Intent it = new Intent(this, TermsActivity.class);
        startActivity(it);
    }

    @Override
    public void onBtnStartClick() {
        // The flag is saved before leaving, so the next launch can tell the tutorial was seen.
        AppPreferences.getInstance().setTutorialRead();
        finish();
        Intent intent = new Intent(this, LoginMainActivity.class);
        startActivity(intent);
    }

    private void createPagesIndicator(int position) {
        // The dot count is fixed at five, matching the placeholder adapter's page count.
        int NUM_PAGES_INDICATOR = 5;
        for (int i = 0; i < NUM_PAGES_INDICATOR; i++) {
            // Inflating with a null root drops the layout's root params, which is why explicit
            // params are added below.
            View layoutIndicator = getLayoutInflater().inflate(R.layout.layout_page_indicator, null);
            RelativeLayout layoutIcon = layoutIndicator.findViewById(R.id.layoutIcon);
            Drawable drawable;

            if (i == position) {
                drawable = getResources().getDrawable(R.drawable.page_indicator_tutorial_selected);
            } else {
                drawable = getResources().getDrawable(R.drawable.pages_indicator);
            }
            layoutIcon.setBackground(drawable);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // This leaves a 20 px gap after each dot.
            layoutParams.setMargins(0, 0, 20, 0);

            layoutPageIndicator.addView(layoutIndicator, layoutParams);
        }
    }

    /**
     * This adapter is set in onCreate and is superseded in onResume.
     */
    private static class PagerAdapter extends ViewPagerAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        protected View getView(int i, ViewGroup parent) {
            return null;
        }
    }

}
