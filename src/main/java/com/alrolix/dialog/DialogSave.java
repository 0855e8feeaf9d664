/*
 * Lets the user name the current search and save it with notifications switched on. onCreate
 * prefills the title from MainSearchBean and shows a summary from SuburbUtils. OK adds name,
 * notify and sort_time to the passed map and sends it with HouseApi.addFindHouse while a loading
 * dialog shows. On success the returned id is stored in the search history database and handed to
 * the listener, and the dialog closes. A failed request or an unreadable reply only hides the
 * loading dialog.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.house.R;

import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class DialogSave extends AlertDialog implements View.OnClickListener, TextWatcher {
    private Context context;
    private OnStringBackListener listener;
    /**
     * Request parameters from the caller. The OK button writes into this same map, so the caller's
     * map gains the added keys.
     */
    private Map<String, String> map;
    private EditText et_title;
    private TextView tv_content;
    private DialogLoading loading;
    private MainSearchBean searchBean;

    public DialogSave(Context context, MainSearchBean searchBean, Map<String, String> map, OnStringBackListener listener) {
        super(context);
        this.map = map;
        this.context = context;
        this.listener = listener;
        this.searchBean = searchBean;
    }

    /**
     * Runs only after a successful save; the dialog closes whether or not a listener was given.
     */
    private void addSearchHistory(String id) {
        SearchHistoryDbUtils.collectSearchHistory(searchBean.getDbId(), id, "1");
        if (listener != null) {
            listener.onStringBack(id);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_save_btn_ok:
                // Created on the first tap and reused on later ones.
                if (loading == null) {
                    loading = new DialogLoading(context);
                }
                loading.showLoading();
                map.put("name", et_title.getText().toString());
                map.put("notify", "1");
                map.put("sort_time", DateUtils.getNowDate());
                HouseApi.getInstance().addFindHouse(0, map, new HttpListener() {
                    @Override
                    public void HttpSucceed(int tag, String response, Headers headers, Object requestTime) {
                        loading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be JSON with an "id" field. If parsing fails, the
                            // stack trace is printed and the dialog stays open without a callback.
                            addSearchHistory(jsonObject.getString("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void HttpFail(int tag) {
                        // On failure only the loading dialog closes; this dialog stays open with
                        // the entered title.
                        loading.dismiss();
                    }
                });
                break;
            case R.id.dialog_save_btn_clear:
                et_title.setText(null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        int screenWidth = ScreenUtil.getScreenWidth();
        // The width is the screen width minus 40dp.
        getWindow().setLayout((screenWidth - ScreenUtil.getPxByDp(40)), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
        et_title = (EditText) findViewById(R.id.dialog_save_et);
        tv_content = (TextView) findViewById(R.id.dialog_save_tv);
        findViewById(R.id.dialog_save_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_save_btn_clear).setOnClickListener(this);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard inside this
        // AlertDialog, while SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the dialog
        // first opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The watcher is attached before the title is set, so the prefilled title already decides
        // whether the clear button shows.
        et_title.addTextChangedListener(this);
        et_title.setText(searchBean.getTitle());
        tv_content.setText(SuburbUtils.getContent(searchBean));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the title has text.
        if (TextUtils.isEmpty(et_title.getText())) {
            findViewById(R.id.dialog_save_btn_clear).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.dialog_save_btn_clear).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
