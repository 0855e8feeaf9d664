/*
 * Collects contact details and books one of three appointment kinds for a house: "1" a viewing at
 * a time the user picks, "2" an open home taken from the listing by index, and "3" the auction.
 * onCreate inflates the layout, and initView fills the fields from the user's verified profile or,
 * failing that, from the values ConfigManager saved at the last submit, then shows the rows that
 * suit the type. Pressing OK checks and saves the fields, shows the loading dialog and calls
 * HouseApi.addAppointment with this dialog as HttpListener. HttpSucceed shows a confirmation and
 * tells the listener; accepting it opens the calendar insert screen when the switch is on.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.OnAppointmentListener;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.utils.ShSwitchView;
import com.nzme.uikit.R;

import okhttp3.Headers;

@Deprecated
public class DialogAppointment extends AlertDialog implements View.OnClickListener,
        HttpListener, ShSwitchView.OnSwitchStateChangeListener {

    private DialogLoading loading;
    private Window window = null;
    /**
     * Holds "1", "2" or "3". For any other value initView sets no title, OK sends nothing, and
     * HttpSucceed and writeEvent fall into their auction branches.
     */
    private String type;
    private String houseId;
    private ShSwitchView shsBtn;
    private HouseDetailsBean bean;
    private Context context;
    private EditText et_mail;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_time_1;
    private UserInfoBean userBean;
    private OnAppointmentListener listener;
    /**
     * Index into bean.getOpen_homes() for type "2"; it stays 0 with the first constructor but is
     * still passed to appointmentSucceed.
     */
    private int position = 0;
    private TextView tv_country_code, tv_country_name;
    /**
     * Mirrors the switch, and is read only when the success confirmation's button is pressed.
     */
    private boolean isWriteEvent = false;


    public DialogAppointment(Context context, String houseId, UserInfoBean bean, String type,
                             HouseDetailsBean houseDetail, OnAppointmentListener listener) {
        super(context);
        this.type = type;
        this.bean = houseDetail;
        this.houseId = houseId;
        this.context = context;
        this.listener = listener;
        this.userBean = bean;
    }
    /**
     * Open-home variant: type is fixed to "2" and v becomes the open_homes index. It must be in
     * range, because initView checks only that the list is non-empty and writeEvent and onClick
     * call get(position) with no check at all.
     */
    public DialogAppointment(Context context, String houseId, UserInfoBean bean, int v,
                             HouseDetailsBean houseDetail, OnAppointmentListener listener) {
        super(context);
        this.type = "2";
        this.bean = houseDetail;
        this.houseId = houseId;
        this.context = context;
        this.position = v;
        this.listener = listener;
        this.userBean = bean;
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout;
     * onCreate calls it in that order.
     */
    private void initView() {
        loading = new DialogLoading(context);
        window = this.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        // The window sits at the bottom, spans the width ScreenUtil reports and the full height; a
        // null background drops the default dialog frame so the layout's own background shows.
        int width = ScreenUtil.getScreenWidth();
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);
        window.setBackgroundDrawable(null);
        shsBtn = findViewById(com.alrolix.house.R.id.dialog_appointment_shsBtn);
        et_mail = findViewById(com.alrolix.house.R.id.dialog_appointment_et_mail);
        et_name = findViewById(com.alrolix.house.R.id.dialog_appointment_et_name);
        et_phone = findViewById(com.alrolix.house.R.id.dialog_appointment_et_phone);
        tv_time_1 = findViewById(com.alrolix.house.R.id.dialog_appointment_tv_time_1);
        tv_country_code = findViewById(com.alrolix.house.R.id.dialog_appointment_tv_country_code);
        tv_country_name = findViewById(com.alrolix.house.R.id.dialog_appointment_tv_country_name);

        // A verified mobile wins over saved values. The country name comes from scanning
        // countryList for an entry that ends with the user's code and keeping the text before the
        // first "+". For example, an entry "Name+64" with code "+64" gives "Name". There is no
        // break, so the last match wins.
        if (userBean.is_mobile_verified()) {
            et_phone.setText(userBean.getMobile_number());
            tv_country_code.setText(userBean.getCountry_code());
            for (String s : BaseApplication.getResArrayString(R.array.countryList)) {
                if (s.endsWith(userBean.getCountry_code())) {
                    tv_country_name.setText(s.split("\\+")[0]);
                }
            }
        } else {
            // The saved code and name are restored only when a saved phone exists, because all
            // three are written together on submit.
            if (ConfigManager.getInstance().loadString("enquiry_phone") != null) {
                tv_country_code.setText(ConfigManager.getInstance().loadString("enquiry_countryCode"));
                tv_country_name.setText(ConfigManager.getInstance().loadString("enquiry_countryName"));
                et_phone.setText(ConfigManager.getInstance().loadString("enquiry_phone"));
            }
        }
        if (userBean.is_email_verified()) {
            et_mail.setText(userBean.getEmail());
        } else {
            if (ConfigManager.getInstance().loadString("enquiry_email") != null) {
                et_mail.setText(ConfigManager.getInstance().loadString("enquiry_email"));
            }
        }
        // Any non-null nickname, even an empty one, takes priority over the saved name.
        if (userBean.getNickname() != null) {
            et_name.setText(userBean.getNickname());
        } else {
            if (ConfigManager.getInstance().loadString("enquiry_name") != null) {
                et_name.setText(ConfigManager.getInstance().loadString("enquiry_name"));
            }
        }
        if (type.equals("1")) {//看房
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time).setVisibility(View.GONE);
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time_1).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.dialog_appointment_tv_tips).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_title))
                    .setText(BaseApplication.getResString(R.string.appointment_openHome));
        } else if (type.equals("2")) {
            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_title))
                    .setText(BaseApplication.getResString(R.string.houseDetails_appointment_addOpenHome));
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time_1).setVisibility(View.GONE);

            // The time text is the start formatted with CDayMinute, then "-" and the end as HH:mm
            // when an end exists. If the list is null or empty, the time view keeps whatever the
            // layout gives it.
            if (bean.getOpen_homes() != null && bean.getOpen_homes().size() != 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(DateUtils.getRuleTime(bean.getOpen_homes().get(position).getTime_start()
                        , DateUtils.CDayMinute));
                if (bean.getOpen_homes().get(position).getTime_end() != null) {
                    buffer.append("-");
                    buffer.append(DateUtils.getRuleTime(bean.getOpen_homes().get(position).getTime_end(), "HH:mm"));
                }
                ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_time)).setText(buffer.toString());
            }
        } else if (type.equals("3")) {//拍卖
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time).setVisibility(View.VISIBLE);
            findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time_1).setVisibility(View.GONE);
            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_title))
                    .setText(BaseApplication.getResString(R.string.appointment_Auction));
            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_address))
                    .setText(BaseApplication.getResString(R.string.houseDetails_appointment_auctionAddress));
            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_time)).setText(
                    DateUtils.getRuleTime(bean.getAuction_time().getStart(), DateUtils.CDayMinute));
        }
        // For an auction with a blank address, the region and district lines and rows are hidden
        // and a blank-address tip goes into the suburb view; otherwise that view shows the auction
        // address. Other types show the street only when it is non-null.
        if (type.equals("3")) {
            if (bean.getAuction_address() == null || bean.getAuction_address().equals("")) {
                findViewById(com.alrolix.house.R.id.dialog_appointment_line_region).setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.dialog_appointment_line_district).setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.dialog_appointment_layout_region).setVisibility(View.GONE);
                findViewById(com.alrolix.house.R.id.dialog_appointment_layout_district).setVisibility(View.GONE);
                ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_suburb)).
                        setText(BaseApplication.getResString(R.string.tips_auctionAddress_Blank));
            } else {
                ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_suburb)).setText(bean.getAuction_address());
            }
        } else {
            if (bean.getStreet() != null) {
                ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_suburb)).setText(bean.getStreet());
            }
        }
        ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_district)).setText(bean.getSuburb_name());
        ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_region)).setText(bean.getDistrict_name());
        // Listeners are registered only after all the views above are bound, so no callback can
        // run against a field that is still unset.
        shsBtn.setOnSwitchStateChangeListener(this);
        findViewById(com.alrolix.house.R.id.dialog_appointment_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_appointment_btn_cancel).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_appointment_layout_time_1).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_appointment_btn_country).setOnClickListener(this);

        // lets the EditTexts bring up the soft keyboard inside the AlertDialog
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Keeps the keyboard hidden when the dialog first gains focus, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Opens the system calendar insert screen with the house text, times and location filled in.
     * The times are Unix-second strings, turned into milliseconds by appending "000": "1700000000"
     * becomes 1700000000000L. A non-numeric or null string makes Long.valueOf throw. It runs after
     * this dialog is dismissed, so it reads only fields and the tv_time_1 text that were kept.
     */
    private void writeEvent() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, bean.getTeaser());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, bean.getDescription());
        intent.putExtra(CalendarContract.Events.DTSTART, bean.getTeaser());
        String address;
        String time_start;
        String time_end = null;
        // Type "1" parses the shown text back with the same CDayMinute pattern it was displayed
        // in, so the two formats must match for the conversion to work.
        if (type.equals("1")) {
            time_start = DateUtils.ToUnixDate(tv_time_1.getText().toString(), DateUtils.CDayMinute);
            address = bean.getStreet();
        } else if (type.equals("2")) {
            address = bean.getStreet();
            time_start = bean.getOpen_homes().get(position).getTime_start();
            time_end = bean.getOpen_homes().get(position).getTime_end();
        } else {
            address = bean.getAuction_address();
            time_start = bean.getAuction_time().getStart();
        }
        // Types "1" and "3", and open homes without an end, get a zero-length event that starts
        // and ends at the same moment.
        if (time_end == null) {
            time_end = time_start;
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.valueOf(time_start + "000"));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.valueOf(time_end + "000"));
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, address);
        context.startActivity(intent);
    }

    //-----------------HttpListener-----------------------
    @Override
    public void HttpFail(int id) {
        loading.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int id, String cmd, Headers headers, T bean) {
        // Title and message are chosen by type, and any type other than "1" or "2" gets the
        // auction wording.
        String title;
        String message;
        if (type.equals("1")) {
            title = BaseApplication.getResString(R.string.tips_appointment_Successfully_small);
            message = BaseApplication.getResString(R.string.tips_appointment_Successfully);
        } else if (type.equals("2")) {
            title = BaseApplication.getResString(R.string.appointment_openHome);
            message = BaseApplication.getResString(R.string.tips_appointment_Successfully_openHome);
        } else {
            title = BaseApplication.getResString(R.string.appointment_Auction);
            message = BaseApplication.getResString(R.string.tips_appointment_Successfully_auction);
        }
        // Built on context rather than on this dialog, so the this.dismiss() below does not close
        // it, and its button can still call writeEvent.
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(BaseApplication.getResString(R.string.Confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isWriteEvent) {
                                    writeEvent();
                                }
                            }
                        }
                ).show();

        // The listener hears of success before this dialog closes; position is 0 unless the
        // open-home constructor set it.
        if (listener != null)
            listener.appointmentSucceed(position, type);
        loading.dismiss();
        this.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_appointment_btn_cancel:
                this.dismiss();
                break;
            case com.alrolix.house.R.id.dialog_appointment_btn_country:
                // Each countryList entry is split at "+": the part before becomes the name, and
                // "+" plus the part after becomes the code, so "Name+64" gives "Name" and "+64".
                // An entry without "+" would throw on index 1.
                new AlertDialog.Builder(context).setItems(BaseApplication.getResArrayString(R.array.countryList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_country_name.setText(BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[0]);
                        tv_country_code.setText("+" + BaseApplication.getResArrayString(R.array.countryList)[which].split("\\+")[1]);
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.dialog_appointment_layout_time_1:
                // The returned time string is accepted only if DateUtils.isFutureTime passes it
                // with a margin of 60 × 60 = 3600; otherwise a toast explains the interval and the
                // previous time stays.
                new DialogDefiniteTime(context, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String msg) {
                        if (DateUtils.isFutureTime(msg, 60 * 60L)) {
                            ((TextView) findViewById(com.alrolix.house.R.id.dialog_appointment_tv_time_1))
                                    .setText(DateUtils.getRuleTime(msg, DateUtils.CDayMinute));
                        } else {
                            ToastUtil.show(R.string.houseDetails_appointment_timeInterval);
                        }
                    }
                }).show();
                break;
            case com.alrolix.house.R.id.dialog_appointment_btn_ok:
                // The fields are checked for emptiness only, in the order email, name, phone; the
                // first empty one shows a toast and stops the submit.
                if (et_mail.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_email_Blank);
                    return;
                }
                if (et_name.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_name_Blank);
                    return;
                }
                if (et_phone.getText().length() == 0) {
                    ToastUtil.show(R.string.tips_phone_Blank);
                    return;
                }
                // Saved before the type-specific time check, so a viewing submit that fails for
                // lack of a time still keeps the details for the next opening.
                ConfigManager.getInstance().putString("enquiry_name", et_name.getText().toString());
                ConfigManager.getInstance().putString("enquiry_email", et_mail.getText().toString());
                ConfigManager.getInstance().putString("enquiry_phone", et_phone.getText().toString());
                ConfigManager.getInstance().putString("enquiry_countryCode", tv_country_code.getText().toString());
                ConfigManager.getInstance().putString("enquiry_countryName", tv_country_name.getText().toString());
                if (type.equals("1")) {
                    if (tv_time_1.getText().length() == 0) {
                        ToastUtil.show(R.string.houseDetails_appointment_selectTime);
                        return;
                    }
                    loading.showLoading();
                    // Request id 5 comes back in HttpSucceed and HttpFail. Only the email, times,
                    // type and house id go to the server; name, phone and country are only stored
                    // locally. A viewing has no end time, so null is sent.
                    HouseApi.getInstance()
                            .addAppointment(5, type,
                                    houseId,
                                    DateUtils.ToUnixDate(tv_time_1.getText().toString(),
                                            DateUtils.CDayMinute),
                                    null, et_mail.getText().toString(),
                                    DialogAppointment.this);
                } else if (type.equals("2")) {
                    loading.showLoading();
                    // Start and end come straight from the chosen open home, as the raw strings
                    // the listing supplied.
                    HouseApi.getInstance()
                            .addAppointment(
                                    5, type,
                                    houseId,
                                    bean.getOpen_homes().get(position).getTime_start(),
                                    bean.getOpen_homes().get(position).getTime_end(),
                                    et_mail.getText().toString(),
                                    DialogAppointment.this);
                } else if (type.equals("3")) {
                    // An auction uses its listed start time and has no end.
                    loading.showLoading();
                    HouseApi.getInstance()
                            .addAppointment(5, type, houseId,
                                    bean.getAuction_time().getStart(),
                                    null, et_mail.getText().toString(),
                                    DialogAppointment.this);
                }
                break;
        }
    }

    /**
     * The layout must be set before initView looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.dialog_appointment);
        initView();
    }


    // switch
    @Override
    public void onSwitchStateChange(boolean isOn) {
        isWriteEvent = isOn;
        String a = "isWriteEvent:" + isWriteEvent;
    }
}
