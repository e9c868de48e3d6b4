/*
 * Shows pulverization records in a RecyclerView, one row each with lot name, period description
 * and date range, and reports taps to a listener as the record's guid. The ViewHolder binds its
 * views by id when created, and onBindViewHolder fills them from the list entry at each position.
 * The list is held by reference; setList only swaps that reference, and redrawing is left to the
 * caller.
 */
package br.com.dordazo.bee.views.pulverization.adapters;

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

public class PulverizationAdapter extends RecyclerView.Adapter<PulverizationAdapter.ViewHolder> {

    private PulverizationListener listener;
    private List<Pulverization> list;


    public interface PulverizationListener{
        void onItemClick(long guid);

    }

    public PulverizationAdapter(PulverizationListener listener, List<Pulverization> list) {
        this.listener = listener;
        this.list = list;
    }

    public void setList(List<Pulverization> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context; attachToRoot is false because RecyclerView adds
        // the row itself.
        return new ViewHolder(LayoutInflater.from(AppBee.getInstance()).inflate(R.layout.pulverization_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Pulverization pulverization = list.get(position);
        // The ripple background is set only on API 21 and up; older devices keep the layout's
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.layoutMain.setBackground(AppBee.getInstance().getResources().getDrawable(R.drawable.ripple_effect));
        }


        // When no lot matches the guid, the lot name is cleared.
        Lot lot = Lot.getByGuid(pulverization.getGuidLot());

        if (lot != null) {

            if (pulverization.isSent()){
                holder.txtLotName.setText(lot.getDescription());
            }else{
                // An unsent record is flagged by a suffix, so "Lot A" shows as "Lot A [!]".
                String desc = lot.getDescription() + " [!]";
                holder.txtLotName.setText(desc);
            }
            holder.txtLotName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        } else {
            holder.txtLotName.setText("");
        }


        holder.txtPulverizationComment.setText(pulverization.getPeriodDesc());
        holder.txtPulverizationComment.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        // Joins the begin and end short-form dates with " à " into one range string.
        String date = pulverization.getDateBeginAsShortString() + " à " + pulverization.getDateEndAsShortString();
        holder.txtDate.setText(date);

        // The listener is replaced on every bind, so a recycled row reports the guid of the record
        // it now shows.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(pulverization.getGuid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads size straight from list, so the list passed in must not be null.
        return list.size();
    }


    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layoutMain)
        public LinearLayout layoutMain;
        @BindView(R.id.txtLotName)
        public TextView txtLotName;
        @BindView(R.id.txtPulverizationComment)
        public TextView txtPulverizationComment;
        @BindView(R.id.txtDate)
        public TextView txtDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
