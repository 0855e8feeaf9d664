/*
 * Shows the user's released cars in a list, with counts, and lets each row be toggled between
 * status "1" and "3", deleted, or opened for editing. Each time the activity resumes it fetches
 * the list; the observer copies the result into releasedCarData and then refreshes the adapter and
 * the counts. A child tap records its row in clickedPosition before it fires a request. The edit
 * and delete observers then patch that row locally instead of refetching, and the edited-data
 * observer maps its payload to a form bean and opens the form screen.
 */
package com.alrolix.house.buycar.releasecar

import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.extension.debounceClick
import com.jaeger.library.StatusBarUtil

class BuyCarReleaseManageActivity:BaseAppCompatActivity<BuyCarReleaseManageVM>(){
    /**
     * Observers change this list in place with clear, addAll and removeAt, and it is the list the
     * adapter was built with.
     */
    private var releasedCarData= mutableListOf<BuyCarMyCarBean>()
    private val releasedCarAdapter=BuyCarReleaseCarAdapter(R.layout.buycar_release_car_item, releasedCarData)
    /**
     * Stays -1 until the first child tap. The edit and delete observers index the list with it, so
     * they depend on a tap having set it first.
     */
    private var clickedPosition=-1

    /**
     * Maps the fetched edit payload onto the release form bean. Mileage, engine size and price
     * keep only their digits, so "12,345 km" becomes 12345; a value with no digits maps to
     * null.
     */
    private fun adaptToReleaseBean(bean:BuyCarEditedReleaseBean):BuyCarReleaseCarBean{
        return  BuyCarReleaseCarBean (id ="${bean.id}", makeId = bean.make?.id, makeText = bean.make?.name,
            seriesId = bean.series?.id,seriesText = bean.series?.name,modelId = bean.model?.id,modelText = bean.model?.name,
            bodyTypeId = bean.bodyStyleId,seatsId = bean.seats,importedId = bean.imported,ownerId = bean.ownerNum?.toIntOrNull(),year = bean.year?.toIntOrNull(),
            mileage = bean.mileage?.filter { it.isDigit() }?.toString()?.toIntOrNull(),colorId = bean.colorId,ris = bean.plate,cc = bean.engineSize?.filter { it.isDigit() }?.toString()?.toIntOrNull(),
            transmissionType = bean.transmissionId,fuelTypeId = bean.fuelTypeId,fuelTypeText = bean.fuelType,
            drivingMode = bean.wdId,parentAreaId = bean.parentAreaId,parentAreaText = bean.parentAreaText,areaId = bean.areaId,
            areaText = bean.areaText,feature = bean.featuresId?.joinToString(separator = ","),imageList = bean.images?.joinToString(separator = ","),
            imageInfo = bean.imageNames?.joinToString(separator = ","),detail = bean.description,price = bean.price?.filter { it.isDigit() }?.toString()?.toIntOrNull(),isOrc = bean.isOrc)
    }
    /**
     * The second label counts only entries whose status is "1". For example, five cars with two at
     * "1" show 2/5. Every change to the list calls this method.
     */
    private fun  showCountInfo(){
        findViewById<TextView>(R.id.car_count_tv).text="我的汽车信息(${releasedCarData.size})"
        findViewById<TextView>(R.id.car_showed_count_tv).text="显示${releasedCarData.filter { it.status=="1" }.count()}/${releasedCarData.size}"
    }
    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_release_manage
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(BuyCarReleaseManageVM::class.java)
        // Asks for the loading dialog before the first fetch.
        viewModel.viewStateLiveData.value =
                WorkStateEnum.SHOW_LOADING_DIALOG
         viewModel.myMotorsResponse.observe(this, Observer {
             // A null result leaves the current list and counts as they are.
             if(it!=null){
                 releasedCarData.clear()
                 releasedCarData.addAll(it)
                 releasedCarAdapter.notifyDataSetChanged()
                 showCountInfo()

             }
         })
        viewModel.editData.observe(this, Observer{

            // Mirrors the status just sent in initEvent: "3" becomes "1", and anything else
            // becomes "3". The value is set locally and the list is not fetched again.
            releasedCarData[clickedPosition].status=if(releasedCarData[clickedPosition].status=="3"){
                Toast.makeText(this,"上架成功",Toast.LENGTH_SHORT).show()
                "1"
            }else{
                Toast.makeText(this,"下架成功",Toast.LENGTH_SHORT).show()
                "3"
            }
            // Only the toggled row is rebound.
            releasedCarAdapter.notifyItemChanged(clickedPosition)
            showCountInfo()
        })
        viewModel.deleteData.observe(this, Observer{
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show()
            // Rows after the removed one shift down by one, so notifyItemRemoved keeps the
            // adapter's positions in step with the list.
            releasedCarData.removeAt(clickedPosition)
            releasedCarAdapter.notifyItemRemoved(clickedPosition)
            showCountInfo()
                                                  })
        viewModel.editedData.observe(this, Observer {
            it.toString()
            val intent=Intent(this, BuyCarReleaseCarActivity::class.java)
            // The mapped bean is passed as the "arg" extra to the form activity.
            startActivity(intent.putExtra("arg",adaptToReleaseBean(it!!)))
        })
    }

    override fun initEvent() {
        releasedCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickedPosition=position
            // The loading dialog is shown for every child tap that sends a request; a status
            // toggle where status is neither "1" nor "3" sends none and shows no dialog.
            val status = releasedCarData[position].status
            if(view.id==R.id.change_state_tv&&status!="3"&&status!="1") return@setOnItemChildClickListener
            viewModel.viewStateLiveData.value =
                    WorkStateEnum.SHOW_LOADING_DIALOG
            when(view.id){
                R.id.change_state_tv->{
                        if(releasedCarData[position].status=="3")
                            // The request carries only the id and the target status.
                            viewModel.edit(BuyCarReleaseCarBean(id = "${releasedCarData[position].id}",status = 1))
                        else if(releasedCarData[position].status=="1")
                            viewModel.edit(BuyCarReleaseCarBean(id = "${releasedCarData[position].id}",status = 3))
                }
                R.id.edit_tv->{
                    // clickedPosition equals position here, because it was set at the top of the
                    // listener.
                    viewModel.getEdited("${releasedCarData[clickedPosition].id}")
                }
                R.id.delete_tv->{
                    viewModel.delete("${releasedCarData[clickedPosition].id}")
                }
            }
        }

        // Opens the landing screen to start a new release.
        findViewById<Button>(R.id.release_btn).debounceClick { startActivity(Intent(this,BuyCarReleaseLandingActivity::class.java)) }
    }

    override fun initView() {
        StatusBarUtil.setColor(this,Color.WHITE)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        //设置标题
        toolbar.title = ""
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray)
        setSupportActionBar(toolbar)

        //设置左边的那个小箭头点击事件进行监听
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        //自定义标题(布局)
        val titleTextView = toolbar.findViewById<TextView>(R.id.header_tv)
        titleTextView.text = "我的发布"
        findViewById<RecyclerView>(R.id.car_rv).layoutManager=LinearLayoutManager(this)
        // The adapter is attached here, and the list later fills it when the first fetch returns.
        findViewById<RecyclerView>(R.id.car_rv).adapter=releasedCarAdapter
    }

    override fun onResume() {
        super.onResume()

        // The list is fetched again on every resume, so changes made in other screens show up on
        // return.
        viewModel.getMyMotors()
    }
}
