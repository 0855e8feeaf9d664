/*
 * Models a recipe that Gson parses, where the JSON key items fills materials, and turns each
 * step's tags into TagInfoBean objects. getTagList sizes every tag from the step's imgW and imgH
 * when they parse as numbers, and otherwise from the tag itself.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.tagview.TagInfoBean
import com.alrolix.baseutils.utils.ArithUtil
import java.util.ArrayList

data class RecipeBean(

	@field:SerializedName("level")
	var level: String? = null,

	@field:SerializedName("duration")
	var duration: String? = null,

	@field:SerializedName("items")
	var materials: List<RecipeMaterialBean>? = null,

	@field:SerializedName("steps")
	var steps: List<Step>? = null
) {
	data class Step(

		@field:SerializedName("body")
		var body: String? = null,

		@field:SerializedName("image")
		var image: String? = null,

		@field:SerializedName("video")
		var video: String? = null,

		@field:SerializedName("videoId")
		var videoId: String? = null,

		@field:SerializedName("tags")
		var tags: MutableList<RecipeStepTagBean>? = null,

		@field:SerializedName("imgW")
		var imgW: String? = null,

		@field:SerializedName("imgH")
		var imgH: String? = null,

		var isShowTag: Boolean = true
	) {

		/**
		 * Returns an empty list when tags is null, and copies canMove onto every tag.
		 */
		fun getTagList(canMove: Boolean): List<TagInfoBean> {
			val list = ArrayList<TagInfoBean>()
			tags?.forEach {
				// The image size of the step takes precedence over the tag's own size
				list.add(TagInfoBean().apply {
					name = it.body
					// The tag's listing becomes a JSON string through the shared Gson, or an empty
					// string when absent.
					extension = it.listing?.run { BaseApplication.getGson().toJson(it.listing) } ?: ""
					isCanMove = canMove
					width = imgW?.toFloatOrNull() ?: it.width
					height = imgH?.toFloatOrNull() ?: it.height
					picWidth = width
					picHeight = height
					// picWidth and picHeight repeat the chosen size, so the coordinates are scaled
					// against it.
					x = ArithUtil.div(it.x, picWidth)
					y = ArithUtil.div(it.y, picHeight)
				})
			}
			return list
		}
	}
}
