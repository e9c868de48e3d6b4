/*
 * Lists chat rooms from ChatRoom.getChatRooms and refreshes them through a background chat
 * service. On every resume it shows a blocking progress dialog, registers itself with
 * BeeListenersController and starts AlarmChatController. The service answers through
 * onChatSuccess, onChatError or onChatFinish, each of which dismisses the dialog, and only success
 * reloads the rooms into the adapter and swaps between the list and the empty text. Tapping a room
 * opens ChatTalkActivity with that room's id.
 */
package br.com.dordazo.bee.views.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmChatController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ChatListener;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.views.base.BaseActivityOffline;
import br.com.dordazo.bee.views.chat.adapters.ChatAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatAdapter.ChatListener delivers room taps, and the other ChatListener receives the chat
 * service results.
 */
public class ChatActivity extends BaseActivityOffline implements ChatAdapter.ChatListener, ChatListener {

    // region [ Global vars ]
    @BindView(R.id.toolbar)  Toolbar toolbar;
    @BindView(R.id.vwToolbar) View vwToolbar;
    @BindView(R.id.rvList) RecyclerView rvList;
    @BindView(R.id.txtEmptyList) TextView txtEmptyList;

    private ProgressDialog progress;
    private ChatAdapter adapter;
    /**
     * Replaced, not changed in place, on each successful refresh, and the adapter gets the new
     * reference through setList.
     */
    private List<ChatRoom> list = new ArrayList<>();
    // endregion

    // region [ Overrides ]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Not cancelable, so back or an outside touch cannot close it; only the chat callbacks and
        // onPause dismiss it.
        this.progress = new ProgressDialog(this, R.style.progressStyle);
        this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progress.setCancelable(false);
        this.progress.setMessage(getResources().getString(R.string.waiting));

        // Shows the rooms already available before any service run, and onResume then asks for a
        // refresh.
        this.list = ChatRoom.getChatRooms();
        this.adapter = new ChatAdapter(this, list);
        this.rvList.setLayoutManager(new LinearLayoutManager(this));
        this.rvList.setAdapter(adapter);
        // With zero rooms the RecyclerView is hidden and txtEmptyList shown, until a successful
        // refresh finds some.
        checkEmptyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.progress.show();
        // Registered on every resume; onItemClick, onChatError, onChatSuccess and onPause remove
        // it so callbacks stop once a run ends or the user leaves.
        BeeListenersController.getInstance().addChatListener(this);
        AlarmChatController.runService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.progress.dismiss();
        // onResume registers again and restarts the service.
        BeeListenersController.getInstance().removeChatListener(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region [ Listeners ]

    @Override
    public void onItemClick(long guidChat) {
        BeeListenersController.getInstance().removeChatListener(this);
        Intent intent = new Intent(this, ChatTalkActivity.class);
        intent.putExtra(ChatTalkActivity.PARAM_GUID_CHAT, guidChat);
        startActivity(intent);
    }

    // endregion

    // region [ Metodos privados ]

    private void checkEmptyList() {
        if (this.list.size() > 0) {
            this.rvList.setVisibility(View.VISIBLE);
            this.txtEmptyList.setVisibility(View.GONE);
        } else {
            this.rvList.setVisibility(View.GONE);
            this.txtEmptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChatFinish() {
        // Only closes the dialog; the listener stays registered and the list is not reloaded.
        this.progress.dismiss();
    }

    @Override
    public void onChatError(int errorCode) {
        this.progress.dismiss();
        BeeListenersController.getInstance().removeChatListener(this);
        // Passes false, so after an error the displayed rooms stay as they were and errorCode is
        // not used.
        threadList(false);
    }

    @Override
    public void onChatSuccess() {
        this.progress.dismiss();
        BeeListenersController.getInstance().removeChatListener(this);
        threadList(true);
    }

    /**
     * Starts a thread whose only work is to post the reload to the UI thread, where the views and
     * adapter may be touched. With success false the posted task does nothing.
     */
    private void threadList(final boolean success) {
        Thread thread = new Thread(){
            @Override
            public void run(){
                try{
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {

                            if (success) {
                                // Re-reads the rooms, hands the new list to the adapter, redraws
                                // every row and then updates the empty-state views.
                                ChatActivity.this.list = ChatRoom.getChatRooms();
                                ChatActivity.this.adapter.setList(list);
                                ChatActivity.this.adapter.notifyDataSetChanged();
                                ChatActivity.this.checkEmptyList();
                            }
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    // endregion

}
