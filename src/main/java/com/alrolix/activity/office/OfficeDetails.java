/*
 * Shows the profile of one office: logo, name, colours, phone, bio, map, agents and five
 * house-category lists. initView builds the views, shows a loading dialog and sends request 0,
 * which asks for an OfficeDetailsBean. Case 0 of HttpSucceed stores that bean in a field and fills
 * every section, hiding the empty ones. When the office has coordinates it also sends request 4,
 * and case 4 loads the returned map image. The button and list-row handlers read from the stored
 * bean, so they depend on request 0 having succeeded. onDestroy detaches and destroys the web view
 * that initView created.
 */
package com.alrolix.activity.office;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.activity.house.HouseDetails;
import com.alrolix.adapter.AgentHouseAdapter;
import com.alrolix.adapter.AgentTeamAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.OfficeDetailsBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ExpandableWebView;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.utils.MeasureListView;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class OfficeDetails extends BaseAactivity implements HttpListener, View.OnClickListener
        , AdapterView.OnItemClickListener{

    /**
     * Created in code rather than taken from the layout, then added to a frame holder. It is set
     * to null in onDestroy, which is why HttpSucceed checks it before loading the bio.
     */
    private ExpandableWebView webView_agent_details;
    private TextView btn_agent_details;
    /**
     * The agent list and the five house lists share one item-click listener, and onItemClick tells
     * them apart by view id.
     */
    private MeasureListView listView_agentList;
    private MeasureListView listView_residential;
    private MeasureListView listView_rental;
    private MeasureListView listView_rural;
    private MeasureListView listView_commercialSale;
    private MeasureListView listView_commercialLease;
    private ImageView img_map;
    private String officeId;
    /**
     * Shown just before the details request and dismissed at the end of every HttpSucceed call,
     * and also in HttpFail.
     */
    private DialogLoading loading;
    /**
     * Set only in case 0 of HttpSucceed, then read by onClick and onItemClick for category type
     * ids and list entries.
     */
    private OfficeDetailsBean bean;
    private ImageView pic_office_logo;
    private TextView tv_office_name;

    private void initView() {
        loading = new DialogLoading(this);
        officeId = getIntent().getStringExtra("officeId");
        pic_office_logo = findViewById(R.id.houseDetails_img_office_icon);
        tv_office_name = findViewById(R.id.houseDetails_tv_office_address);
        btn_agent_details = findViewById(R.id.houseDetails_btn_houseDetails);
        // The web view is built with this activity as context and placed in the frame holder from
        // the layout.
        webView_agent_details = new ExpandableWebView(this);
        ((FrameLayout)findViewById(R.id.houseDetails_webView_houseDetails)).addView(webView_agent_details);
        img_map = findViewById(R.id.houseDetails_img_map);
        listView_agentList = findViewById(R.id.officeDetails_list_agentList);
        listView_residential = findViewById(R.id.officeDetails_list_residential);
        listView_rental = findViewById(R.id.officeDetails_list_rental);
        listView_rural = findViewById(R.id.officeDetails_list_rural);
        listView_commercialSale = findViewById(R.id.officeDetails_list_commercialSale);
        listView_commercialLease = findViewById(R.id.officeDetails_list_commercialLease);

        // The logo is sized from the screen width as width/6 by width/14 with integer division; a
        // 1080 px wide screen gives 180 by 77 px.
        int width = ScreenUtil.getScreenWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/6, width/14);
        pic_office_logo.setLayoutParams(params);


        loading.showLoading();
        // Request ID 0 passes the bean class, so HttpSucceed receives the response already parsed
        // as its model argument.
        AgentApi.getInstance().officeDetails(0, officeId, OfficeDetailsBean.class,this);
        setText(R.id.houseDetails_tv_houseDetails_title, "中介信息");
        // The toolbar layout is made focusable, including in touch mode, so it can hold focus when
        // the screen opens.
        findViewById(com.nzme.uikit.R.id.toolbar_common_layout).setFocusable(true);
        findViewById(com.nzme.uikit.R.id.toolbar_common_layout).setFocusableInTouchMode(true);
        listView_agentList.setOnItemClickListener(this);
        listView_residential.setOnItemClickListener(this);
        listView_rental.setOnItemClickListener(this);
        listView_rural.setOnItemClickListener(this);
        listView_commercialSale.setOnItemClickListener(this);
        listView_commercialLease.setOnItemClickListener(this);
        // Five category buttons open the house list for their category and the last one opens the
        // full agent list; onClick tells them apart by id.
        findViewById(R.id.officeDetails_btn_residential).setOnClickListener(this);
        findViewById(R.id.officeDetails_btn_rental).setOnClickListener(this);
        findViewById(R.id.officeDetails_btn_rural).setOnClickListener(this);
        findViewById(R.id.officeDetails_btn_commercialSale).setOnClickListener(this);
        findViewById(R.id.officeDetails_btn_commercialLease).setOnClickListener(this);
        findViewById(R.id.officeDetails_btn_agentList).setOnClickListener(this);
    }

    @Override
    public void HttpFail(int requestID) {
        // If the details request fails the screen is closed, because nothing can be shown without
        // the bean; a failed map request (ID 4) only dismisses the dialog.
        if(requestID == 0){
            baseFinish();
        }
        loading.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int requestID, String result, Headers headers, T model) {
        switch (requestID){
            case 0:
                // The cast matches the OfficeDetailsBean class passed with request 0 in initView.
                bean = (OfficeDetailsBean) model;
                // The logo is loaded through the application instance, with its URL formatted by
                // ImageUrlUtils using the size 320.
                Glide.with(MyApplication.getInstance())
                        .load(ImageUrlUtils.ImageUrlFormat(bean.getIcon(), 320)).into(pic_office_logo);
                tv_office_name.setText(bean.getName());

                try{
                    // Color.parseColor throws on a value it cannot read, and catching Exception
                    // also covers a null colour; the header then falls back to the blue resource
                    // colour.
                    findViewById(R.id.houseDetails_img_office_bg).setBackgroundColor(Color.parseColor(bean.getBg_color()));
                } catch (Exception e){
                    findViewById(R.id.houseDetails_img_office_bg).setBackgroundColor(getResources().getColor(com.nzme.uikit.R.color.colorBlue));
                }
                try{
                    // Same fallback as the background, with the white resource colour used for the
                    // name text.
                    tv_office_name.setTextColor(Color.parseColor(bean.getFont_color()));
                } catch (Exception e){
                    tv_office_name.setTextColor(getResources().getColor(com.nzme.uikit.R.color.colorWhite));
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("");
                setText(R.id.officeDetails_tv_address, buffer.toString());
                // The phone row is shown only when both the phone wrapper and its phone string are
                // non-null; otherwise the whole row is removed.
                if (bean.getPhone_numbers() != null && bean.getPhone_numbers().getPhone() != null) {
                    setText(R.id.officeDetails_tv_phone, bean.getPhone_numbers().getPhone());
                    findViewById(R.id.officeDetails_layout_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.officeDetails_layout_phone).setVisibility(View.GONE);
                }
                // The bio is HTML; the web view is linked to the details button and set not to
                // scroll before loading it. A null or empty bio hides the whole details section.
                if (bean.getBio() != null && !bean.getBio().equals("") && webView_agent_details != null) {
                    webView_agent_details.setTextView(btn_agent_details);
                    webView_agent_details.setNoScroll();
                    webView_agent_details.loadHtmlCode(bean.getBio());

                }else {
                    findViewById(R.id.houseDetails_layout_houseDetails).setVisibility(View.GONE);
                }
                // The video button is shown or hidden from the is_video flag of the bean.
                if (bean.is_video()) {
                    findViewById(R.id.houseDetails_btn_video).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.houseDetails_btn_video).setVisibility(View.GONE);
                }
                // The map is requested only when both coordinates are present; request ID 4 is
                // answered in case 4 below.
                if (bean.getLng() != null && bean.getLat() != null) {
                    findViewById(R.id.houseDetails_layout_map).setVisibility(View.VISIBLE);
                    HouseApi.getInstance().getMapImage(4,"14",bean.getLng(), bean.getLat(),"1000", "500",this);
                } else {
                    findViewById(R.id.houseDetails_layout_map).setVisibility(View.GONE);
                }
                // The agent section is hidden for a null or empty list; otherwise the bean's own
                // list backs the adapter, so row positions in onItemClick index that same list.
                if (bean.getAgents() == null || bean.getAgents().size() == 0) {
                    findViewById(R.id.officeDetails_layout_agentList).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_agentList).setVisibility(View.VISIBLE);
                    listView_agentList.setAdapter(new AgentTeamAdapter(this, bean.getAgents(), R.layout.item_agent_team));
                }
                // Each of the five house categories follows the same rule: a missing category, a
                // null house list or an empty one hides its layout. Otherwise the adapter wraps
                // the bean's own house list, which onItemClick later indexes by position.
                if (bean.getResidential() == null
                        || bean.getResidential().getHouses() == null
                        || bean.getResidential().getHouses().size() == 0) {
                    findViewById(R.id.officeDetails_layout_residential).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_residential).setVisibility(View.VISIBLE);
                    listView_residential.setAdapter(new AgentHouseAdapter(this, bean.getResidential()
                            .getHouses(), R.layout.item_agent_house));
                }
                if (bean.getRental() == null
                        || bean.getRental().getHouses() == null
                        || bean.getRental().getHouses().size() == 0){
                    findViewById(R.id.officeDetails_layout_rental).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_rental).setVisibility(View.VISIBLE);
                    listView_rental.setAdapter(new AgentHouseAdapter(this, bean.getRental()
                            .getHouses(), R.layout.item_agent_house));
                }
                if (bean.getRural() == null
                        || bean.getRural().getHouses() == null
                        || bean.getRural().getHouses().size() == 0){
                    findViewById(R.id.officeDetails_layout_rural).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_rural).setVisibility(View.VISIBLE);
                    listView_rural.setAdapter(new AgentHouseAdapter(this, bean.getRural()
                            .getHouses(), R.layout.item_agent_house));
                }
                if (bean.getCommercial_for_sale() == null
                        || bean.getCommercial_for_sale().getHouses() == null
                        || bean.getCommercial_for_sale().getHouses().size() == 0) {
                    findViewById(R.id.officeDetails_layout_commercialSale).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_commercialSale).setVisibility(View.VISIBLE);
                    listView_commercialSale.setAdapter(new AgentHouseAdapter(this, bean.getCommercial_for_sale()
                            .getHouses(), R.layout.item_agent_house));
                }
                if (bean.getCommercial_for_lease() == null
                        || bean.getCommercial_for_lease().getHouses() == null
                        || bean.getCommercial_for_lease().getHouses().size() == 0){
                    findViewById(R.id.officeDetails_layout_commercialLease).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.officeDetails_layout_commercialLease).setVisibility(View.VISIBLE);
                    listView_commercialLease.setAdapter(new AgentHouseAdapter(this, bean.getCommercial_for_lease()
                            .getHouses(), R.layout.item_agent_house));
                }
                break;
            // The map answer is a JSON object with a "link" image URL; a parse error is only
            // printed, and the map image stays empty.
            case 4:
                try {
                    JSONObject mapJo = new JSONObject(result);
                    Glide.with(MyApplication.getInstance())
                            .load(mapJo.getString("link")).into(img_map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The dialog is dismissed after both the details answer and the map answer.
        loading.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.officeDetails_btn_residential:
                // The office id and the category's type_id, turned into a String, are passed as
                // the "officeId" and "typeId" extras; OfficeHouseList switches on that string to
                // pick its title.
                startActivity(new Intent(this, OfficeHouseList.class)
                        .putExtra("officeId", officeId)
                        .putExtra("typeId", String.valueOf(bean.getResidential().getType_id())));
                openActivityAnim();
                break;
            case R.id.officeDetails_btn_rental:
                startActivity(new Intent(this, OfficeHouseList.class)
                        .putExtra("officeId", officeId)
                        .putExtra("typeId", String.valueOf(bean.getRental().getType_id())));
                openActivityAnim();
                break;
            case R.id.officeDetails_btn_rural:
                startActivity(new Intent(this, OfficeHouseList.class)
                        .putExtra("officeId", officeId)
                        .putExtra("typeId", String.valueOf(bean.getRural().getType_id())));
                openActivityAnim();
                break;
            case R.id.officeDetails_btn_commercialSale:
                startActivity(new Intent(this, OfficeHouseList.class)
                        .putExtra("officeId", officeId)
                        .putExtra("typeId", String.valueOf(bean.getCommercial_for_sale().getType_id())));
                openActivityAnim();
                break;
            case R.id.officeDetails_btn_commercialLease:
                startActivity(new Intent(this, OfficeHouseList.class)
                        .putExtra("officeId", officeId)
                        .putExtra("typeId", String.valueOf(bean.getCommercial_for_lease().getType_id())));
                openActivityAnim();
                break;
            case R.id.officeDetails_btn_agentList:
                // Only the office id is passed; OfficeAgentList pages through the agents itself
                // instead of using bean.getAgents().
                startActivity(new Intent(this, OfficeAgentList.class)
                        .putExtra("officeId", officeId));
                openActivityAnim();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officedetails);
        initView();
        initBckTitle("中介公司详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is removed from its holder before onDestroy is called on it, then set to
        // null so that HttpSucceed skips the bio if a response arrives late.
        if (webView_agent_details != null){
            ((FrameLayout)findViewById(R.id.houseDetails_webView_houseDetails)).removeView(webView_agent_details);
            webView_agent_details.onDestroy();
            webView_agent_details = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same bean list that was given to that view's adapter in
        // HttpSucceed.
        switch (parent.getId()){
            case R.id.officeDetails_list_agentList:
                FeedUserDetails.start(getContext(), null, bean.getAgents().get(position).getId());
                break;
            case R.id.officeDetails_list_residential:
                // The numeric house id is joined with an empty string to get the String that
                // HouseDetails.start takes.
                HouseDetails.start(this, bean.getResidential().getHouses().get(position).getId()+"");
                break;
            case R.id.officeDetails_list_rental:
                HouseDetails.start(this, bean.getRental().getHouses().get(position).getId()+"");
                break;
            case R.id.officeDetails_list_rural:
                HouseDetails.start(this, bean.getRural().getHouses().get(position).getId() + "");
                break;
            case R.id.officeDetails_list_commercialSale:
                HouseDetails.start(this, bean.getCommercial_for_sale().getHouses().get(position).getId() + "");
                break;
            case R.id.officeDetails_list_commercialLease:
                HouseDetails.start(this, bean.getCommercial_for_lease().getHouses().get(position).getId() + "");
                break;
        }
    }
}
