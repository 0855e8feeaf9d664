/*
 * Shows a bottom popup listing several listings that share one map point, given as a
 * comma-separated id string. showPopupWindow updates the count label and calls getData, which
 * requests listings with code 0 or sold records with code 1. HttpSucceed turns the reply into
 * HouseListBean items held in list and sets a new adapter over them, and a tap on an item opens
 * the matching detail screen. The context must be an Activity because dismiss and showPopupWindow
 * cast it to one.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.activity.property.PropertyDetails;
import com.alrolix.adapter.DialogMapHouseListAdapter;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.bean.BargainListBean;
import com.alrolix.baseutils.bean.HouseCategoryBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.bean.HouseTypeBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 描述：地图找房-列表- 同地址多房源
 */

public class PopMapHouseList extends BasePopupWindow implements HttpListener, AdapterView.OnItemClickListener {

    private Context context;
    private View view;
    private ListView listView;
    /**
     * Backing list for the adapter. It is cleared and refilled on each reply and read by position
     * in onItemClick.
     */
    private List<HouseListBean> list = new ArrayList<>();
    private DialogLoading loading;
    /**
     * Comma-separated ids of the listings shown, compared in showPopupWindow to skip a repeat
     * load.
     */
    private String houseIds;
    private boolean isBargain = false;

	public PopMapHouseList(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.dialog_map_houselist, null);
		this.setContentView(view);
		int width = ScreenUtil.getScreenWidth();
		// The popup is square: its height equals the screen width.
		int height = width;

		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(height);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.update();

		this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));

		this.setInputMethodMode(INPUT_METHOD_NEEDED);

		initView();
	}

    /**
     * In this popup the sold-record request uses code 1, which HttpSucceed maps to the sold-record
     * branch.
     */
    private void getData() {
        if (loading == null) {
            loading = new DialogLoading(context);
        }
        loading.showLoading();
        if (isBargain){
            HouseApi.getInstance().bargainMapDetails(1, houseIds, BargainListBean[].class, this);
        }else {
            HouseApi.getInstance().houseList(0, houseIds, HouseListBean[].class, this);
        }
    }

	private void initView() {
		this.setAnimationStyle(com.nzme.uikit.R.style.popupAnimation);
		listView = view.findViewById(R.id.dialog_map_houseList_listView);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void HttpFail(int url) {
		// A failed load forgets the ids, so a tap on the same cluster fetches again.
		houseIds = null;
		loading.dismiss();
	}

	@Override
	public <T> void HttpSucceed(int code, String msg, Headers headers, T response) {
		switch (code) {
			case 0:
				// Each reply clears list, copies every element of the reply in order, then sets a
				// fresh adapter over it.
				HouseListBean[] apiBeans = (HouseListBean[]) response;
				list.clear();
				for (HouseListBean bean : apiBeans) {
					list.add(bean);
				}
				listView.setAdapter(new DialogMapHouseListAdapter(context, list));
				break;
            case 1:
                // Each sold record becomes a HouseListBean so the same adapter can show it. Its
                // category text is wrapped in a HouseCategoryBean, the type id is fixed to 1 and
                // the bargain flag is set to true.
                BargainListBean[] bargainListBeans = (BargainListBean[]) response;
                list.clear();
                for (BargainListBean bargainListBean : bargainListBeans) {
                    HouseListBean bean = new HouseListBean();
                    bean.setId(bargainListBean.getId());
                    bean.setPrice(bargainListBean.getPrice());
                    bean.setTrade_date(bargainListBean.getTrade_date());
                    bean.setPic(bargainListBean.getCover_img());
                    bean.setTeaser(bargainListBean.getTeaser());
                    HouseCategoryBean houseCategoryBean = new HouseCategoryBean();
                    houseCategoryBean.setCh(bargainListBean.getCategory());
                    bean.setCategory(houseCategoryBean);
                    HouseTypeBean houseTypeBean = new HouseTypeBean();
                    houseTypeBean.setId(1);
                    bean.setType(houseTypeBean);
                    bean.setIs_project(bargainListBean.is_project());
                    bean.setBargain(true);
                    list.add(bean);
                }
                listView.setAdapter(new DialogMapHouseListAdapter(context, list));
                break;
		}
		loading.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) context).getWindow().setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        // location indexes list directly, which matches the adapter built from it.
        HouseListBean bean = list.get(location);
        if (bean == null)
            return;
        if (!TextUtils.isEmpty(bean.getProperty_id()) && TextUtils.equals(bean.getType_id(),"-99")){
            PropertyDetails.start(context,bean.getProperty_id(),null);
            return;
        }
        // Sold items pass "-99" as an extra argument, and the numeric id is turned into text with
        // String.valueOf.
        if (isBargain){
            HouseDetails.start(context,String.valueOf(bean.getId()),"-99");
        }else {
            HouseDetails.start(context,String.valueOf(bean.getId()));
        }
	}

	public void showPopupWindow(View at, String houseIds) {
		showPopupWindow(at,houseIds,false);
	}

	public void showPopupWindow(View at, String houseIds,boolean isBargain) {
        boolean sameKind = this.isBargain == isBargain;
        this.isBargain = isBargain;
		if (!this.isShowing()) {
			showAtLocation(at, Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = 1f;
			((Activity) context).getWindow().setAttributes(lp);
		}
		// The same id string and kind as last time skips both the count update and the refetch.
		if (sameKind && this.houseIds != null && this.houseIds.equals(houseIds)) {
			return;
		}
        this.houseIds = houseIds;
		((TextView) view.findViewById(R.id.dialog_map_houseList_tv_num)).setText(new StringBuffer("共").append(houseIds.split(",").length).append("个房源"));
        getData();
	}


}
