// Stand-in for the NIM UIKit fork (com.nzme.uikit, the chat UI kit; not served): no IM server, the session shows the messages of this run.
package com.nzme.uikit.business.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    public interface OnReceiveMessageListener {
        void onReceiveMessage();
    }

    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private OnReceiveMessageListener onReceiveMessageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        return listView;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    /** Keeps the message (there is no server to send it to) and shows it. */
    public boolean sendMessage(IMMessage message) {
        MsgService.LOCAL.saveMessageToLocal(message, false);
        localShowMessage(message);
        return true;
    }

    public void localShowMessage(IMMessage message) {
        lines.add(message.getContent() != null ? message.getContent()
                : message.getAttachment() != null ? message.getAttachment().toJson(false) : "");
        if (adapter != null) adapter.notifyDataSetChanged();
        doScrollToBottom();
    }

    public void doScrollToBottom() {
        if (listView != null && !lines.isEmpty()) listView.setSelection(lines.size() - 1);
    }
}
