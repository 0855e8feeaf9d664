/*
 * Lists buyer reviews with their avatar, text, merchant reply, score, like count and up to four
 * photos. Tapping a photo opens it full size, and tapping the thumb likes or unlikes the review.
 * convert binds each row and attaches listeners that keep the row's adapter position.
 * ClickListener sends the request through FreshApi.likeEvaluate; on success it edits the bean in
 * place and calls notifyItemChanged so that convert redraws the row.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.bean.FreshEvaluateBean
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.RemarkBar
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshEvaluateAdapter(list: MutableList<FreshEvaluateBean>) : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_evaluate, list) {


	/**
	 * Both helpers act only when the adapter's context is a BaseActivity; with any other context
	 * they do nothing.
	 */
	fun dismissLoading() {
		(this.mContext as? BaseActivity)?.dismissLoading()
	}

	private fun showLoading() {
		(this.mContext as? BaseActivity)?.showLoading()
	}

	override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {
		val ivIcon = helper.getView<ImageView>(com.nzme.uikit.R.id.item_iv_icon)
		ivIcon?.let {
			GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(bean.buyer?.avatar, 320),
					it
			)
		}
		helper.setText(com.nzme.uikit.R.id.item_tv_content, bean.content)
		helper.setText(R.id.item_tv_content_reply, "商家回复：" + bean.reply)
		helper.setText(com.nzme.uikit.R.id.item_tv_userName, bean.buyer?.name)
		helper.setText(R.id.item_btn_thumb, bean.likes)

		val itemRemarkBar = helper.getView<RemarkBar>(R.id.item_remarkBar)
		itemRemarkBar?.setData(bean.score)

		// Each of these calls receives true only when its text is non-empty.
		helper.setGone(com.nzme.uikit.R.id.item_tv_content, !TextUtils.isEmpty(bean.content))
		helper.setGone(R.id.item_tv_content_reply, !TextUtils.isEmpty(bean.reply))

		helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_thumb,
				if (bean.liked) com.nzme.uikit.R.mipmap.icon_thumb_red else com.nzme.uikit.R.mipmap.icon_thumb_gray,
				0, 0, 0)
		// This receives true only when images is non-null and has at least one entry.
		helper.setGone(R.id.item_layout_pic,
				bean.images?.isNullOrEmpty() == false)
		bean.images?.let {
			// Each slot is shown and loaded only if the list reaches its index. With two images,
			// pic_1 and pic_2 load and pic_3 and pic_4 are hidden; entries past the fourth are
			// ignored.
			helper.setVisible(R.id.item_pic_1, it.size > 0)
			helper.setVisible(R.id.item_pic_2, it.size > 1)
			helper.setVisible(R.id.item_pic_3, it.size > 2)
			helper.setVisible(R.id.item_pic_4, it.size > 3)

			if (it.size > 0) GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(it[0], 320),
					helper.getView<ImageView>(R.id.item_pic_1)
			)
			if (it.size > 1) GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(it[1], 320),
					helper.getView<ImageView>(R.id.item_pic_2)
			)
			if (it.size > 2) GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(it[2], 320),
					helper.getView<ImageView>(R.id.item_pic_3)
			)
			if (it.size > 3) GlideLoadUtils.getInstance().load(mContext,
					ImageUrlUtils.ImageUrlFormat(it[3], 320),
					helper.getView<ImageView>(R.id.item_pic_4)
			)

		}
		// Positions are captured at bind time, and at click time the listeners look the bean up in
		// data at that index.
		helper.setOnClickListener(R.id.item_btn_thumb,
				ClickListener(bean.id, helper.bindingAdapterPosition))
		helper.setOnClickListener(R.id.item_pic_1,
				ImageListener(helper.bindingAdapterPosition, 0))
		helper.setOnClickListener(R.id.item_pic_2,
				ImageListener(helper.bindingAdapterPosition, 1))
		helper.setOnClickListener(R.id.item_pic_3,
				ImageListener(helper.bindingAdapterPosition, 2))
		helper.setOnClickListener(R.id.item_pic_4,
				ImageListener(helper.bindingAdapterPosition, 3))
	}


	/**
	 * Opens the big-image viewer at the tapped photo's index. If the review's images are not an
	 * ArrayList, the safe cast yields null and the click does nothing.
	 */
	private inner class ImageListener(
			private val dataPosition: Int,
			private val imagePosition: Int
	) : View.OnClickListener {

		override fun onClick(v: View?) {
			(data[dataPosition]?.images as? ArrayList<String>)?.let {
				LookBigImage.start(mContext, it, imagePosition)
			}
		}
	}

	/**
	 * Toggles the like state of the review at position. It requires a login, sends unlike or like
	 * depending on the current liked flag, and only on success flips liked and moves likes by one;
	 * for example, a liked review with likes "3" becomes unliked with "2". The loading indicator
	 * is shown before the request and hidden on both success and failure.
	 */
	inner class ClickListener(id: String?, val position: Int) : View.OnClickListener {

		private val id: String = id ?: ""
		override fun onClick(v: View?) {
			// When isLogin returns false, the click ends here with no request and no loading
			// shown.
			if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) return
			data[position]?.run {
				showLoading()
				if (liked) {
					FreshApi.likeEvaluate(id ?: "", "unlike",
							object : HttpNewListener<Any> {
								override fun HttpFail(apiException: ApiException?) {
									dismissLoading()
								}

								override fun HttpSucceed(data: String,
								                         headers: Headers?,
								                         result: Any?) {
									dismissLoading()
									liked = !liked
									// A likes value that is null or not a number counts as 0
									// before the step.
									likes = ((likes?.toIntOrNull() ?: 0) - 1).toString()
									notifyItemChanged(position)
								}
							})
				} else {
					FreshApi.likeEvaluate(id ?: "", "like",
							object : HttpNewListener<Any> {
								// On failure only the loading indicator is hidden; liked and likes
								// stay unchanged.
								override fun HttpFail(apiException: ApiException?) {
									dismissLoading()
								}

								override fun HttpSucceed(data: String,
								                         headers: Headers?,
								                         result: Any?) {
									dismissLoading()
									liked = !liked
									likes = ((likes?.toIntOrNull() ?: 0) + 1).toString()
									notifyItemChanged(position)
								}
							})
				}
			}
		}
	}
}
