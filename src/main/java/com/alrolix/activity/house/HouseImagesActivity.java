/*
 * Shows a photo album from a list of labelled image groups passed in the intent. Each group
 * becomes a full-width header row (item type 0) followed by one grid cell per image (item type 1),
 * and a row of tags above lets the user filter by label. loadData reads the extra and calls
 * changeTable(null, true), which builds the grid list and the tag list with the "全部" tag checked.
 * A tag tap rechecks the tags and rebuilds only the grid for that label. An image tap opens a
 * large-image viewer at that image. The list and list_check fields are the adapters' backing
 * lists, so every change is followed by a notify call.
 */
package com.alrolix.activity.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.adapter.HouseImagesAdapter;
import com.alrolix.adapter.HouseImagesCheckAdapter;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ImageLabelBean;
import com.alrolix.baseutils.bean.ImageLabelCheckBean;
import com.alrolix.baseutils.bean.ImageLabelListBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.flowlayout.FlowLayout;
import com.alrolix.flowlayout.TagFlowLayout;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.alrolix.recyclerview.GridDecoration;
import com.nzme.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseImagesActivity extends BaseActivity {
    /**
     * Source groups read from the "image_labels" extra; changeTable rebuilds everything else from
     * them.
     */
    private List<ImageLabelBean> image_labels;
    /**
     * Flattened grid rows: header rows (type 0) and image rows (type 1) in label order.
     */
    private List<ImageLabelListBean> list = new ArrayList<>();
    private HouseImagesAdapter adapter;
    private HouseImagesCheckAdapter adapter_check;
    /**
     * Tag entries. Index 0 is always the "全部" entry after a reset.
     */
    private List<ImageLabelCheckBean> list_check = new ArrayList<>();
    private MyRecyclerView recyclerView;
    private TagFlowLayout tagFlowLayout;

    /**
     * Rebuilds the grid for one label, or for every group when the key is "全部". With isReset it
     * also rebuilds the tags. For example, groups A with 3 images and B with 2, called with (null,
     * true), give the grid rows "A(3)", 3 images, "B(2)", 2 images, and the tags "全部(5)"
     * (checked), "A(3)", "B(2)".
     */
    private void changeTable(String key, boolean isReset) {
        // A null or empty key falls back to "全部", which matches every group in the test below.
        if (TextUtils.isEmpty(key)) key = "全部";
        list.clear();
        // The tags are cleared only on reset, so filtering by a tag keeps the tag row intact.
        if (isReset) {
            list_check.clear();
        }
        int imageSum = 0;
        StringBuilder builder = new StringBuilder();
        for (ImageLabelBean bean : image_labels) {
            if (bean == null)
                continue;
            // Groups with no images produce neither a header nor a tag.
            if (bean.getImages() == null || bean.getImages().isEmpty())
                continue;
            if (TextUtils.equals(key, bean.getLabel())
                    || TextUtils.equals(key, "全部")) {
                builder.setLength(0);
                // The header count is the raw list size, so it also counts empty URLs that are
                // skipped as rows below.
                builder.append(bean.getLabel())
                        .append("(")
                        .append(bean.getImages().size())
                        .append(")");
                imageSum += bean.getImages().size();
                ImageLabelListBean imageLabelBeanResult = new ImageLabelListBean(0, builder.toString());
                list.add(imageLabelBeanResult);
                if (isReset) {
                    // Stores both the display text with its count and the bare label; the tag
                    // click handler filters by the bare label through getRealLabel.
                    ImageLabelCheckBean imageLabelCheckBean = new ImageLabelCheckBean(builder.toString(), bean.getLabel(), false);
                    list_check.add(imageLabelCheckBean);
                }
                for (String r : bean.getImages()) {
                    if (TextUtils.isEmpty(r))
                        continue;
                    ImageLabelListBean images = new ImageLabelListBean(1, bean.getLabel(), r);
                    list.add(images);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // On reset every group matched, so imageSum is the total across all non-empty groups and
        // goes into the leading "全部" tag.
        if (isReset) {
            builder.setLength(0);
            builder.append("全部")
                    .append("(")
                    .append(imageSum)
                    .append(")");
            ImageLabelCheckBean imageLabelCheckBean = new ImageLabelCheckBean(builder.toString(), "全部", true);
            // Inserted at index 0 so the catch-all tag comes first and starts checked.
            list_check.add(0, imageLabelCheckBean);
            adapter_check.notifyDataChanged();
        }
    }

    /**
     * Collects only image rows, in grid order, and uses the counter i to find the tapped image's
     * index in that image-only list. For example, rows header, a, b, header, c give images [a, b,
     * c], and tapping c gives position 2. If a URL appears twice, the last match wins; if none
     * matches, position stays 0.
     */
    private void clickImages(String image) {
        if (list == null)
            return;
        int position = 0;
        int i = -1;
        ArrayList<String> images = new ArrayList<>();
        for (ImageLabelListBean bean : list) {
            if (bean == null)
                continue;
            if (bean.getItemType() == 0)
                continue;
            i++;
            images.add(bean.getImageUrl());
            if (TextUtils.equals(bean.getImageUrl(), image)) {
                position = i;
            }
        }
        LookBigImage.start(getContext(), images, position);
    }

    /**
     * The list is cast to Serializable for the extra. If the list is null the extra is omitted,
     * and loadData then shows an error and finishes.
     */
    public static void start(Context context, List<ImageLabelBean> list) {
        if (context == null) return;
        Intent intent = new Intent(context, HouseImagesActivity.class);
        if (list != null)
            intent.putExtra("image_labels", (Serializable) list);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
        if (context instanceof BaseAactivity)
            ((BaseAactivity) context).openActivityAnim();
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.activity_house_images;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "相册";
        config.titleColorResId = R.color.colorGrayMore;
        config.navigateId = R.mipmap.icon_back_gray;
        config.isChangeStatusBarTextColor = true;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView);
        tagFlowLayout = findViewById(com.alrolix.house.R.id.tagFlowLayout);
    }

    @Override
    protected void initParams() {
        // The span size lookup below returns 2 for headers, which relies on this 2-column grid.
        recyclerView.setGridLayout(2);
        int dp5 = ScreenUtil.getPxByDp(5);
        // Adds 5dp spacing between grid cells, converted to pixels for the device.
        recyclerView.addItemDecoration(new GridDecoration(dp5));
        adapter = new HouseImagesAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter_check = new HouseImagesCheckAdapter(getContext(), list_check);
        tagFlowLayout.setAdapter(adapter_check);

        // Label headers span the whole row, images take one column each
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (list.get(position).getItemType() == 0)
                    return 2;
                return 1;
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored; only image rows open the viewer.
                if (list == null)
                    return;
                if (position > list.size())
                    return;
                ImageLabelListBean bean = list.get(position);
                if (bean.getItemType() == 0)
                    return;
                clickImages(bean.getImageUrl());
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (list_check == null || position >= list_check.size())
                    return false;
                if (list_check.get(position) == null)
                    return false;
                ImageLabelCheckBean bean = list_check.get(position);
                if (bean.isCheck())
                    return true;
                // Unchecks every tag so only the tapped one stays checked. The loop variable
                // shadows the list field.
                for (ImageLabelCheckBean list : list_check) {
                    if (list == null)
                        continue;
                    list.setCheck(false);
                }
                bean.setCheck(true);
                adapter_check.notifyDataChanged();
                // isReset is false, so only the grid is rebuilt and the tags keep their counts and
                // order.
                changeTable(bean.getRealLabel(), false);

                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // Unchecked cast of the extra written by start.
        image_labels = (List<ImageLabelBean>) getIntent().getSerializableExtra("image_labels");
        // A missing or empty album shows an error toast and closes the screen without building any
        // list.
        if (image_labels == null || image_labels.isEmpty()) {
            ToastUtil.show(R.string.tips_Error);
            baseFinish();
            playCloseAnimation();
            return;
        }
        changeTable(null, true);
    }
}
