/*
 * Feeds a RecyclerView with one row per match: it inflates the row layout and fills the row on
 * bind. Each row shows a title and a distance line, and their roles swap with the current user's
 * type. Beekeepers see the lot description as the title and the apiary in the distance line; other
 * users see the reverse. A row click is passed to the Listener given at construction, together
 * with that row's match.
 */
package br.com.dordazo.bee.views.match;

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
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    /**
     * Held by reference. setDataset replaces it without notifying the RecyclerView, so the caller
     * has to trigger a refresh.
     */
    private List<Match> dataset;
    private Listener listener;

    public interface Listener {
        void onMatchItemClick(Match match);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llContainer)
        public LinearLayout llContainer;
        @BindView(R.id.txtTitle)
        public TextView txtTitle;
        @BindView(R.id.txtDesc)
        public TextView txtDesc;

        public ViewHolder(View itemView, Listener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MatchAdapter(List<Match> dataset, Listener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_item, parent, false);
        ViewHolder vh = new ViewHolder(itemView, this.listener);
        return vh;
    }

    public void setDataset(List<Match> dataset) {
        this.dataset = dataset;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The ripple drawable is applied only on API 21 and above; older versions keep the
        // layout's own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.llContainer.setBackground(AppBee.getInstance().getResources().getDrawable(R.drawable.ripple_effect));
        }

        /** Fonts */
        holder.txtTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        holder.txtDesc.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        /** Match */
        final Match match = this.dataset.get(position);
        // If the lot, the apiary or a description is missing, the text is an empty string rather
        // than null.
        String apiaryDesc = "";
        String pulverizationDesc = "";
        if(match.getLot() != null && match.getLot().getDescription() != null) {
            pulverizationDesc = match.getLot().getDescription();
        }
        if(match.getApiary() != null && match.getApiary().getDescription() != null) {
            apiaryDesc = match.getApiary().getDescription();
        }
        final float distance = match.getDistance();

        if(User.getUser().getType() == UserType.BEEKEEPER) {

            /**
             * Lot
             */
            holder.txtTitle.setText(pulverizationDesc);
            // The distance is formatted to two decimals in the default locale, so 3.456 becomes
            // 3.46. It then goes into the resource format together with the description.
            holder.txtDesc.setText(String.format(AppBee.getInstance().getResources().getString(R.string.match_desc_distance), String.format("%.2f", distance), apiaryDesc));

        } else {

            /**
             * Apiary
             */
            holder.txtTitle.setText(apiaryDesc);
            holder.txtDesc.setText(String.format(AppBee.getInstance().getResources().getString(R.string.match_desc_distance), String.format("%.2f", distance), pulverizationDesc));
        }

        // A new listener is set on every bind so that a recycled row reports the match now at its
        // position, not an earlier one.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMatchItemClick(match);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataset.size();
    }

}
