/*
 * Searches sold-merchant addresses by typed text and hands the picked one back to the calling
 * screen. Tapping the toolbar's right text view sends the query, and the reply refills a list that
 * the adapter shares directly. Tapping a row returns its label under result code 10 and closes the
 * screen. initParams uses the views that initView binds, so initView must run first.
 */
package com.alrolix.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrolix.adapter.SoldMerchantAddressAdapter;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.MerchantApi;
import com.alrolix.baseutils.bean.SoldMerchantAddressBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.pulltorefresh.MyRecyclerView;
import com.nzme.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SoldMerchantAddress extends BaseActivity {
    private MyRecyclerView recyclerView;
    private EditText et;
    private TextView btn_right;

    /**
     * The adapter holds this same list object, so it is changed in place and then the adapter is
     * notified; assigning a new list would cut that link.
     */
    private List<SoldMerchantAddressBean> list = new ArrayList<>();

    private SoldMerchantAddressAdapter adapter;


    /**
     * A null context returns silently. Any other context is cast to BaseActivity, so the caller
     * must be one and reads the result in its own result callback with request code 0.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SoldMerchantAddress.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initParams() {
        et.setHint(R.string.claim_sold_add_search_hint);

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(10), 0);
        adapter = new SoldMerchantAddressAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(false);

        // The empty view stays off until a search reply arrives, so a fresh screen is blank rather
        // than showing "no data".
        setEmptyView();
        adapter.isUseEmpty(false);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelHttpRequest();
                // An empty query never reaches the server. It clears the rows and hides the empty
                // view again.
                if (TextUtils.isEmpty(et.getText())){
                    list.clear();
                    adapter.isUseEmpty(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
                MerchantApi.claimSoldAddress(0, et.getText().toString(),
                        SoldMerchantAddressBean[].class, new HttpListener() {
                            @Override
                            public void HttpSucceed(int id, String resultJson, Headers headList,
                                                    Object object) {
                                SoldMerchantAddressBean[] bean = (SoldMerchantAddressBean[]) object;
                                // The empty view is turned on before the null check, so a null
                                // reply keeps the old rows but can now show "no data" once they
                                // are gone.
                                adapter.isUseEmpty(true);
                                if (bean == null) return;
                                list.clear();
                                for (SoldMerchantAddressBean listBean : bean) {
                                    list.add(listBean);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void HttpFail(int id) {
                                // A failed request clears the rows but leaves the empty view
                                // switch as it was.
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Here position indexes the shared list directly, which matches the rows on screen
                // because the adapter draws from that same list.
                intent.putExtra("address",list.get(position).getPureLabel());
                // result code 10 carries the chosen address back to the caller
                setResult(10, intent);
                baseFinish();
                playCloseAnimation();
            }
        });
    }

    private void setEmptyView() {
        // The guard means the no-data layout is inflated only once, even if this method is called
        // again.
        if (adapter.getEmptyView() != null)
            return;
        View view = LayoutInflater.from(this).inflate(R.layout.include_no_data,null,false);
        adapter.setEmptyView(view);
    }

    @Override
    protected void initView() {
        et = findViewById(R.id.search_et_content);
        btn_right = findViewById(R.id.toolbar_common_right_tv);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getContentViewId() {
        // The layout comes from the house module's resources, while the view ids and strings come
        // from the uikit R.
        return com.alrolix.house.R.layout.activity_sold_merchant_address;
    }

}
