/*
 * Lets the user choose negotiable or fixed rent pricing and enter a price, then returns both to
 * the caller. The two option buttons swap the selection icons and hint text and set priceMethod.
 * The toolbar confirm returns "priceMethod" and "price" with result 666, while the back arrow
 * closes without a result. Both exits hide the keyboard and use the vertical close animation.
 */
package com.alrolix.activity.rent_publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.utils.ToastUtil;
import com.nzme.uikit.R;

@Deprecated
public class AppendRentPrice extends BaseAactivity implements View.OnClickListener {
    private TextView btn_right;
    private EditText et;

    private void initView() {
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        et = findViewById(com.alrolix.house.R.id.appendRentPrice_tv_import_explicit);
        btn_right.setText(BaseApplication.getResString(R.string.Confirm));
        btn_right.setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.appendRentPrice_btn_consult).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.appendRentPrice_btn_explicit).setOnClickListener(this);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationIcon(R.mipmap.icon_back_white);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller receives the platform's canceled
                // result.
                finish();
                hideSoftInput();
                closeActivityAnimVertical();
            }
        });
    }

    /**
     * Choosing an option changes only the icons, the hint and priceMethod; the typed text is kept
     * and returned whichever option is selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.alrolix.house.R.id.appendRentPrice_btn_consult:
                ((ImageView) findViewById(com.alrolix.house.R.id.appendRentPrice_pic_consult)).setImageResource(R.mipmap.icon_enquiry_select_more_yes);
                ((ImageView) findViewById(com.alrolix.house.R.id.appendRentPrice_pic_explicit)).setImageResource(R.mipmap.icon_enquiry_select_more_no);
                et.setHint(BaseApplication.getResString(R.string.tips_import_explicitPrice_1));
                priceMethod = "2";
                break;
            case com.alrolix.house.R.id.appendRentPrice_btn_explicit:
                ((ImageView) findViewById(com.alrolix.house.R.id.appendRentPrice_pic_consult)).setImageResource(R.mipmap.icon_enquiry_select_more_no);
                ((ImageView) findViewById(com.alrolix.house.R.id.appendRentPrice_pic_explicit)).setImageResource(R.mipmap.icon_enquiry_select_more_yes);
                et.setHint(BaseApplication.getResString(R.string.tips_import_explicitPrice_2));
                priceMethod = "1";
                break;
            case R.id.toolbar_common_right_tv:
                // The empty-price check applies only while the price input layout is visible; when
                // it is hidden, an empty string can be returned as "price".
                if (findViewById(com.alrolix.house.R.id.appendRentPrice_layout_import_explicit).getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(et.getText())) {
                    ToastUtil.show("价格不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("priceMethod", priceMethod);
                intent.putExtra("price", et.getText().toString());
                setResult(666, intent);
                finish();
                hideSoftInput();
                closeActivityAnimVertical();
                break;
        }
    }

    /**
     * Starts at "2", the value the consult button sets, so confirming without tapping either
     * option returns "2".
     */
    private String priceMethod = "2";//1固定 2面议 默认再谈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appendrentprice);
        initView();
        initTitle(R.string.houseList_rent);
    }
}
