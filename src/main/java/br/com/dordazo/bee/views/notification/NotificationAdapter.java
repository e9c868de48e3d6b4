/*
 * Shows notifications in a RecyclerView, with each row displaying the message and a date string in
 * one bundled font. Rows are inflated from a single item layout, and ButterKnife binds their views
 * inside the holder. Each bind reads the notification at the current position from whatever list
 * the adapter holds at that moment. Tapping a row forwards the notification to the listener only
 * while the device is online; otherwise an offline alert is shown instead.
 */
package br.com.dordazo.bee.views.notification;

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
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<Notification> dataset;
    private Listener listener;

    public interface Listener {
        void onNotificationItemClick(Notification notification);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llContainer)
        LinearLayout llContainer;
        @BindView(R.id.txtNotification)
        TextView txtNotification;
        @BindView(R.id.txtData)
        TextView txtData;

        public ViewHolder(View view, Listener listener) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public NotificationAdapter(List<Notification> dataset, Listener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);

        return new ViewHolder(view, listener);
    }

    /**
     * Only the list reference is swapped and no change is signalled here, so visible rows keep
     * their old content until the adapter is notified or rebinds them.
     */
    public void setDataset(List<Notification> dataset) {
        this.dataset = dataset;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The ripple drawable is applied only on API 21 and up; on older versions the row keeps
        // the background from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            holder.llContainer.setBackground(AppBee.getInstance().getResources().getDrawable(R.drawable.ripple_effect));
        }

        // The typeface is loaded from assets again on every bind, for both text views.
        holder.txtNotification.setTypeface(Typeface
                .createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        holder.txtData.setTypeface(Typeface
                .createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

        // The item is captured as final so the click lambda below refers to the notification bound
        // at this position, not to one read later.
        final Notification notification = dataset.get(position);
        holder.txtNotification.setText(notification.getMessage());

        holder.txtData.setText(notification.getDateAsString());

        // The listener is replaced on every bind, so a recycled holder never forwards the item it
        // showed before.
        holder.llContainer.setOnClickListener(view -> {
            if (!Util.isOnline()) {
                Util.showAlertOffline(view.getContext());
            } else {
                listener.onNotificationItemClick(notification);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so after setDataset it reflects the new list.
        return dataset.size();
    }
}
