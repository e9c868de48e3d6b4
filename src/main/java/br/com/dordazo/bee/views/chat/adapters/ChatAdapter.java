/*
 * Shows a list of chat rooms in a RecyclerView, one row per ChatRoom, and reports a tap on a row
 * with that room's guid through ChatListener. Each bind looks up the room's last message to fill
 * the date, the preview text and the unread marker. It also sets the title, using fallback text
 * when there is none, and changes the user-type icon for provider users. The adapter holds the
 * caller's list by reference.
 */
package br.com.dordazo.bee.views.chat.adapters;

import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Receives row taps, and is read when a click happens rather than when the row is bound.
     */
    private ChatListener listener;
    /**
     * Backing list indexed by adapter position; its size is the item count.
     */
    private List<ChatRoom> list;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layoutMain)
        public LinearLayout layoutMain;

        @BindView(R.id.txtDate)
        public TextView txtDate;

        @BindView(R.id.txtChatTitle)
        public TextView txtChatTitle;

        @BindView(R.id.txtChatDesc)
        public TextView txtChatDesc;

        @BindView(R.id.vwRead)
        public View vwRead;

        @BindView(R.id.imgUserType)
        public ImageView imgUserType;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

    public interface ChatListener {
        void onItemClick(long guid);
    }

    public ChatAdapter(ChatListener listener, List<ChatRoom> list) {
        this.listener = listener;
        this.list = list;
    }

    /**
     * Only swaps the reference without notifying observers, so rows keep their old content until
     * the caller notifies the adapter.
     */
    public void setList(List<ChatRoom> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with the application context taken from AppBee, not with the parent's context.
        LayoutInflater inflater = LayoutInflater.from(AppBee.getInstance());
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies its layout params.
        return new ViewHolder(inflater.inflate(R.layout.chat_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ChatRoom chat = this.list.get(position);
        // A null result means the room has no messages, which the else branch below handles.
        final ChatRoomMessages lastMessage = ChatRoomMessages.getLastMessagesByRoom(chat);

        // The ripple background is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.layoutMain.setBackground(
                    AppBee.getInstance().getResources().getDrawable(R.drawable.ripple_effect));
        }

        // Each field set in one branch is reset in the other, because a recycled holder still
        // shows the values of the row it last displayed.
        if (lastMessage != null) {
            // The dot shows while the last message is not yet marked displayed; INVISIBLE keeps
            // its space so row content stays aligned.
            holder.vwRead.setVisibility((!lastMessage.isDisplayed() ? View.VISIBLE : View.INVISIBLE));

            holder.txtDate.setTypeface(Typeface.createFromAsset(
                    AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
            holder.txtDate.setText(lastMessage.getDateAsString());

            holder.txtChatDesc.setTypeface(Typeface.createFromAsset(
                    AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
            holder.txtChatDesc.setText(lastMessage.getMessage());

        } else {
            holder.vwRead.setVisibility(View.INVISIBLE);
            holder.txtDate.setText("");
            holder.txtChatDesc.setText("");
        }

        holder.txtChatTitle.setTypeface(Typeface.createFromAsset(
                AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        // A null or empty title falls back to the fixed text "Sem título".
        holder.txtChatTitle.setText(chat.getTitle() != null && chat.getTitle().length() > 0
                ? chat.getTitle() : "Sem t\u00edtulo");

        // Only the provider case sets an image here; other user types keep whatever drawable the
        // view already has.
        if (User.getUser().getType() == UserType.PROVIDER) {
            holder.imgUserType
                    .setImageDrawable(AppBee.getInstance().getResources().getDrawable(R.drawable.img_my_messages_prov));
        }

        // The listener is set again on every bind, so a recycled row reports the guid of the room
        // it now shows, captured through the final chat variable.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(chat.getGuid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
