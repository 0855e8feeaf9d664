/*
 * Grid of up to nine image views for a list of URLs. setImagesData picks rows and columns from the
 * count and adds or removes child views to follow the list size. layoutChildrenView then sets the
 * group's own height and places each child with layout() at its row and column. Tapping an image
 * opens a full-size viewer on the whole list, starting at that image.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrolix.activity.utils.LookBigImage;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {
    private int columns; // 列
    private int rows;   //行

    /**
     * Pixel gap between cells; the two-argument constructor replaces it with 5 dp.
     */
    private int gap = 5;
    private int totalWidth; //控件总长度

    private List<String> listData;

    /**
     * This constructor sets neither the dp gap nor totalWidth, which stays 0.
     */
    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenUtil.getPxByDp(5);
        // Screen width less 10 dp on each side.
        totalWidth = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(10) * 2;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children are placed in layoutChildrenView when data is set, not here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 根据图片的个数和顺序计算出所在的位置
     *
     * @param position 图片未知顺序 从0开始
     * @return 用数组表示图片位置  row column
     */
    private int[] findPosition(int position) {
        // Scans the grid row by row. With 3 columns, position 4 gives row 1, column 1. A position
        // outside rows × columns leaves 0, 0.
        int[] pos = new int[2];
        for (int i = 0; i < rows; i++) {
            boolean flag = false;
            for (int j = 0; j < columns; j++) {
                if (i * columns + j == position) {
                    pos[0] = i;//行
                    pos[1] = j;//列
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break;
            }
        }

        return pos;
    }

    /**
     * 获取XX图片的行列数
     *
     * @param length 图片数量
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 images fill one row with that many columns, 4 form a 2×2 grid, 5 or 6 a 2×3 grid,
        // and 7 or more a 3×3 grid.
        if (length <= 3) {//单行
            rows = 1;
            columns = length;
        } else if (length <= 6) {//2行
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }

        } else {//三行
            rows = 3;
            columns = 3;
        }
    }

    private NineGridImageView generateImageView() {
        NineGridImageView imageView = new NineGridImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v instanceof NineGridImageView) {
                    seeImage(((NineGridImageView) v).getImageUrl());
                }
            }
        });

        return imageView;
    }

    private void layoutChildrenView() {
        int length = listData.size();

        // Cells are always a third of the width, whatever the column count. For example,
        // totalWidth 1000 and gap 15 give (1000 − 30) / 3 = 323.
        int childWidth = ((totalWidth - gap * 2) / 3);
        // Needs the group to already have layout params, as after inflation or addView.
        ViewGroup.LayoutParams childParams = getLayoutParams();

        // Rows of cells plus the gaps between them: two rows give 323 × 2 + 15 = 661.
        childParams.height = childWidth * rows + gap * (rows - 1);

        setLayoutParams(childParams);

        for (int i = 0; i < length; i++) {
            NineGridImageView imageView = (NineGridImageView) getChildAt(i);

            imageView.setImageUrl(listData.get(i));
            int[] position = findPosition(i);

            // In the same example, column 1 starts at 323 + 15 = 338.
            int childL = (childWidth + gap) * position[1];
            int childT = (childWidth + gap) * position[0];
            int childR = childL + childWidth;
            int childB = childT + childWidth;

            imageView.layout(childL, childT, childR, childB);

        }

    }

    private void seeImage(String url) {
        if (listData == null) {
            return;
        }
        // indexOf returns the first match, so a duplicated URL opens at its first occurrence.
        int currPosition = listData.indexOf(url);
        // The cast requires the list given to setImagesData to be an ArrayList.
        LookBigImage.start(getContext(), (ArrayList<String>) listData, currPosition);
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<String> lists) {
        // Null or empty input keeps the current images.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        generateChildrenLayout(lists.size());
        // The first call creates one view per URL; later calls only add or remove the difference.
        if (listData == null) {
            for (int i = 0; i < lists.size(); i++) {
                addView(generateImageView(), generateDefaultLayoutParams());
            }
        } else {
            int currentViewSize = listData.size();
            int totalViewSize = lists.size();
            if (currentViewSize > totalViewSize) {
                removeViews(totalViewSize - 1, currentViewSize - totalViewSize);
            } else if (currentViewSize < totalViewSize) {
                for (int i = 0; i < totalViewSize - currentViewSize; i++) {
                    addView(generateImageView(), generateDefaultLayoutParams());
                }
            }
        }

        // Keeps the caller's list object itself, so later changes to it show up in seeImage.
        this.listData = lists;
        layoutChildrenView();
    }
}
