/*
 * Sets the layout, binds the toolbar and the text view, shows a back arrow with a title and fills
 * the text from a string resource; selecting the arrow finishes the activity, and other menu items
 * go to the default handling.
 */
package br.com.dordazo.bee.views.terms;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordazo.bee.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the terms of use, opened from the onboarding; the toolbar's back arrow closes it.
 */
public class TermsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtDesc)
    TextView txtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Must follow setContentView, since binding looks up the views in the layout just set.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Non-null here only because the toolbar was installed as the action bar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.terms_title);

        txtDesc.setText(R.string.terms_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; any other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
