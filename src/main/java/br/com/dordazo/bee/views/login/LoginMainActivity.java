/*
 * Acts as the entry screen that decides where a launch goes before showing any login choices. On
 * create it starts App Center analytics and crash reporting, then checks the stored tutorial flag.
 * If the tutorial is unread, it closes itself and opens onboarding. If it is read and a stored
 * user exists with a non-empty token, it opens the options screen for that user's type and closes
 * itself. Otherwise it stays open, sets the text fonts, and the login or signup button replaces it
 * with the chosen screen.
 */
package br.com.dordazo.bee.views.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.onboarding.OnBoardingActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;
import br.com.dordazo.bee.views.signup.SignupActivity;
import br.com.dordazo.bee.views.terms.TermsActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

public class LoginMainActivity extends AppCompatActivity {

    @BindView(R.id.imgMain)
    ImageView imgMain;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.txtOr)
    TextView txtOr;
    @BindView(R.id.btnSignup)
    Button btnSignup;
    @BindView(R.id.txtTerms)
    TextView txtTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; the annotated fields stay null until this runs.
        ButterKnife.bind(this);

        /**
         * App Center
         */
        AppCenter.start(getApplication(), getString(R.string.APP_CENTER_KEY), Analytics.class, Crashes.class);

        if (AppPreferences.getInstance().isTutorialRead()) {

            /** Auto login */
            User user = User.getUser();
            // Auto login needs both a stored user and a non-empty token. A user with no token
            // falls through, so this screen stays and the person logs in again.
            if (user != null && AppPreferences.getInstance().getUserToken() != null
                    && AppPreferences.getInstance().getUserToken().length() > 0) {
                if(user.getType() == UserType.BEEKEEPER) {
                    startActivity( new Intent(LoginMainActivity.this, BeeKeeperOptionsActivity.class));
                } else if(user.getType() == UserType.PRODUCER) {
                    startActivity(new Intent(LoginMainActivity.this, ProducerOptionsActivity.class));
                } else {
                    // Any type other than beekeeper or producer is sent to the provider options
                    // screen.
                    startActivity(new Intent(LoginMainActivity.this, ProviderOptionsActivity.class));
                }
                // Finishing here means Back from the options screen does not return to these login
                // choices.
                finish();
            }
        } else {
            finish();
            startActivity( new Intent(LoginMainActivity.this, OnBoardingActivity.class));
        }

        /** Fonts */
        txtOr.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtTerms.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
    }

    @OnClick(R.id.btnLogin)
    public void onLoginClick() {
        btnLogin.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        // Starting LoginActivity and then finishing this one means Back from login does not come
        // back here; signup below follows the same pattern.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.btnSignup)
    public void onSignupClick() {
        btnSignup.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        startActivity(new Intent(this, SignupActivity.class));
        finish();
    }

    @OnClick(R.id.txtTerms)
    public void onTermsClick() {
        startActivity(new Intent(this, TermsActivity.class));
    }

}
