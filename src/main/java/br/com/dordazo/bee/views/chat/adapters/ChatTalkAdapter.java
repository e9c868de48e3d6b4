/*
 * Shows the messages of one chat room in a RecyclerView. Each message goes into the "me" container
 * or the other-user container, chosen by comparing its author's guid with the current user's guid.
 * Binding a row also marks its message as displayed and saves it. That is the flag ChatAdapter
 * reads for its unread marker, so a message counts as read once its row is bound. Taps on any row
 * reach ChatTalkListener without a position or a message.
 */
package br.com.dordazo.bee.views.chat.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ChatTalkAdapter extends RecyclerView.Adapter<ChatTalkAdapter.ViewHolder> {

    private ChatTalkListener listener;
    /**
     * Held by reference; setList swaps it without notifying the RecyclerView.
     */
    private List<ChatRoomMessages> list;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private so that the binding class in the same package can
         * assign them.
         */
        @BindView(R.id.layoutMain)
        View layoutMain;

        @BindView(R.id.layoutUser)
        View layoutUser;

        @BindView(R.id.layoutMe)
        View layoutMe;

        @BindView(R.id.txtUser)
        TextView txtUser;

        @BindView(R.id.txtMe)
        TextView txtMe;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

    public interface ChatTalkListener {
        void onItemClick();
    }

    public ChatTalkAdapter(ChatTalkListener listener, List<ChatRoomMessages> list) {
        this.listener = listener;
        this.list = list;
    }

    public void setList(List<ChatRoomMessages> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(AppBee.getInstance());
        return new ViewHolder(inflater.inflate(R.layout.chat_talk_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ChatRoomMessages chatTalk = this.list.get(position);

        // Checking first means save runs only on the first bind of an unread message, not on every
        // rebind.
        if (!chatTalk.isDisplayed()) {
            chatTalk.setDisplayed(true);
            chatTalk.save();
        }

        // Both containers get a visibility on every bind, because a recycled holder may have shown
        // the other side before.
        if (chatTalk.getBeeUserAuthor().getGuid() == User.getUser().getGuid()) {
            holder.layoutMe.setVisibility(View.VISIBLE);
            holder.layoutUser.setVisibility(View.GONE);

            holder.txtMe.setTypeface(Typeface.createFromAsset(
                    AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
            holder.txtMe.setText(chatTalk.getMessage());

        } else {
            holder.layoutMe.setVisibility(View.GONE);
            holder.layoutUser.setVisibility(View.VISIBLE);

            holder.txtUser.setTypeface(Typeface.createFromAsset(
                    AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
            holder.txtUser.setText(chatTalk.getMessage());
        }

        // The tap carries no message or position, so the listener can only react to a tap in
        // general.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
