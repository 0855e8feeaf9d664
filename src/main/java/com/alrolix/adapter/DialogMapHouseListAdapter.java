/*
 * Fills the house rows of a map dialog with two row layouts. Sold (bargain) houses get a short
 * sold row, and other houses get a detailed row. The layout, the view type and the convert method
 * all branch on the same isBargain flag, so the three must stay in step. Three StringBuffer fields
 * are reused across rows. Each one is cleared with setLength(0) before it is built, so no text
 * leaks from one row to the next.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.PriceUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class DialogMapHouseListAdapter extends MultiItemCommonAdapter<HouseListBean> {
	private StringBuffer str_landarea = new StringBuffer();
	private StringBuffer str_floorarea = new StringBuffer();
	private StringBuffer time = new StringBuffer();

	public DialogMapHouseListAdapter(Context context, List<HouseListBean> datas) {
		super(context, datas, new MultiItemTypeSupport<HouseListBean>() {

			// Bargain rows use the bargain layout; every other row uses the normal layout.
			@Override
			public int getLayoutId(int position, HouseListBean bean) {
				if (bean.isBargain()) {
					return R.layout.item_dialog_map_houselist_bargain;
				}
				return R.layout.item_dialog_map_houselist;
			}

			@Override
			public int getViewTypeCount() {
				// Must equal the number of distinct values that getItemViewType returns, which are
				// 0 and 1.
				return 2;
			}

			@Override
			public int getItemViewType(int position, HouseListBean bean) {
				if (bean.isBargain()) {
					return 0;
				}
				return 1;
			}
		});
	}

	@Override
	public void convert(final ViewHolder holder, final HouseListBean bean) {
		if (bean.isBargain()) {
			initBargain(holder, bean);
		} else {
			initHouse(holder, bean);
		}
	}

	private void initBargain(ViewHolder holder, HouseListBean bean) {
		// The sold row loads its image at width 300 and falls back to a placeholder when there is
		// no picture.
		ImageView pic = holder.getView(R.id.dialog_map_houseList_item_tv_pic);
		if (!TextUtils.isEmpty(bean.getPic())) {
			Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(),300)).into(pic);
		} else {
			pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
		}
		holder.setText(R.id.dialog_map_houseList_item_tv_title, bean.getTeaser());

		str_landarea.setLength(0);
		// Builds a line of the form "sold | sold date：" followed by the trade date formatted to
		// the day. It reuses the land area buffer as scratch space.
		str_landarea.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_sold))
				.append("		|		").append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldData)).append("：")
				.append(DateUtils.getRuleTime(bean.getTrade_date(), DateUtils.CDay));
		holder.setText(R.id.dialog_map_houseList_item_tv_category, str_landarea.toString());

		str_floorarea.setLength(0);
		// The price line is the sold price label followed by the price with thousands commas. It
		// reuses the floor area buffer.
		str_floorarea.append(BaseApplication.getResString(com.nzme.uikit.R.string.houseDetails_soldPrice)).append("：")
				.append(PriceUtils.addComma(bean.getPrice()));
		holder.setText(R.id.dialog_map_houseList_item_tv_price, str_floorarea.toString());
	}

	private void initHouse(ViewHolder holder, HouseListBean bean) {
		ImageView pic = holder.getView(R.id.dialog_map_houseList_item_tv_pic);
		// Image priority at width 320: the main picture first, then the first entry of the image
		// list, then the placeholder.
		if (!TextUtils.isEmpty(bean.getPic())) {
			Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getPic(),320)).into(pic);
		} else if (bean.getImages() != null && !bean.getImages().isEmpty()) {
			Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.getImages().get(0),320)).into(pic);
		} else {
			pic.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_nodata);
		}

		holder.setText(R.id.dialog_map_houseList_item_tv_title, bean.getTeaser());
		holder.setText(R.id.dialog_map_houseList_item_tv_category, bean.getCategory().getCh());

		time.setLength(0);
		// When there is no market time the text is set to the empty string, which clears any value
		// left on a recycled row.
		if (!TextUtils.isEmpty(bean.getMarket_time())) {
			time.append(DateUtils.getRuleTime(bean.getMarket_time(), DateUtils.CTime)).append(BaseApplication.getResString(com.nzme.uikit.R.string.Listed));
		}
		holder.setText(R.id.dialog_map_houseList_item_tv_time, time.toString());
		// Type ids 2, 3 and 6 show land and floor area in place of the room counts. All other
		// types show bedrooms, bathrooms and garage.
		if (bean.getType().getId() == 2 || bean.getType().getId() == 3 || bean.getType().getId() == 6) {
			holder.setVisible(R.id.dialog_map_houseList_item_tv_landarea, true);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_floorarea, true);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_bedroom, false);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_bathroom, false);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_garage, false);
			// An area that is null or exactly "0" hides that field. Otherwise the text is the
			// label, the value and " m²".
			if (bean.getLandarea() != null && !bean.getLandarea().equals("0")) {
				str_landarea.setLength(0);
				str_landarea.append(BaseApplication.getResString(com.nzme.uikit.R.string.LandArea)).append(bean.getLandarea());
				str_landarea.append(" m²");
				holder.setVisible(R.id.dialog_map_houseList_item_tv_landarea, true);
				holder.setText(R.id.dialog_map_houseList_item_tv_landarea, str_landarea.toString());
			} else {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_landarea, false);
			}
			if (bean.getFloorarea() != null && !bean.getFloorarea().equals("0")) {
				str_floorarea.setLength(0);
				str_floorarea.append(BaseApplication.getResString(com.nzme.uikit.R.string.FloorArea)).append(bean.getFloorarea());
				str_floorarea.append(" m²");
				holder.setVisible(R.id.dialog_map_houseList_item_tv_floorarea, true);
				holder.setText(R.id.dialog_map_houseList_item_tv_floorarea, str_floorarea.toString());
			} else {
				// A missing floor area uses INVISIBLE directly, unlike the land area, which goes
				// through setVisible.
				holder.getView(R.id.dialog_map_houseList_item_tv_floorarea).setVisibility(View.INVISIBLE);
			}
		} else {
			holder.setVisible(R.id.dialog_map_houseList_item_tv_landarea, false);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_floorarea, false);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_bedroom, true);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_bathroom, true);
			holder.setVisible(R.id.dialog_map_houseList_item_tv_garage, true);
			// A null or "0" count hides that field. The garage uses INVISIBLE directly, the same
			// way the floor area does.
			if (bean.getBedrooms() == null || bean.getBedrooms().equals("0")) {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_bedroom, false);
			} else {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_bedroom, true);
				holder.setText(R.id.dialog_map_houseList_item_tv_bedroom, bean.getBedrooms());
			}
			if (bean.getBathrooms() == null || bean.getBathrooms().equals("0")) {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_bathroom, false);
			} else {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_bathroom, true);
				holder.setText(R.id.dialog_map_houseList_item_tv_bathroom, bean.getBathrooms());
			}
			if (bean.getCarspaces() == null || bean.getCarspaces().equals("0")) {
				holder.getView(R.id.dialog_map_houseList_item_tv_garage).setVisibility(View.INVISIBLE);
			} else {
				holder.setVisible(R.id.dialog_map_houseList_item_tv_garage, true);
				holder.setText(R.id.dialog_map_houseList_item_tv_garage, bean.getCarspaces());
			}
		}
		// Price text depends on the type id and the price method as well as the amount.
		holder.setText(R.id.dialog_map_houseList_item_tv_price, PriceUtils.initPrice(bean.getType().getId(),
				bean.getPrice_method(), bean.getPrice()));
	}

}
