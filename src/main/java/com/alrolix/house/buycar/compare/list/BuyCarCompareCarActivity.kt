/*
 * Shows the cars saved for comparison and lets the user pick two of them to compare side by side.
 * Loaded cars go into comparedMotorData, which backs the adapter. The adapter's selectedCarIndex
 * holds the positions of the picked rows, and the two header slots (car1 and car2) mirror those
 * picks by title. Tapping a row's item_tv, tapping a slot's delete icon and swiping a row away
 * each update selectedCarIndex, the header slots and the compare button together, so the three
 * must stay in step. Swiping also asks the view model to delete the car, and the compare button
 * sends the picked cars to the detail screen.
 */
package com.alrolix.house.buycar.compare.list

import android.content.Intent
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.compare.detail.BuyCarCompareCarDetailActivity
import com.alrolix.house.buycar.extension.loadUrl

import io.reactivex.Observable

import kotlinx.android.synthetic.main.buycar_avt_compare_car.*

class BuyCarCompareCarActivity : BaseAppCompatActivity<BuyCarComparedCarListViewModel>() {

    // Rows for the adapter. It is filled only by the getComparedMotors observer, which appends to
    // it and then notifies the adapter.
    private val comparedMotorData = mutableListOf<BuyCarMotorsBriefBean>()
    private val buyCarCompareCarAdapter =
        BuyCarCompareCarAdapter(R.layout.buycar_compare_car_list_item, comparedMotorData) //可比较汽车列表数据适配器

    /*
     可比较汽车列表选中数目不为空时，隐藏比较车顶部信息
     */
    private fun clearTopView(activity: BuyCarCompareCarActivity, bean: BuyCarMotorsBriefBean) {
        // The match is by title, not by position: slot 2 is cleared only when its title equals the
        // bean's, and any other bean clears slot 1. Example: slots hold A and B, so bean B resets
        // slot 2 to its placeholder, while bean C resets slot 1.
        if (activity.compared_car2_name_tv.text == bean.title) {
            activity.compared_car2_name_tv.apply {
                text = ""
                setBackgroundResource(R.drawable.buycar_placeholder_2line_text)
            }
            activity.compared_car2_iv.setImageResource(R.drawable.buycar_placeholder_compare_car)
            activity.compared_car2_delete_iv.visibility = View.GONE
        } else {
            activity.compared_car1_name_tv.apply {
                text = ""
                setBackgroundResource(R.drawable.buycar_placeholder_2line_text)
            }
            activity.compared_car1_iv.setImageResource(R.drawable.buycar_placeholder_compare_car)
            activity.compared_car1_delete_iv.visibility = View.GONE
        }
    }

    // Maps a selected count to the compare button. Counts 0 and 1 prompt for more cars, 2 enables
    // the button, and 3 only shows a toast and leaves the button as it was. Case 0 changes the
    // text but not isEnabled.
    private fun setCompareTv(activity: BuyCarCompareCarActivity, i: Int) {
        when (i) {
            0 -> {
                activity.compare_tv.text = "请选择2辆车开始对比"
            }
            1 -> {
                activity.compare_tv.apply {
                    isEnabled = false
                    text = "请再选择1辆车开始对比"
                }
            }
            2 -> {
                activity.compare_tv.apply {
                    isEnabled = true
                    text = "开始比较"
                }

            }
            3 -> {
                Toast.makeText(activity, "暂只支持两辆车比较", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /*
     可比较汽车列表选中数目不为空时，显示比较车顶部信息
     */
    private fun setTopView(activity: BuyCarCompareCarActivity, i: Int) {

        // Fills slot 1 when its name is empty, and otherwise overwrites slot 2, whatever it holds.
        // i is a position in comparedMotorData.
        if ((activity.compared_car1_name_tv.text).isNullOrEmpty()) {
            // Only the first image is shown, and an empty images list is skipped.
            activity.comparedMotorData[i].images?.firstOrNull()?.let { loadUrl(activity.compared_car1_iv, it) }
            activity.compared_car1_name_tv.apply {
                text = activity.comparedMotorData[i].title
                // Removing the background drops the placeholder drawable that clearTopView sets,
                // so the slot shows plain text.
                background = null
            }
            activity.compared_car1_delete_iv.visibility = View.VISIBLE
        } else {
            activity.comparedMotorData[i].images?.firstOrNull()?.let { loadUrl(activity.compared_car2_iv, it) }
            activity.compared_car2_name_tv.apply {
                text = activity.comparedMotorData[i].title
                background = null
            }
            activity.compared_car2_delete_iv.visibility = View.VISIBLE

        }
    }

    // White status bar and toolbar with dark status-bar text, a gray title and a gray back icon.
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            titleColorResId = R.color.colorGrayMore_1a
            title = "车辆对比"
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
        }
    }

    override fun getContentViewId(): Int = R.layout.buycar_avt_compare_car

    override fun initData() {
        // The view model is scoped to this activity, so it is created on the first call and reused
        // while the activity lives.
        viewModel = ViewModelProviders.of(this).get(BuyCarComparedCarListViewModel::class.java)
        viewModel.apply {
            getComparedMotors().observe(this@BuyCarCompareCarActivity, Observer {
                // Each emission marks the work state idle, appends the cars (a null emission adds
                // nothing) and redraws the whole list. Rows from earlier emissions are not
                // cleared.
                viewModel.viewStateLiveData.value = WorkStateEnum.IDLE
                it?.let(comparedMotorData::addAll)
                buyCarCompareCarAdapter.notifyDataSetChanged()
            })
        }.run {
            // apply returns viewModel, so run reads deleteComparedResponse from it. The two
            // observers show the success and the failure toast for deleteComparedMotor.
            deleteComparedResponse.observe(
                this@BuyCarCompareCarActivity,
                Observer {
                    ToastUtil.show("删除比较车辆成功")
                },
                Observer {
                    ToastUtil.show("删除车辆失败")
                })
        }
    }

    override fun initEvent() {
        // Shared by both delete icons. It finds the selected index whose car title equals the text
        // in the clicked slot, then clears that slot and unselects the row.
        val listener = View.OnClickListener { v ->

            Observable.fromIterable(buyCarCompareCarAdapter.selectedCarIndex).filter {
                if (v.id == R.id.compared_car1_delete_iv)
                    comparedMotorData[it].title == findViewById<TextView>(R.id.compared_car1_name_tv).text
                else
                    comparedMotorData[it].title == findViewById<TextView>(R.id.compared_car2_name_tv).text
            }.subscribe(
                {
                    clearTopView(this@BuyCarCompareCarActivity, comparedMotorData[it])
                    // The count drops below two, so comparison is disabled at once, before the
                    // posted update resets the prompt.
                    compare_tv.isEnabled = false
                    // Posting defers the removal until fromIterable has finished iterating
                    // selectedCarIndex. Removing inside the loop would change the list while it is
                    // being iterated.
                    findViewById<RecyclerView>(R.id.compare_rv).post {
                        // remove(it) on a MutableList<Int> removes the entry equal to the car
                        // index, not the entry at that position.
                        buyCarCompareCarAdapter.selectedCarIndex.remove(it)
                        // Rebinding the row lets convert clear its selected state, since its index
                        // is no longer in selectedCarIndex.
                        buyCarCompareCarAdapter.notifyItemChanged(it)
                        setCompareTv(this@BuyCarCompareCarActivity, buyCarCompareCarAdapter.selectedCarIndex.size)
                    }
                },
                {
                    it.printStackTrace()
                })

        }


        compared_car1_delete_iv.setOnClickListener(listener)
        compared_car2_delete_iv.setOnClickListener(listener)


        // Copies the selected cars, in the order they were picked, into an ArrayList and passes it
        // to the detail screen under the key "arg". Only setCompareTv case 2 enables this button.
        compare_tv.setOnClickListener {
            val selectedCarList = arrayListOf<BuyCarMotorsBriefBean>()

            buyCarCompareCarAdapter.selectedCarIndex.forEach {
                selectedCarList.add(comparedMotorData[it])
            }

            startActivity(
                Intent(
                    this@BuyCarCompareCarActivity,
                    BuyCarCompareCarDetailActivity::class.java
                ).putExtra("arg", (selectedCarList)))
        }

        // Rows can be swiped away to either side. onItemSwipeStart records which row is being
        // swiped so that onItemSwiped can use it.
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(buyCarCompareCarAdapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.compare_rv))
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        buyCarCompareCarAdapter.enableSwipeItem()

        buyCarCompareCarAdapter.setOnItemSwipeListener(object : OnItemSwipeListener {
            // Set when a swipe starts and read when it completes; -1 means no swipe has started
            // yet.
            private var swipeItemIndex = -1
            private lateinit var swipeItemBean: BuyCarMotorsBriefBean
            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // remove takes the value here, so it drops the swiped row's index only if that row
                // was selected. Only in that case is its header slot cleared.
                if (buyCarCompareCarAdapter.selectedCarIndex.remove(swipeItemIndex)) {
                    clearTopView(this@BuyCarCompareCarActivity, swipeItemBean)
                }

                // Stored indices after the swiped row are shifted down by one as the list shrinks.
                for (k in buyCarCompareCarAdapter.selectedCarIndex.indices) {
                    // Example: with selection [1, 4], swiping row 2 finds 2 unselected and turns 4
                    // into 3, giving [1, 3]; 1 stays as it is.
                    if (buyCarCompareCarAdapter.selectedCarIndex[k] > swipeItemIndex) {
                        buyCarCompareCarAdapter.selectedCarIndex[k] = buyCarCompareCarAdapter.selectedCarIndex[k] - 1
                    }
                }
                // Deletes by the bean's id through the view model. The result arrives through
                // deleteComparedResponse, which initData observes.
                viewModel.deleteComparedMotor(swipeItemBean.id.toString())
            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Stored at swipe start because onItemSwiped needs both the bean and its original
                // position after the row leaves the list.
                swipeItemIndex = pos
                swipeItemBean = comparedMotorData[pos]
            }

            override fun onItemSwipeMoving(
                canvas: Canvas?,
                viewHolder: RecyclerView.ViewHolder?,
                dX: Float,
                dY: Float,
                isCurrentlyActive: Boolean
            ) {
            }
        })

        buyCarCompareCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            view.isSelected = !view.isSelected

            // The branch uses the count from before this tap, while view.isSelected already holds
            // the toggled state.
            when (buyCarCompareCarAdapter.selectedCarIndex.size) {
                //               0时，代表可比较汽车列表有0辆车被选中
                0 -> {
                    // With nothing selected, a tap can only select, so this row becomes the first
                    // pick and the prompt asks for one more car.
                    setCompareTv(this@BuyCarCompareCarActivity, 1)

                    setTopView(this@BuyCarCompareCarActivity, position)

                    buyCarCompareCarAdapter.selectedCarIndex.add(position)
                }
                1 -> {
                    if (view.isSelected) {
                        setCompareTv(this@BuyCarCompareCarActivity, 2)

                        setTopView(this@BuyCarCompareCarActivity, position)

                        buyCarCompareCarAdapter.selectedCarIndex.add(position)
                    } else {
                        setCompareTv(this@BuyCarCompareCarActivity, 0)

                        clearTopView(this@BuyCarCompareCarActivity, comparedMotorData[position])

                        // With one pick, unselecting can only target that pick, so the last and
                        // only entry is removed.
                        buyCarCompareCarAdapter.selectedCarIndex.removeAt(buyCarCompareCarAdapter.selectedCarIndex.size - 1)
                    }
                }
                2 -> {
                    if (view.isSelected) {
                        // A third pick is refused: the toast shows and the toggle is undone, so
                        // the selection stays at two.
                        setCompareTv(this@BuyCarCompareCarActivity, 3)

                        view.isSelected = !view.isSelected
                    } else {
                        setCompareTv(this@BuyCarCompareCarActivity, 1)

                        clearTopView(this@BuyCarCompareCarActivity, comparedMotorData[position])

                        // remove takes the value here and drops the entry equal to position.
                        // Example: with [3, 5], tapping row 5 again leaves [3].
                        buyCarCompareCarAdapter.selectedCarIndex.remove(position)
                    }
                }
            }


        }
    }

    override fun initView() {
        compare_rv.layoutManager = LinearLayoutManager(this)
        compare_rv.adapter = buyCarCompareCarAdapter
        // Adds a vertical divider between rows, drawn with the app's own divider drawable.
        compare_rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            .apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            }
        )


    }
}
