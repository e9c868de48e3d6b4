/*
 * Fragment for one onboarding page: newInstance packs its arguments into a Bundle and creates it
 * through Fragment.instantiate, and onCreateView inflates item_onboarding without attaching it,
 * leaving that to the pager.
 */
package br.com.dordazo.bee.views.onboarding.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

public class ItemOnBoarding extends Fragment {

    private static final String PARAM_NUMBER = "number";
    private static final String POSITON = "position";

    /**
     * Static, so every instance shares it and it holds whatever value the most recent newInstance
     * call passed.
     */
    private static int position;


    public static Fragment newInstance(int position, int number) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITON, position);
        // The same int is stored twice: under position as an int and under number as a
        // Serializable Integer.
        bundle.putSerializable(PARAM_NUMBER, number);
        ItemOnBoarding.position = position;
        return Fragment.instantiate(AppBee.getInstance(), ItemOnBoarding.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent there is nothing to inflate into, so no view is created.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the pager adds the returned view to its container itself.
        return inflater.inflate(R.layout.item_onboarding, container, false);
    }
}
