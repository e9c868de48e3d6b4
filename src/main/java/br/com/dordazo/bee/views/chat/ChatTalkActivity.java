/*
 * Shows the messages of one chat room, named by the id in the intent, and sends new ones. Reading
 * and sending both go through background services: callListService registers with
 * BeeListenersController and starts AlarmChatController, and a send starts AlarmChatSendController
 * and registers as the send listener. Results return in onChatSuccess, onChatError,
 * onChatSendSuccess and onChatSendError, which unregister, dismiss the progress dialog and reload
 * messages from ChatRoomMessages. A Timer asks for a refresh every 20 seconds from onCreate until
 * onDestroy, and onResume asks once more.
 */
package br.com.dordazo.bee.views.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmChatController;
import br.com.dordazo.bee.alarms.AlarmChatSendController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ChatListener;
import br.com.dordazo.bee.listeners.ChatSendListener;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.chat.adapters.ChatTalkAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatTalkActivity extends BaseActivity implements ChatTalkAdapter.ChatTalkListener, ChatSendListener,
        ChatListener {

    // region [ Global vars ]

    public static final String PARAM_GUID_CHAT = "PARAM_GUID_CHAT";

    @BindView(R.id.rvList)
    RecyclerView rvList;

    @BindView(R.id.layoutBack)
    RelativeLayout layoutBack;

    @BindView(R.id.imgToolbar)
    ImageView imgToolbar;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.btnSend)
    Button btnSend;

    @BindView(R.id.edtSendMessage)
    EditText edtSendMessage;

    private ProgressDialog progress;
    private ChatTalkAdapter adapter;
    private List<ChatRoomMessages> list = new ArrayList<>();
    /**
     * Room id from the intent, 0 when the extra is absent, and every lookup of the room and its
     * messages goes through ChatRoom.getByGuid with it.
     */
    private long guidChatRoom;

    private Timer timer;
    /**
     * Size of the list last shown. updateList scrolls to the bottom only when a reload changes it:
     * 12 messages becoming 13 scrolls, while 12 staying 12 leaves the view where it is.
     */
    private long messageCount;
    private boolean getServiceRunning;

    // endregion

    // region [ Overrides ]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_talk);

        ButterKnife.bind(this);

        this.guidChatRoom = getIntent().getLongExtra(PARAM_GUID_CHAT, 0);

        this.progress = new ProgressDialog(this, R.style.progressStyle);
        this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progress.setCancelable(false);
        this.progress.setMessage(getResources().getString(R.string.waiting));

        this.list = ChatRoomMessages.getMessagesByRoom(ChatRoom.getByGuid(this.guidChatRoom));
        this.messageCount = this.list.size();
        this.adapter = new ChatTalkAdapter(this, this.list);
        this.rvList.setLayoutManager(new LinearLayoutManager(this));
        this.rvList.setAdapter(this.adapter);
        // Jumps without animation, so the newest message is visible when the screen opens.
        scrollToEnd(false);

        this.getServiceRunning = false;
        this.txtToolbarTitle.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        this.txtToolbarTitle.setText(ChatRoom.getByGuid(this.guidChatRoom).getTitle());

        // The TimerTask runs on the Timer's own thread, not the UI thread, so callListService is
        // also called from there.
        this.timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                callListService();
            }
        };

        // Delay 0 makes the first run immediate, and the later runs follow every 20000 ms.
        this.timer.schedule(timerTask, 0, 20000);

        // Only providers get another toolbar image, and other user types keep the one from the
        // layout.
        if (User.getUser().getType() == UserType.PROVIDER) {
            this.imgToolbar.setImageDrawable(AppBee.getInstance().getResources().
                    getDrawable(R.drawable.img_my_messages_list_prov));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.progress.show();
        // Asks for a refresh on every return to the screen, in addition to the timer runs; the
        // chat callbacks or onPause close the dialog shown just before.
        callListService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, and cancels the timer so no refresh is scheduled after the activity is
        // gone.
        BeeListenersController.getInstance().removeChatListener(this);

        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.progress.dismiss();
    }

    // endregion

    // region [ Metodos privados ]

    private void callListService() {
        // Registers before starting the service so its result is not missed. The chat callbacks
        // unregister once a result arrives, so each run registers again.
        this.getServiceRunning = true;
        BeeListenersController.getInstance().addChatListener(this);
        AlarmChatController.runService();
    }

    // endregion

    // region [ Listeners ]

    @OnClick(R.id.layoutBack)
    public void onBackClick() {
        finish();
    }

    // enviar mensagem
    @OnClick(R.id.btnSend)
    public void onSendClick() {
        btnSend.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        // When offline only an alert is shown, and the typed text stays in the field.
        if (Util.isOnline()) {
            // Blank or whitespace-only text is ignored: no progress is shown and no send starts. A
            // message with a forbidden word is not sent either; a dialog names the word.
            if (edtSendMessage.getText().toString().trim().length() > 0 && !hasForbiddenWords()) {
                progress.show();
                // Passes the room's guid, the trimmed text and the current time in milliseconds;
                // the field is cleared only in onChatSendSuccess.
                AlarmChatSendController.runService(ChatRoom.getByGuid(guidChatRoom).getGuid(), edtSendMessage.getText().toString().trim(),
                        Calendar.getInstance().getTime().getTime());
                // onChatSendSuccess and onChatSendError remove this registration once the send
                // ends.
                BeeListenersController.getInstance().addChatSendListener(this);
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.offline_alert_send_message))
                    .setPositiveButton("Ok", null)
                    .create().show();
        }
    }

    // realiza a verificação de palavras proibidas
    private boolean hasForbiddenWords() {
        // Each entry is trimmed and lower-cased and the message lower-cased, so matching ignores
        // case and padding. It is a substring test, so an entry also matches inside a longer word,
        // e.g. entry "ab" matches the message "cab".
        String[] forbiddenWords = getResources().getStringArray(R.array.forbidden_words);
        String message = edtSendMessage.getText().toString().trim().toLowerCase();

        if (message.trim().length() > 0) {
            for (String str : forbiddenWords) {
                // Fires when the message contains a forbidden word.
                if (message.contains(str.trim().toLowerCase())) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.progressStyle);
                    builder.setTitle(getResources().getString(R.string.chat_talk_forbidden_word_title));
                    // The dialog names the entry as stored in the array, before trimming, and its
                    // button only closes it.
                    builder.setMessage(String.format(getString(R.string.chat_talk_forbidden_word_desc), str));
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                    // Stops at the first matching entry in array order, so at most one dialog
                    // appears.
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onItemClick() {
        super.hideSoftKeyboard();
    }

    @Override
    public void onChatFinish() {
    }

    // falha no envio da mensagem
    @Override
    public void onChatSendError(int errorCode) {
        // runOnUiThread makes the toast work whichever thread calls this, and the typed text stays
        // in the field for another try.
        this.progress.dismiss();
        BeeListenersController.getInstance().removeChatSendListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChatTalkActivity.this, "Falha ao enviar a mensagem", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onChatSendFinish() {
        // mensagem enviada
    }

    // mensagem enviada
    @Override
    public void onChatSendSuccess() {
        threadChatSend();
    }

    /**
     * Starts a thread that only posts work to the UI thread. There the send listener is removed,
     * the field cleared, the list reloaded and the dialog dismissed, in that order.
     */
    private void threadChatSend() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // exibe a mensagem na lista
                            BeeListenersController.getInstance().removeChatSendListener(ChatTalkActivity.this);
                            edtSendMessage.setText("");
                            edtSendMessage.requestFocus();
                            updateList();
                            progress.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public void onChatError(int errorCode) {
        this.progress.dismiss();
        // Clears the running flag and unregisters, and the next timer run or resume registers
        // again.
        this.getServiceRunning = false;
        BeeListenersController.getInstance().removeChatListener(this);
    }

    @Override
    public void onChatSuccess() {
        this.progress.dismiss();
        this.getServiceRunning = false;
        BeeListenersController.getInstance().removeChatListener(this);
        // carrega a lista com o novo item, na thread de UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        });
    }

    private void updateList() {
        // Re-reads every message of the room and replaces the adapter's list as a whole rather
        // than inserting only the new ones.
        this.list = ChatRoomMessages.getMessagesByRoom(ChatRoom.getByGuid(this.guidChatRoom));
        this.adapter.setList(list);
        this.adapter.notifyDataSetChanged();

        if (this.list.size() != this.messageCount) {
            this.messageCount = this.list.size();
            scrollToEnd(true);
        }

        // Also closes a dialog still open from a send or a refresh.
        if (this.progress.isShowing()) {
            this.progress.dismiss();
        }

    }

    /**
     * Posts the scroll to the UI thread from a short-lived thread, so it runs after the current UI
     * work, such as an adapter notification made just before.
     */
    private void scrollToEnd(final boolean smooth) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (smooth) {
                                // The last index is the size minus one, so for 13 messages the
                                // scroll goes to position 12.
                                rvList.smoothScrollToPosition(list.size() - 1);
                            } else {
                                rvList.scrollToPosition(list.size() - 1);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    // endregion

}
