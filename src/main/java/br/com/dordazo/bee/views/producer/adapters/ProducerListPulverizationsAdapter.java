/*
 * Lists pulverizations as rows showing the sprayed lot's description, the period description and a
 * begin-to-end date range, and reports row taps to a PulverizationListener. Rows are inflated in
 * onCreateViewHolder and filled per position in onBindViewHolder from the list given at
 * construction or through setList. A swapped list appears only once the caller notifies the
 * adapter.
 */
package br.com.dordazo.bee.views.producer.adapters;

import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ProducerListPulverizationsAdapter extends RecyclerView.Adapter<ProducerListPulverizationsAdapter.ViewHolder> {

    private List<Pulverization> list;
    private PulverizationListener listener;

    public interface PulverizationListener {
        public void onItemClick(long guidPulverization);
    }

    public ProducerListPulverizationsAdapter(PulverizationListener listener, List<Pulverization> list) {
        this.listener = listener;
        this.list = list;
    }

    public void setList(List<Pulverization> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(AppBee.getInstance()).inflate(R.layout.producer_pulverization_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Pulverization pulverization = list.get(position);

        // click
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.layoutMain.setBackground(AppBee.getInstance().getResources().getDrawable(R.drawable.ripple_effect));
        }

        // The lot is looked up by the guid stored on the pulverization; when none is found, the
        // lot name is cleared.
        Lot lot = Lot.getByGuid(pulverization.getGuidLot());

        if (lot != null) {
            holder.txtLotName.setText(lot.getDescription());
            holder.txtLotName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        } else {
            holder.txtLotName.setText("");
        }

        holder.txtPulverizationComment.setText(pulverization.getPeriodDesc());
        holder.txtPulverizationComment.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        holder.txtDate.setText(pulverization.getDateBeginAsShortString() + " á " + pulverization.getDateEndAsShortString());

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener receives the pulverization's guid through its long parameter.
                listener.onItemClick(pulverization.getGuid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return this.list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layoutMain)
        public LinearLayout layoutMain;

        @BindView(R.id.txtLotName)
        public TextView txtLotName;

        @BindView(R.id.txtPulverizationComment)
        public TextView txtPulverizationComment;

        @BindView(R.id.txtDate)
        public TextView txtDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
