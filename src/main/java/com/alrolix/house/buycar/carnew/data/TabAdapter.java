/*
 * Drives a grid panel that shows a table with two header bands: row 0 holds the horizontal titles,
 * column 0 holds the vertical titles, the corner cell shows a count as colored HTML, and every
 * other cell comes from tableList. The grid is one larger than each title list, so data
 * coordinates are always the grid position minus one. getItemViewType sorts each position into one
 * of four cell kinds, onCreateViewHolder inflates a matching layout, and onBindViewHolder
 * recomputes the kind to cast the holder and fill it. The setters replace whole lists and must be
 * called before cells are bound.
 */
package com.alrolix.house.buycar.carnew.data;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.house.R;
import com.alrolix.idles.tools.UText;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PanelAdapter {
    public interface OnTitleClickListenter{
        void click(int index);

    }
    /**
     * Cell kinds; the values only need to be distinct, so T_Title being 4 rather than 3 has no
     * effect.
     */
    private static final int T_Title_Vertical = 0;
    private static final int T_Title_Horizontal = 1;
    private static final int T_Table = 2;
    private static final int T_Title = 4;
    private List<String> titleVerticalList = new ArrayList<>();
    private List<String> titleHorizontalList = new ArrayList<>();
    private int maxCount;
    /**
     * Fallback text passed to UText.isNull for a data cell whose value is null.
     */
    public static final String emptyValue = "一";
    /**
     * Marker value: a data cell equal to this is drawn blank with the alternate background instead
     * of showing its text.
     */
    public static final String sameValue = "一一";
    /**
     * Indexed as [row - 1][column - 1]; it needs at least titleVerticalList.size() rows, each with
     * at least titleHorizontalList.size() entries, or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<String>> tableList = new ArrayList<>();
    private OnTitleClickListenter listener;

    public void setOnTitleClickListenter(OnTitleClickListenter listener){
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTableList(ArrayList<ArrayList<String>> tableList) {
        this.tableList = tableList;
    }

    public void setTitleVerticalList(List<String> titleVerticalList) {
        this.titleVerticalList = titleVerticalList;
    }

    public void setTitleHorizontalList(List<String> titleHorizontalList) {
        this.titleHorizontalList = titleHorizontalList;
    }

    @Override
    public int getColumnCount() {
        // The extra column is the vertical-title column at index 0; 3 horizontal titles give 4
        // columns.
        return titleHorizontalList.size() + 1;
    }

    @Override
    public int getRowCount() {
        return titleVerticalList.size() + 1;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner test must come first, since (0,0) would also satisfy both of the tests after
        // it.
        if (column == 0 && row == 0) {
            return T_Title;
        } else if (column == 0) {
            return T_Title_Vertical;
        } else if (row == 0) {
            return T_Title_Horizontal;
        }
        return T_Table;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case T_Title:
                View titleView = LayoutInflater.from(container.getContext()).inflate(R.layout.form_title, container, false);
                vh = new TitleViewHolder(titleView);
                break;
            case T_Title_Horizontal:
                View horizontalView = LayoutInflater.from(container.getContext()).inflate(R.layout.form_horizontal, container, false);
                vh = new HorizontalViewHolder(horizontalView);
                break;
            case T_Title_Vertical:
                View verticalView = LayoutInflater.from(container.getContext()).inflate(R.layout.form_vertical, container, false);
                vh = new VerticalViewHolder(verticalView);
                break;
            default:
                View tableView = LayoutInflater.from(container.getContext()).inflate(R.layout.form_table, container, false);
                vh = new TableViewHolder(tableView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int row, int column) {
        // The kind is recomputed from the position with the same rules used at creation, so each
        // cast below matches the holder type inflated for that position.
        final int itemViewType = getItemViewType(row, column);

        switch (itemViewType) {
            case T_Title:
                setTitleView((TitleViewHolder) vh);
                break;
            case T_Title_Horizontal:
                setHorizontalView(column, (HorizontalViewHolder) vh);
                break;
            case T_Title_Vertical:
                setVerticalView(row, (VerticalViewHolder) vh);
                break;
            default:
                setTableView(row, column, (TableViewHolder) vh);
        }
    }

    private void setTitleView(TitleViewHolder vh) {
        vh.title.setText(getColorText(maxCount));
    }

    private void setTableView(int row, int column, TableViewHolder vh) {
        // Skip the header row and column: grid cell (2,3) reads tableList.get(1).get(2).
        int r = row - 1;
        int c = column - 1;
        String value = tableList.get(r).get(c);
        // Calling equals on the constant keeps a null value from throwing; null falls to the else
        // branch and shows emptyValue.
        if(sameValue.equals(value)){
            vh.text.setText("");
            vh.text.setBackgroundResource(R.drawable.arc_rim_gray_e6_t);
        }else {
            vh.text.setText(UText.isNull(value, emptyValue));
            vh.text.setBackgroundResource(R.drawable.arc_rim_gray_e6);
        }
    }

    private void setHorizontalView(int column, HorizontalViewHolder vh) {
        vh.text.setText(UText.isNull(titleHorizontalList.get(column - 1), ""));
        // The click target is set on every bind because holders are recycled, and only when a
        // listener exists at that moment. It reports the grid column, not the list index: the
        // first title reports click(1).
        if(listener != null) vh.x.findViewById(R.id.horizontal_x).setOnClickListener(v->{
            listener.click(column);
        });
    }

    private void setVerticalView(int row, VerticalViewHolder vh) {
        vh.text.setText(UText.isNull(titleVerticalList.get(row-1), ""));
    }

    /**
     * Table, vertical and title holders cast the inflated root straight to TextView, so those
     * layouts' roots must be TextViews.
     */
    private static class TableViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        TableViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }

    private static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public View x;

        HorizontalViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.horizontal_text);
            x = itemView.findViewById(R.id.horizontal_x);
        }
    }


    private static class VerticalViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        VerticalViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    /**
     * Builds the corner label as three font spans: a fixed leading and trailing fragment in one
     * color and the count between them in another.
     */
    private Spanned getColorText(int count) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color= '#18202C'>共</font>");
        builder.append("<font color= '#20A4F8'>");
        builder.append(count);
        builder.append("</font>");
        builder.append("<font color= '#18202C'>款车型</font>");
        // The two-argument fromHtml exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Html.fromHtml(builder.toString());
        } else {
            return Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_COMPACT);
        }
    }
}
