/*
 * Shows a list of Lot objects as cards, each with a screenshot loaded through Glide, the lot
 * description and a pulverization icon, and reports card and icon taps to a ProducerListener. RecyclerView
 * calls onCreateViewHolder to inflate a card, then onBindViewHolder for each position to fill it
 * from the current list. The list is held by reference and can be swapped with setList, after
 * which the caller has to notify the adapter itself.
 */
package br.com.dordazo.bee.views.producer.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ProducerAdapter extends RecyclerView.Adapter<ProducerAdapter.ViewHolder> {

    private List<Lot> list;
    private ProducerListener listener;

    public interface ProducerListener {
        public void onItemClick(long id);
        public void onPulverizationClick(long guidLot);
    }

    public ProducerAdapter(ProducerListener listener, List<Lot> list) {
        this.listener = listener;
        this.list = list;
    }

    public void setList(List<Lot> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and attachToRoot false: the parent supplies layout
        // params, while RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(AppBee.getInstance()).inflate(R.layout.producer_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Lot lot = list.get(position);
        // A recycled card starts as the layout has it: the spinner shown, no empty text; a new load
        // replaces its image, and without one the image is cleared.
        holder.progress.setVisibility(View.VISIBLE);
        holder.txtEmptyImage.setVisibility(View.GONE);

        // The image is requested only when the lot has a screenshot, and the load uses the URL
        // from getScreenshotUrl.
        if (lot.getScreenshot() != null) {

            Glide.with(AppBee.getInstance())
                    .load(lot.getScreenshotUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // On a failed load the spinner is hidden and the empty-image text is
                            // shown in its place.
                            holder.progress.setVisibility(View.GONE);
                            holder.txtEmptyImage.setVisibility(View.VISIBLE);

                            // Returning false leaves the failure to Glide's default handling of
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The spinner is hidden; returning false lets Glide put the loaded
                            // drawable into imgScreenShot as usual.
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }


                    }).into(holder.imgScreenShot);
        } else {
            Glide.clear(holder.imgScreenShot);
        }

        // An empty URL means there is nothing to load, so the placeholder text replaces the
        // spinner regardless of the branch above.
        if (lot.getScreenshotUrl().isEmpty()) {
            holder.progress.setVisibility(View.GONE);
            holder.txtEmptyImage.setVisibility(View.VISIBLE);
        }

        holder.txtLotName.setText(lot.getDescription());
        holder.txtLotName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

       // The icon is hidden when no pulverization is recorded for this lot's guid, and shown again
       // on a reused card whose lot has one.
       holder.imgPulverization.setVisibility(Lot.hasPulverization(lot.getGuid()) ? View.VISIBLE : View.GONE);

        // A tap on the pulverization icon reports the lot's guid, which the listener uses to
        // find the lot's pulverization.
        holder.imgPulverization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPulverizationClick(lot.getGuid());
            }
        });

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap plays the scale animation and reports the lot's id, not its guid, to the
                // listener.
                v.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance(), R.anim.animation_scale));
                listener.onItemClick(lot.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return this.list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvMain)
        public CardView card;

        @BindView(R.id.progress)
        public ProgressBar progress;

        @BindView(R.id.imgScreenShot)
        public ImageView imgScreenShot;

        @BindView(R.id.txtEmptyImage)
        public TextView txtEmptyImage;

        @BindView(R.id.txtLotName)
        public TextView txtLotName;

        @BindView(R.id.imgPulverization)
        public ImageView imgPulverization;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView once per holder, so a recycled holder is
            // rebound without new view lookups.
            ButterKnife.bind(this, itemView);
        }
    }
}
