package br.com.dordazo.bee.views.producer;

import android.os.Bundle;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.views.provider.ProviderOptionsActivity;

/**
 * Menu screen for the producer role: the provider's screen, whose rows (lots, pulverizations,
 * messages, video), bell and logout serve the producer too; only the first row's label differs.
 */
public class ProducerOptionsActivity extends ProviderOptionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtAddProperty.setText(R.string.producer_options_txt_add);
    }
}
