/*
 * Shows a bottom sheet listing strings and reports which row the user tapped. onCreate inflates
 * the layout, sizes the window to the screen width less 20dp, binds the list through
 * DialogSelectAdapter and wires two dismiss controls. A row tap forwards its position to the
 * OnItemClickListener and closes the sheet.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrolix.adapter.DialogSelectAdapter;
import com.alrolix.baseutils.listener.OnItemClickListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.List;

@Deprecated
public class DialogSelect extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private OnItemClickListener listener;
    private Window window = null;
    private ListView listView;
    private List<String> list;

    public DialogSelect(Context context, List<String> list, OnItemClickListener listener) {
        super(context);
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the layout is set here, so every findViewById below
        // depends on this order.
        this.setContentView(R.layout.dialog_select);
        listView = findViewById(R.id.dialog_select_listView);
        window = this.getWindow();
        window.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent);
        int screenWidth = ScreenUtil.getScreenWidth();
        // Width is the screen width minus 20dp converted to pixels, and the height wraps the list.
        window.setLayout(screenWidth - ScreenUtil.getPxByDp(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_select_btn_bg).setOnClickListener(this);
        findViewById(R.id.dialog_select_btn_cancle).setOnClickListener(this);
        listView.setAdapter(new DialogSelectAdapter(context, list, R.layout.item_dialog_select));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_select_btn_cancle:
            // The background and the cancel button both just close the sheet without calling the
            // listener.
            case R.id.dialog_select_btn_bg:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is the zero-based row index in the list passed to the constructor. A null
        // listener only skips the callback, and the sheet still closes.
        if (listener != null)
            listener.onItemClick(position);
        this.dismiss();
    }
}
