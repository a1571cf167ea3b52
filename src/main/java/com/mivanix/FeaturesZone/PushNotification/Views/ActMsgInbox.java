package com.mivanix.FeaturesZone.PushNotification.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.TitleBar;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PushNotification.Adaptors.Adp_MsgInbox;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.wo.apppash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox: the push messages stored in the app's database, newest first, through Adp_MsgInbox
 * (a tap opens a message, a long press offers share and delete). The list is read again each time
 * the screen comes back, so messages opened meanwhile show as seen.
 */
public class ActMsgInbox extends AppCompatActivity {
    private final List<ObjMessage> messages = new ArrayList<>();
    private Adp_MsgInbox adapter;
    private RecyclerView recyclerView;
    private TextView emptyList;
    private Context context;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.act_msg_inbox);
        TitleBar.Setup(this, pref, dir, getString(R.string.inbox));
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadMessages();
    }

    private void findView() {
        findViewById(R.id.act_msg_inbox).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        emptyList = (TextView) findViewById(R.id.act_msg_inbox_txt_empty);
        emptyList.setTypeface(Pref.GetFontApp(context));

        recyclerView = (RecyclerView) findViewById(R.id.act_msg_inbox_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter starts the message screens itself, so it gets this activity.
        adapter = new Adp_MsgInbox(messages, this);
        recyclerView.setAdapter(adapter);
        // A message deleted from its row leaves the list through the adapter: the empty text
        // follows it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmpty();
            }
        });
    }

    private void LoadMessages() {
        DataBase dataBase = new DataBase(context);
        dataBase.open();
        List<ObjMessage> stored = dataBase.getMessage_Dao().GetMessages();
        dataBase.close();
        messages.clear();
        messages.addAll(stored);
        adapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        emptyList.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(messages.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
