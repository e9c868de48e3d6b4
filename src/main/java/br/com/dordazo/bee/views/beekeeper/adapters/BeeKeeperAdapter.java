/*
 * Shows a list of Apiary records as cards in a RecyclerView. Each card shows a screenshot loaded
 * through Glide, a spinner while it loads, an empty-image text when there is none or the load
 * fails, and the apiary description. Tapping a card plays a scale animation and passes the apiary
 * id to the BeeKeeperListener given at construction. The list is kept by reference, and setList
 * only swaps it.
 */
package br.com.dordazo.bee.views.beekeeper.adapters;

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
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class BeeKeeperAdapter extends RecyclerView.Adapter<BeeKeeperAdapter.ViewHolder> {

    // region [ Global vars ]

    private BeeKeeperListener listener;
    private List<Apiary> list;

    // endregion

    // region [ Listeners ]

    public interface BeeKeeperListener {
        void onItemClick(long id);
    }

    // endregion

    // region [ Metodos construtores ]

    public BeeKeeperAdapter(BeeKeeperListener listener, List<Apiary> list) {
        this.listener = listener;
        this.list = list;
    }

    // endregion

    public void setList(List<Apiary> list) {
        // Replaces the backing list only, so the RecyclerView shows nothing new until the caller
        // notifies the adapter of the change.
        this.list = list;
    }

    // region [ Implementações adapter ]

    @Override
    public BeeKeeperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the AppBee application context and attachToRoot false, because the
        // RecyclerView adds the row to itself.
        return new ViewHolder(LayoutInflater.from(AppBee.getInstance()).inflate(R.layout.apiary_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Apiary apiary = list.get(position);
        // A recycled card starts as the layout has it: the spinner shown, no empty text; a new load
        // replaces its image, and without one the image is cleared.
        holder.progress.setVisibility(View.VISIBLE);
        holder.txtEmptyImage.setVisibility(View.GONE);

        // A non-null screenshot starts a Glide load of its URL into the card image. Both callbacks
        // hide the spinner and return false so Glide still applies its default handling, and a
        // failure also shows the empty-image text.
        if (apiary.getScreenshot() != null) {
            Glide.with(AppBee.getInstance())
                    .load(apiary.getScreenshotUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            holder.txtEmptyImage.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.imgScreenShot);
        } else {
            // Cancels any load still pending on this recycled image view, so an earlier item's
            // screenshot cannot land in this card.
            Glide.clear(holder.imgScreenShot);
        }

        // Checked after the load starts: an empty URL hides the spinner and shows the empty text
        // at once, without waiting for Glide to report a failure.
        if (apiary.getScreenshotUrl().isEmpty()) {
            holder.progress.setVisibility(View.GONE);
            holder.txtEmptyImage.setVisibility(View.VISIBLE);
        }

        holder.txtApiaryName.setText(apiary.getDescription());
        holder.txtApiaryName.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        // The listener is replaced on each bind and captures this position's apiary, so a recycled
        // card reports the id of the item it now shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance(), R.anim.animation_scale));
                listener.onItemClick(apiary.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // endregion

    // region [ View Holder ]

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // region [ Global vars ]

        @BindView(R.id.cvMain) public CardView card;
        @BindView(R.id.progress) public ProgressBar progress;
        @BindView(R.id.imgScreenShot) public ImageView imgScreenShot;
        @BindView(R.id.txtEmptyImage) public TextView txtEmptyImage;
        @BindView(R.id.txtApiaryName) public TextView txtApiaryName;

        // endregion

        // region [ Metodo construtores ]

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the inflated row, and onBindViewHolder relies on
            // them being set before any bind.
            ButterKnife.bind(this, view);
        }

        // endregion
    }

    // endregion

}
