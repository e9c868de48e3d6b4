/*
 * Supplies a five-page onboarding ViewPager with ItemOnBoarding fragments and also listens to that
 * pager's scroll and selection events. On each scroll callback it finds the fragment for the
 * current position by the tag the pager gave it. It binds its fields with ButterKnife against that
 * page's layout_container, then sets fonts, title and description text, and shows one of five
 * content blocks for that position. Scroll offsets and selections are forwarded to the
 * pageListener, and the last page wires its terms and start buttons to that listener. The bound
 * fields are shared state, rebound on each callback, so they refer to the page most recently
 * handled.
 */
package br.com.dordazo.bee.views.onboarding.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.views.onboarding.OnBoardingActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CarouselOnBoardingPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    @BindView(R.id.contentOnboarding1)
    LinearLayout contentOnboarding1;
    @BindView(R.id.contentOnboarding2)
    RelativeLayout contentOnboarding2;
    @BindView(R.id.contentOnboarding3)
    LinearLayout contentOnboarding3;
    @BindView(R.id.contentOnboarding4)
    RelativeLayout contentOnboarding4;
    @BindView(R.id.contentOnboarding5)
    LinearLayout contentOnboarding5;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
    @BindView(R.id.btnTerms)
    Button btnTerms;
    @BindView(R.id.btnStart)
    Button btnStart;

    /**
     * Activity that owns the pager; getFragmentTag reads its sparkleViewPagerLayout to get the
     * ViewPager id.
     */
    private OnBoardingActivity context;
    /**
     * The same manager the superclass adds page fragments to, kept so pages can be looked up by
     * tag.
     */
    private FragmentManager fragmentManager;
    /**
     * Receives forwarded scroll offsets, selected positions and last-page button clicks.
     */
    private CarouselOnBoardingPagerAdapter.pageListener listener;

    public CarouselOnBoardingPagerAdapter(OnBoardingActivity context, FragmentManager fm, pageListener listener) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Maps pager positions 0 to 4 to fragment numbers 1 to 5; for example position 4 gives (4 % 6)
     * + 1 = 5. The same value is passed as both position and number.
     */
    @Override
    public Fragment getItem(int position) {
        try {
            position = (position % 6) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ItemOnBoarding.newInstance(position, position);
    }

    /**
     * Fixed page count; it lines up with the five cases handled in onPageScrolled and the five
     * content blocks.
     */
    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Forwarded before any binding, so the listener sees every offset, including those for
        // which the view work below is skipped.
        listener.onPageScrolled(positionOffset);

        if (positionOffset >= 0f && positionOffset <= 1f) {

            // Rebinds every annotated field to the page at position, which is the page on the left
            // during a scroll; the generated binding throws if that page lacks any of the nine
            // views. getRootView needs that page's fragment to be added and its view already
            // created.
            ButterKnife.bind(this, getRootView(position));

            // Typefaces are loaded from the app's assets on each call: the title uses the Georgia
            // bold file and the description uses the Helvetica Neue path held in Fonts.
            txtTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), "fonts/georgia-bold.ttf"));
            txtDescription.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

            // Each case sets the matching title and description strings and makes its own content
            // block VISIBLE while hiding the other four with GONE, so the hidden blocks take no
            // layout space.
            switch (position) {
                case 0:
                    txtTitle.setText(AppBee.getInstance().getString(R.string.onboarding_title_1));
                    txtDescription.setText(AppBee.getInstance().getString(R.string.onboarding_desc_1));
                    contentOnboarding1.setVisibility(View.VISIBLE);
                    contentOnboarding2.setVisibility(View.GONE);
                    contentOnboarding3.setVisibility(View.GONE);
                    contentOnboarding4.setVisibility(View.GONE);
                    contentOnboarding5.setVisibility(View.GONE);
                    break;
                case 1:
                    txtTitle.setText(AppBee.getInstance().getString(R.string.onboarding_title_2));
                    txtDescription.setText(AppBee.getInstance().getString(R.string.onboarding_desc_2));

                    contentOnboarding1.setVisibility(View.GONE);
                    contentOnboarding2.setVisibility(View.VISIBLE);
                    contentOnboarding3.setVisibility(View.GONE);
                    contentOnboarding4.setVisibility(View.GONE);
                    contentOnboarding5.setVisibility(View.GONE);
                    break;
                case 2:
                    txtTitle.setText(AppBee.getInstance().getString(R.string.onboarding_title_3));
                    txtDescription.setText(AppBee.getInstance().getString(R.string.onboarding_desc_3));

                    contentOnboarding1.setVisibility(View.GONE);
                    contentOnboarding2.setVisibility(View.GONE);
                    contentOnboarding3.setVisibility(View.VISIBLE);
                    contentOnboarding4.setVisibility(View.GONE);
                    contentOnboarding5.setVisibility(View.GONE);
                    break;
                case 3:
                    txtTitle.setText(AppBee.getInstance().getString(R.string.onboarding_title_4));
                    txtDescription.setText(AppBee.getInstance().getString(R.string.onboarding_desc_4));

                    contentOnboarding1.setVisibility(View.GONE);
                    contentOnboarding2.setVisibility(View.GONE);
                    contentOnboarding3.setVisibility(View.GONE);
                    contentOnboarding4.setVisibility(View.VISIBLE);
                    contentOnboarding5.setVisibility(View.GONE);
                    break;
                // Last page: only here are the terms and start buttons given click listeners,
                // replacing any that earlier calls set.
                case 4:
                    txtTitle.setText(AppBee.getInstance().getString(R.string.onboarding_title_5));
                    txtDescription.setText(AppBee.getInstance().getString(R.string.onboarding_desc_5));

                    contentOnboarding1.setVisibility(View.GONE);
                    contentOnboarding2.setVisibility(View.GONE);
                    contentOnboarding3.setVisibility(View.GONE);
                    contentOnboarding4.setVisibility(View.GONE);
                    contentOnboarding5.setVisibility(View.VISIBLE);

                    btnTerms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the scale animation and notifies the listener straight away,
                            // without waiting for the animation to finish.
                            btnTerms.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
                            listener.onBtnTermsClick();
                        }
                    });

                    btnStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnStart.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
                            listener.onBtnStartClick();
                        }
                    });

                    break;

                // Positions outside 0 to 4 leave text and visibility as they were after binding.
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Passed through unchanged; the adapter does not react to selection itself.
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Finds the page fragment by tag, takes its root view and returns the child with id
     * layout_container, typed as CarouselLinearLayoutTutorial.
     */
    private CarouselLinearLayoutTutorial getRootView(int position) {
        return fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                .getView().findViewById(R.id.layout_container);
    }

    /**
     * Builds the tag FragmentPagerAdapter gives each page it adds, in the form
     * android:switcher:<pager id>:<item id>. Because getItemId is not overridden here, the item id
     * equals the position.
     */
    private String getFragmentTag(int position) {
        return "android:switcher:" + context.sparkleViewPagerLayout.getViewPager().getId() + ":" + position;
    }

    /**
     * Callbacks the owning screen implements to follow pager movement and the last page's two
     * buttons.
     */
    public interface pageListener {
        void onPageScrolled(float positionOffset);

        void onPageSelected(int position);

        void onBtnTermsClick();

        void onBtnStartClick();
    }

}
