/*
 * Lets the user edit a free-text rental introduction and hands it back to the calling activity.
 * Any text passed in the "introduce" extra is shown in the edit box. Tapping the toolbar's Done
 * button returns the box's text under the same key with result code 671.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.house.R;

@Deprecated
public class AppendRentIntroduce extends BaseAactivity {
    private EditText et;
    private TextView btn_right;

    private void initView() {
        et = findViewById(R.id.appendRentIntroduce_et);
        // A missing or empty extra leaves the box at its layout default, so the returned text is
        // only what the user types.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("introduce"))) {
            et.setText(getIntent().getStringExtra("introduce"));
        }
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_right_tv);
        btn_right.setText(BaseApplication.getResString(com.nzme.uikit.R.string.Done));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("introduce", et.getText().toString());
                setResult(671, intent);
                finish();
                hideSoftInput();
                closeActivityAnim();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_rent_introduce);
        initView();
        initBckTitle(com.nzme.uikit.R.string.myRelease_singleRent_houseIntroduce);
    }
}
