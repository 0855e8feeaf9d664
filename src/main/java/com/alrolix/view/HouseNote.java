/*
 * A collapsible note input: the constructors inflate the note layout and wire listeners, each text
 * change rewrites a "length/500" counter, and clicking the title hides or shows the edit field
 * together with its bottom row. getNote and setNote read and write the field's text. The
 * text-watcher and click callbacks rely on init having already found the views.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.house.R;

/**
 * 房源备注输入框，点击标题可展开或收起
 */
public class HouseNote extends FrameLayout implements TextWatcher, View.OnClickListener {

    /**
     * Reused for every counter update and cleared before each rebuild.
     */
    private StringBuilder builder_num = new StringBuilder();
    private EditText et;
    private TextView tv_num;
    private LinearLayout layout_bottom;

    public HouseNote(Context context) {
        this(context, null);
    }

    public HouseNote(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseNote(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with no parent means the root's layout_ attributes from the XML are not
        // applied, and addView gives it FrameLayout default params instead.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.include_house_note, null, false));
        et = findViewById(R.id.houseDetails_et_note);
        tv_num = findViewById(R.id.houseDetails_tv_note_num);
        layout_bottom = findViewById(R.id.houseDetails_layout_note_bottom);
        et.addTextChangedListener(this);
        findViewById(R.id.houseDetails_tv_note_title).setOnClickListener(this);
    }

    public void expansion(boolean isShow) {
        if (et != null && layout_bottom != null) {
            if (isShow) {
                et.setVisibility(VISIBLE);
                layout_bottom.setVisibility(VISIBLE);
            } else {
                et.setVisibility(GONE);
                layout_bottom.setVisibility(GONE);
            }
        }
    }

    public String getNote() {
        return et != null ? et.getText().toString() : null;
    }

    public void setNote(String note) {
        if (et != null) {
            // Setting text fires onTextChanged, so the counter refreshes here too.
            et.setText(note);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        builder_num.setLength(0);
        // For example, 12 characters shows "12/500"; the 500 is only displayed text.
        builder_num.append(et.getText().length()).append("/").append("500");
        tv_num.setText(builder_num);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.houseDetails_tv_note_title) {
            // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as collapsed, so a
            // click then expands.
            if (et.getVisibility() == VISIBLE){
                expansion(false);
            }else {
                expansion(true);
            }
        }
    }

}
