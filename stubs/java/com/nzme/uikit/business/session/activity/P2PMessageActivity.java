// Stand-in for the NIM UIKit fork (com.nzme.uikit, the chat UI kit; not served): no IM server, the session shows the messages of this run.
package com.nzme.uikit.business.session.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nzme.uikit.R;
import com.nzme.uikit.business.session.fragment.MessageFragment;

public class P2PMessageActivity extends AppCompatActivity {
    protected String sessionId;
    protected MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        setContentView(R.layout.nim_message_activity);
        messageFragment = new MessageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, messageFragment).commitNow();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /** Shows the other party's account as the title (there is no IM user directory). */
    protected void requestBuddyInfo() {
        TextView title = findViewById(R.id.toolbar_common_title);
        if (title != null) title.setText(sessionId);
    }

    public void closeActivityAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
