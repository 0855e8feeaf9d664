/*
 * Binds a chat conversation's messages to RecyclerView rows, choosing one layout per message kind
 * and filling it from a ChatBean. convert dispatches on the row's view type to private converters:
 * most kinds get a time header, bubble kinds also get an avatar, and card kinds build their
 * content from a typed custom payload. Voice rows share one MessageAudioControl, and its playback
 * callbacks check that the row still shows the same message before touching it. Contact and
 * appointment rows send agree or decline taps to the hosting ChatDetails, and one StringBuilder is
 * reset and reused by every converter that builds text.
 */
package com.alrolix.chat_new.adapter

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.activity.chat.ChatDetails
import com.alrolix.activity.house.JourneyActivity
import com.alrolix.audiorecorder.core.VoiceRecorder
import com.alrolix.audiorecorder.player.Playable
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AppointHouseBean
import com.alrolix.baseutils.bean.ChatCarBean
import com.alrolix.baseutils.bean.ChatContactRequestBean
import com.alrolix.baseutils.bean.ChatRentBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.TimeUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat.session.view.ChatCarView
import com.alrolix.chat.session.view.RentHouseView
import com.alrolix.chat.session.view.RentTipsView
import com.alrolix.chat.session.view.RentUserView
import com.alrolix.chat_new.BaseAudioControl
import com.alrolix.chat_new.ChatBean
import com.alrolix.chat_new.ChatItemType
import com.alrolix.chat_new.MessageAudioControl
import com.alrolix.house.R
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils

/**
 * Rows follow the adapter's data list one to one, and timeConvert reads the element before the
 * current position, so row positions are treated as list indices.
 */
class ChatDetailsAdapter(list: List<ChatBean>) :
    BaseMultiItemQuickAdapter<ChatBean, AlrolixViewHolder>(list) {
    /**
     * Delay in milliseconds passed to startPlayAudioDelay on every tap of a voice bubble.
     */
    private val CLICK_TO_PLAY_AUDIO_DELAY = 500L
    /**
     * Narrowest voice bubble width in pixels, set in init to 20% of the screen width; on a
     * 1080-pixel screen this is 216.
     */
    private var audioMinEdge = 0
    /**
     * Widest voice bubble width, 60% of the screen width (648 on a 1080-pixel screen);
     * calculateBubbleWidth clamps every result between these two edges.
     */
    private var audioMaxEdge = 0
    private var audioControl: MessageAudioControl? = null
    /**
     * Shared by the contact, appointment and copy-dialog text builders; each caller calls
     * setLength(0) before appending, so text from an earlier row is not carried into the next one.
     */
    private val contentBuilder = StringBuilder()
    /**
     * Name used in contact and appointment texts; while it is empty, every builder puts a fixed
     * placeholder word in its place.
     */
    private var targetUserName = ""
    fun setTargetUserName(targetUserName: String) {
        this.targetUserName = targetUserName
    }

    /**
     * Each layout is registered under its ChatItemType ordinal, and convert compares
     * helper.itemViewType against the same ordinals, so the two sides stay in step as long as both
     * use the enum.
     */
    init {
        val screenWidth = ScreenUtil.getScreenWidth()
        audioMinEdge = screenWidth * 2 / 10
        audioMaxEdge = screenWidth * 6 / 10
        addItemType(ChatItemType.UNKNOWN.ordinal, R.layout.item_chat_unknow)
        addItemType(ChatItemType.TEXT_LEFT.ordinal, R.layout.item_chat_text_left)
        addItemType(ChatItemType.TEXT_RIGHT.ordinal, R.layout.item_chat_text_right)
        addItemType(ChatItemType.IMAGE_LEFT.ordinal, R.layout.item_chat_image_left)
        addItemType(ChatItemType.IMAGE_RIGHT.ordinal, R.layout.item_chat_image_right)
        addItemType(ChatItemType.VOICE_LEFT.ordinal, R.layout.item_chat_voice_left)
        addItemType(ChatItemType.VOICE_RIGHT.ordinal, R.layout.item_chat_voice_right)
        addItemType(ChatItemType.NEWS_LEFT.ordinal, R.layout.item_chat_custom_news_left)
        addItemType(ChatItemType.NEWS_RIGHT.ordinal, R.layout.item_chat_custom_news_right)
        addItemType(ChatItemType.HOUSE_LEFT.ordinal, R.layout.item_chat_custom_house_left)
        addItemType(ChatItemType.HOUSE_RIGHT.ordinal, R.layout.item_chat_custom_house_right)
        addItemType(ChatItemType.CONTACT_REQUEST.ordinal, R.layout.item_chat_custom_contact_request)
        addItemType(
            ChatItemType.CONTACT_RESPONSE.ordinal,
            R.layout.item_chat_custom_contact_response
        )
        addItemType(
            ChatItemType.APPOINTMENT_REQUEST.ordinal,
            R.layout.item_chat_custom_appointment_request
        )
        addItemType(
            ChatItemType.APPOINTMENT_RESPONSE.ordinal,
            R.layout.item_chat_custom_appointment_response
        )
        addItemType(ChatItemType.HOUSE_CONSULT.ordinal, R.layout.item_chat_custom_house_consult)
        // Car consults reuse the house-consult layout, because carConsult fills the same
        // chat_details_rent_item_content container as houseConsult.
        addItemType(ChatItemType.CAR_CONSULT.ordinal, R.layout.item_chat_custom_house_consult)
        addItemType(ChatItemType.USED.ordinal, R.layout.item_chat_custom_used)
        // The controller is fetched once here; voiceConvert and controlPlaying reach it through
        // ?., so when it is null, taps and binds simply skip playback.
        audioControl =
            MessageAudioControl.getInstance(mContext)
    }


    /**
     * Text, image, voice, news and house bubbles get a time header, an avatar and a body. Contact,
     * appointment, consult and used cards get only the time header and their own body. UNKNOWN
     * rows match no branch and get no content.
     */
    override fun convert(helper: AlrolixViewHolder, item: ChatBean) {
        val type = helper.itemViewType
        if (type == ChatItemType.TEXT_RIGHT.ordinal || type == ChatItemType.TEXT_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            textConvert(helper, item)
        } else if (type == ChatItemType.IMAGE_RIGHT.ordinal || type == ChatItemType.IMAGE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            imageConvert(helper, item)
        } else if (type == ChatItemType.VOICE_RIGHT.ordinal || type == ChatItemType.VOICE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            voiceConvert(helper, item)
        } else if (type == ChatItemType.NEWS_RIGHT.ordinal || type == ChatItemType.NEWS_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            newsConvert(helper, item)
        } else if (type == ChatItemType.HOUSE_RIGHT.ordinal || type == ChatItemType.HOUSE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            houseConvert(helper, item)
        } else if (type == ChatItemType.CONTACT_REQUEST.ordinal) {
            timeConvert(helper, item)
            contactRequestConvert(helper, item)
        } else if (type == ChatItemType.CONTACT_RESPONSE.ordinal) {
            timeConvert(helper, item)
            contactResponseConvert(helper, item)
        } else if (type == ChatItemType.APPOINTMENT_REQUEST.ordinal) {
            timeConvert(helper, item)
            appointmentRequestConvert(helper, item)
        } else if (type == ChatItemType.APPOINTMENT_RESPONSE.ordinal) {
            timeConvert(helper, item)
            appointmentResponseConvert(helper, item)
        } else if (type == ChatItemType.HOUSE_CONSULT.ordinal) {
            timeConvert(helper, item)
            houseConsult(helper, item)
        } else if (type == ChatItemType.CAR_CONSULT.ordinal) {
            timeConvert(helper, item)
            carConsult(helper, item)
        } else if (type == ChatItemType.USED.ordinal) {
            timeConvert(helper, item)
            usedConvert(helper, item)
        }
        // Only layouts that contain the failure button also have the send-state views.
        // BaseViewHolder's setGone flag means visible, so the retry button shows only for status
        // "fail" and the sending indicator only for "send". The click is sent to the adapter's
        // item-child click listener.
        if (helper.getView<View>(R.id.chat_item_btn_fail) != null) {
            helper.setGone(R.id.chat_item_btn_fail, TextUtils.equals(item.msgStatus, "fail"))
            helper.setGone(R.id.chat_item_anim_send, TextUtils.equals(item.msgStatus, "send"))
            helper.addOnClickListener(R.id.chat_item_btn_fail)
        }

    }

    /**
     * Shows the formatted creation time. The label is visible on the first row, and on later rows
     * only when DateUtils.chatTimeCompare on the previous and current timestamps returns true.
     */
    private fun timeConvert(helper: BaseViewHolder, bean: ChatBean) {
        helper.setText(R.id.chat_item_tv_time, DateUtils.getFeedTime(bean.createAt))
        // When position is 0, or NO_POSITION (-1), the position > 0 test fails and the time label
        // is shown.
        val position = helper.adapterPosition
        helper.setGone(
            R.id.chat_item_tv_time,
            if (position > 0) DateUtils.chatTimeCompare(
                data.get(position - 1).createAt,
                bean.createAt
            ) else true
        )
    }

    /**
     * A user with no avatar URL gets the bundled default icon. Otherwise the URL goes through
     * ImageUrlFormat with 320 before Glide loads it. A null user skips the whole block.
     */
    private fun avatarConvert(helper: BaseViewHolder, bean: ChatBean) {
        val user = bean.user
        if (user != null) {
            val imageView = helper.getView<ImageView>(R.id.chat_item_pic_user);
            if (TextUtils.isEmpty(user.avatar)) {
                imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(user.avatar, 320),
                    imageView
                )
            }
        }
    }

    private fun textConvert(helper: BaseViewHolder, bean: ChatBean) {
        helper.setText(R.id.chat_item_tv_message, bean.text);
    }

    /**
     * A null image skips the whole block, including the click registration. An empty string shows
     * the load-failed picture and still registers the click.
     */
    private fun imageConvert(helper: BaseViewHolder, bean: ChatBean) {
        val image = bean.image
        if (image != null) {
            val imageView = helper.getView<ImageView>(R.id.chat_item_image)
            if (TextUtils.isEmpty(image)) {
                imageView.setImageResource(com.nzme.uikit.R.mipmap.ic_picture_loadfailed)
            } else {
                GlideLoadUtils.getInstance().load(
                    mContext,
                    ImageUrlUtils.ImageUrlFormat(image, 320),
                    imageView
                )
            }
            helper.addOnClickListener(R.id.chat_item_image)
        }
    }

    /**
     * Duration is read as seconds: it is multiplied by 1000, and TimeUtil turns it back into
     * seconds for the label, which shows the number followed by a quote mark. A negative result
     * leaves the label blank, and a missing audio counts as 0.
     */
    private fun voiceConvert(helper: BaseViewHolder, bean: ChatBean) {
        val duration = bean.audio?.duration ?: 0L
        // isBoundTo checks this tag later. It is set on every bind, so a playback callback started
        // for the row's previous message is ignored after the row is recycled.
        helper.itemView.setTag(R.id.chat_item_audio_playing_animation, bean)
        var time = TimeUtil.getSecondsByMilliseconds(duration * 1000L)
        helper.setText(R.id.chat_item_tv_audio_duration, if (time >= 0) "$time \"" else "")
        // Width comes from calculateBubbleWidth, with the recorder's maximum recording time as the
        // cap.
        var viewWidth = calculateBubbleWidth(time, VoiceRecorder.audioRecordMaxTime)
        val viewGroup = helper.getView<ViewGroup>(R.id.chat_item_layout_message)
        if (viewGroup != null) {
            // The existing layout params object is changed in place and assigned back, so only the
            // width changes and the other values from the layout stay.
            val layoutParams = viewGroup.layoutParams
            layoutParams.width = viewWidth;
            viewGroup.layoutParams = layoutParams
        }
        // A tap first swaps in the animation-list background, then asks the controller to start
        // after CLICK_TO_PLAY_AUDIO_DELAY. The animation itself starts only when the controller
        // reports ready.
        helper.setOnClickListener(R.id.chat_item_layout_message) {
            val animationView: ImageView? = helper.getView(R.id.chat_item_audio_playing_animation)
            if (animationView != null) {
                initPlayAnim(bean, animationView)
                audioControl?.startPlayAudioDelay(
                    CLICK_TO_PLAY_AUDIO_DELAY,
                    bean,
                    object : BaseAudioControl.AudioControlListener {
                        // Progress past the clip's duration is dropped, and so are updates that
                        // arrive after the row was rebound to another message.
                        override fun updatePlayingProgress(playable: Playable, curPosition: Long) {
                            if (curPosition > playable.duration) return
                            if (!isBoundTo(helper, bean)) return
                            updateTime(helper, curPosition)
                        }

                        override fun onAudioControllerReady(playable: Playable) {
                            if (!isBoundTo(helper, bean)) return
                            play(animationView)
                        }

                        // When playback ends, the label goes back to the full duration and the
                        // animation stops on its static end frame.
                        override fun onEndPlay(playable: Playable) {
                            if (!isBoundTo(helper, bean)) return
                            updateTime(helper, playable.duration)
                            stop(bean, animationView)
                        }

                    })
            }
        }
        // Runs on every bind, so a recycled row shows whether its own message is the one now
        // playing.
        val playingAudioView: ImageView? =
            helper.getView(R.id.chat_item_audio_playing_animation)
        if (playingAudioView != null) {
            controlPlaying(bean, playingAudioView, helper)
        }
    }

    /**
     * If the controller is playing another message or nothing, the row shows its full duration and
     * a stopped animation. If it is playing this message, the animation is started. A null
     * controller leaves the row as bound.
     */
    private fun controlPlaying(
        bean: ChatBean,
        animationView: ImageView,
        helper: BaseViewHolder
    ) {
        audioControl?.let {
            if (!isMessagePlaying(it, bean)) {
                updateTime(helper, (bean.audio?.duration ?: 0L) * 1000L)
                stop(bean, animationView)
            } else {
                play(animationView)
            }
        }
    }

    /**
     * "Currently playing" is decided by == against getPlayingAudio(), which in Kotlin calls
     * ChatBean's equals.
     */
    private fun isMessagePlaying(audioControl: MessageAudioControl, bean: ChatBean): Boolean {
        return audioControl.getPlayingAudio() == bean
    }

    private fun isBoundTo(helper: BaseViewHolder, bean: ChatBean): Boolean {
        // True while the row still shows this message rather than one it was recycled for.
        return helper.itemView.getTag(R.id.chat_item_audio_playing_animation) == bean
    }

    /**
     * Sets the static end-frame resource, left-facing for received messages and right-facing for
     * sent ones.
     */
    private fun endPlayAnim(bean: ChatBean, animationView: ImageView) {
        if (bean.isReceivedMessage) {
            animationView.setBackgroundResource(com.nzme.uikit.R.drawable.nim_audio_animation_list_left_3)
        } else {
            animationView.setBackgroundResource(com.nzme.uikit.R.drawable.nim_audio_animation_list_right_3)
        }
    }

    /**
     * Loads the animated drawable that play() later starts. Received messages use the left-facing
     * set and sent ones the right-facing set.
     */
    private fun initPlayAnim(bean: ChatBean, animationView: ImageView) {
        if (bean.isReceivedMessage) {
            animationView.setBackgroundResource(com.nzme.uikit.R.drawable.nim_audio_animation_list_left)
        } else {
            animationView.setBackgroundResource(com.nzme.uikit.R.drawable.nim_audio_animation_list_right)
        }
    }

    /**
     * Has no effect while the background is not an AnimationDrawable, for example after
     * endPlayAnim has set the static frame.
     */
    private fun play(animationView: ImageView) {
        if (null != animationView.background && animationView.background is AnimationDrawable) {
            (animationView.background as AnimationDrawable).start()
        }
    }

    /**
     * Stops the animation and applies the end frame only when the current background is an
     * AnimationDrawable.
     */
    private fun stop(bean: ChatBean, animationView: ImageView) {
        if (null != animationView.background && animationView.background is AnimationDrawable) {
            (animationView.background as AnimationDrawable).stop()
            endPlayAnim(bean, animationView)
        }
    }

    /**
     * Takes milliseconds. A negative second count blanks the label instead of showing a minus
     * value.
     */
    private fun updateTime(helper: BaseViewHolder, milliseconds: Long) {
        var time = TimeUtil.getSecondsByMilliseconds(milliseconds)
        helper.setText(R.id.chat_item_tv_audio_duration, if (time >= 0) "$time \"" else "")
    }

    /**
     * Maps a duration in seconds onto the bubble width along an arctangent curve, so short clips
     * widen quickly and long ones level off. On a 1080-pixel screen, 0 s gives 216; 10 s gives 216
     * + 432 × (2/π) × atan(1) = 216 + 432 × 0.5 = 432; anything above audioMax gives 648.
     */
    private fun calculateBubbleWidth(audioTime: Long, audioMax: Int): Int {
        var len = audioMinEdge
        if (audioTime <= 0) {
            len = audioMinEdge
        } else if (audioTime > 0 && audioTime <= audioMax) {
            len = (audioMinEdge + (audioMaxEdge - audioMinEdge) * (2 / Math.PI) * Math.atan(
                audioTime / 10.0
            )).toInt()
        } else {
            len = audioMaxEdge
        }
        // (2/π)·atan stays below 1, so the curve branch alone stays under the max edge. This clamp
        // keeps every result within the two edges.
        if (len < audioMinEdge) {
            len = audioMinEdge
        } else if (len > audioMaxEdge) {
            len = audioMaxEdge
        }
        return len
    }

    /**
     * Fills title, category and cover from the News payload. The bubble's click is registered even
     * when getCustomBean returns null.
     */
    private fun newsConvert(helper: BaseViewHolder, bean: ChatBean) {
        val custom = bean.getCustomBean(ChatBean.Custom.News::class.java)
        if (custom != null) {
            helper.setText(R.id.chat_item_news_tv_title, custom.newsTitle)
            helper.setText(R.id.chat_item_news_tv_type, custom.newsCategory)
            val imageView = helper.getView<ImageView>(R.id.chat_item_news_pic)
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(custom.newsPic, 320), imageView
            );
        }
        helper.addOnClickListener(R.id.chat_item_layout_message)
    }

    /**
     * Same pattern as newsConvert, using the House payload's title, type and picture.
     */
    private fun houseConvert(helper: BaseViewHolder, bean: ChatBean) {
        val custom = bean.getCustomBean(ChatBean.Custom.House::class.java)
        if (custom != null) {
            helper.setText(R.id.chat_item_house_tv_title, custom.houseTitle)
            helper.setText(R.id.chat_item_house_tv_type, custom.houseType)
            val imageView = helper.getView<ImageView>(R.id.chat_item_house_pic)
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(custom.housePic, 320), imageView
            );
        }
        helper.addOnClickListener(R.id.chat_item_layout_message)
    }

    /**
     * Unlike the news and house bubbles, the click is registered only when the Used payload is
     * present.
     */
    private fun usedConvert(helper: AlrolixViewHolder, chatBean: ChatBean) {
        val custom = chatBean.getCustomBean(ChatBean.Custom.Used::class.java)
        if (custom != null) {
            helper.setText(R.id.imDetails_item_used_tv_title, custom.listingTitle)
            helper.setText(R.id.imDetails_item_used_tv_price, custom.listingPrice)
            val imageView = helper.getView<ImageView>(R.id.imDetails_item_used_pic)
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(custom.listingCover, 320), imageView
            );
            helper.addOnClickListener(R.id.chat_item_layout_message)
        }
    }

    /**
     * Builds the card from new RentHouseView, RentUserView and RentTipsView instances on every
     * bind. removeAllViews runs first so children from an earlier bind don't pile up, and a
     * missing payload leaves the container empty.
     */
    private fun houseConsult(helper: AlrolixViewHolder, chatBean: ChatBean) {
        val layout = helper.getView<LinearLayout>(R.id.chat_details_rent_item_content)
        if (layout != null) {
            val houseView = RentHouseView(mContext)
            val userView = RentUserView(mContext)
            val tipsView = RentTipsView(mContext)
            layout.removeAllViews()
            val custom = chatBean.getCustomBean(ChatRentBean::class.java)
            if (custom != null) {
                houseView.setData(custom.houseInfo)
                // TextUtils.equals also matches two nulls, so when both ids are absent this branch
                // is taken. Here the house comes first, then the tips label, then the landlord's
                // details.
                if (TextUtils.equals(custom.renterInfo?.id, custom.landlordInfo?.id)) {
                    userView.setData(custom.landlordInfo)
                    tipsView.setData("房东信息：")
                    layout.addView(houseView)
                    layout.addView(tipsView)
                    layout.addView(userView)
                } else {
                    // For a received message the renter's details lead and the house comes last.
                    // For a sent message the house leads and the landlord's details follow.
                    if (chatBean.isReceivedMessage) {
                        userView.setData(custom.renterInfo)
                        tipsView.setData("感兴趣的房源：")
                        layout.addView(userView)
                        layout.addView(tipsView)
                        layout.addView(houseView)
                    } else {
                        userView.setData(custom.landlordInfo)
                        tipsView.setData("房东信息：")
                        layout.addView(houseView)
                        layout.addView(tipsView)
                        layout.addView(userView)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the card on every bind like houseConsult, but the order depends on whether the
     * logged-in user is the seller rather than on message direction.
     */
    private fun carConsult(helper: AlrolixViewHolder, chatBean: ChatBean) {
        val layout = helper.getView<LinearLayout>(R.id.chat_details_rent_item_content)
        if (layout != null) {
            val carView = ChatCarView(mContext)
            val userView = RentUserView(mContext)
            val tipsView = RentTipsView(mContext)
            layout.removeAllViews()
            val custom = chatBean.getCustomBean(ChatCarBean::class.java)
            if (custom != null) {
                carView.setData(custom.vehicleInfo)
                // If the seller is the current user, the card shows the buyer's details, the tips
                // label, then the vehicle. Otherwise it shows the vehicle, the tips label, then
                // the seller's details.
                if (TextUtils.equals(
                        custom.sellCarPersonInfo?.id,
                        BaseApplication.getLoginBean().userId
                    )
                ) {
                    userView.setData(custom.buyCarPersonInfo)
                    tipsView.setData("感兴趣的车辆：")
                    layout.addView(userView)
                    layout.addView(tipsView)
                    layout.addView(carView)
                } else {
                    userView.setData(custom.sellCarPersonInfo)
                    tipsView.setData("车主信息：")
                    layout.addView(carView)
                    layout.addView(tipsView)
                    layout.addView(userView)

                }
            }
        }
    }

    /**
     * Because setGone's flag means visible, the sender sees only the "request sent" line and the
     * receiver only the agree/decline block.
     */
    private fun contactRequestConvert(helper: AlrolixViewHolder, chatBean: ChatBean) {
        helper.setGone(R.id.item_chat_details_tv_from, !chatBean.isReceivedMessage)
        helper.setGone(R.id.item_chat_details_layout_to, chatBean.isReceivedMessage)

        val custom = chatBean.getCustomBean(ChatContactRequestBean::class.java)
        if (custom != null) {
            // Status "0" is the only pending state: both buttons are fully opaque then and dimmed
            // to 0.3 otherwise, and the click handlers below act only while it is "0".
            helper.setAlpha(
                R.id.item_chat_details_btn_agree,
                if (!TextUtils.equals(
                        custom.contactCodeStatus,
                        "0"
                    )
                ) 0.3F else 1F
            )
            helper.setAlpha(
                R.id.item_chat_details_btn_disagree,
                if (TextUtils.equals(
                        custom.contactCodeStatus,
                        "0"
                    )
                ) 1F else 0.3F
            )

            // The text is the name (or placeholder), the request wording, the kind of contact and
            // a closing question. contactCodeType "2" selects the WeChat wording and icon; any
            // other value, null included, selects the phone wording.
            contentBuilder.setLength(0)
            contentBuilder.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
            contentBuilder.append("请求和你交换")
            if (TextUtils.equals(custom.contactCodeType, "2")) {
                contentBuilder.append("微信号")

                helper.setText(R.id.item_chat_details_tv_from, "请求交换微信已发送")
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.item_chat_details_tv_content,
                    com.nzme.uikit.R.mipmap.icon_chat_details_wechat_request,
                    0,
                    0,
                    0
                )
            } else {
                contentBuilder.append("手机号码")
                helper.setText(R.id.item_chat_details_tv_from, "请求交换电话已发送")
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.item_chat_details_tv_content,
                    com.nzme.uikit.R.mipmap.icon_chat_details_phone_request,
                    0,
                    0,
                    0
                )
            }
            contentBuilder.append("，是否同意?")
            helper.setText(R.id.item_chat_details_tv_content, contentBuilder)

            helper.setOnClickListener(
                R.id.item_chat_details_btn_agree
            ) {
                // custom is captured at bind time, and its status is read again when the tap
                // happens. The tap is ignored unless the context is a ChatDetails. Agree passes
                // "1" together with the type, the code and the message.
                if (mContext != null && TextUtils.equals(custom.contactCodeStatus, "0")) {
                    if (mContext is ChatDetails) {
                        (mContext as ChatDetails).agreeContactNumber(
                            custom.contactCodeType,
                            custom.contactCode, "1", chatBean
                        )
                    }
                }

            }
            // Same guard as agree, passing "2" as the decision.
            helper.setOnClickListener(
                R.id.item_chat_details_btn_disagree
            ) {
                if (mContext != null && TextUtils.equals(custom.contactCodeStatus, "0")) {
                    if (mContext is ChatDetails) {
                        (mContext as ChatDetails).agreeContactNumber(
                            custom.contactCodeType,
                            custom.contactCode, "2", chatBean
                        )
                    }
                }

            }
        }
    }

    /**
     * Status "1" shows the agreed block with the contact details; any other status shows the
     * decline text instead.
     */
    private fun contactResponseConvert(helper: AlrolixViewHolder, chatBean: ChatBean) {
        val custom = chatBean.getCustomBean(ChatContactRequestBean::class.java)
        if (custom != null) {
            helper.setGone(
                R.id.item_chat_details_tv_disagree,
                !TextUtils.equals(custom.contactCodeStatus, "1")
            )
            helper.setGone(
                R.id.item_chat_details_layout_agree,
                TextUtils.equals(custom.contactCodeStatus, "1")
            )

            contentBuilder.setLength(0)
            contentBuilder.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
            // For WeChat codes (type "2"), the SMS and call buttons are hidden and the copy button
            // gets WeChat wording. For phone codes, all three buttons show.
            if (TextUtils.equals(custom.contactCodeType, "2")) {
                helper.setGone(R.id.item_chat_details_btn_sms, false)
                helper.setGone(R.id.item_chat_details_btn_call, false)
                helper.setText(R.id.item_chat_details_btn_copy, "复制微信号")
                contentBuilder.append("的微信号：")
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.item_chat_details_tv_content,
                    com.nzme.uikit.R.mipmap.icon_chat_details_wechat_request,
                    0,
                    0,
                    0
                )
            } else {
                helper.setGone(R.id.item_chat_details_btn_sms, true)
                helper.setGone(R.id.item_chat_details_btn_call, true)
                helper.setText(R.id.item_chat_details_btn_copy, "复制")
                contentBuilder.append("的手机号码：")
                helper.setCompoundDrawablesWithIntrinsicBounds(
                    R.id.item_chat_details_tv_content,
                    com.nzme.uikit.R.mipmap.icon_chat_details_phone_request,
                    0,
                    0,
                    0
                )
            }
            // A received response shows contactCode and a sent one shows targetContactCode. Each
            // button handler below makes the same choice again.
            if (chatBean.isReceivedMessage) {
                if (TextUtils.equals(custom.contactCodeType, "2")) {
                    helper.setText(R.id.item_chat_details_tv_disagree, "对方拒绝了你交换微信号的请求")
                } else {
                    helper.setText(R.id.item_chat_details_tv_disagree, "对方拒绝了你交换手机号码的请求")
                }
                contentBuilder.append(custom.contactCode)
            } else {

                if (TextUtils.equals(custom.contactCodeType, "2")) {
                    helper.setText(R.id.item_chat_details_tv_disagree, "你拒绝了对方交换微信号的请求")
                } else {
                    helper.setText(R.id.item_chat_details_tv_disagree, "你拒绝了对方交换手机号码的请求")
                }
                contentBuilder.append(custom.targetContactCode)
            }

            helper.setText(R.id.item_chat_details_tv_content, contentBuilder)


            // SMS and call pass the chosen code to CallUtils with the adapter's context.
            helper.setOnClickListener(
                R.id.item_chat_details_btn_sms
            ) {
                val contact =
                    if (chatBean.isReceivedMessage) custom.contactCode else custom.targetContactCode
                CallUtils.smsGlobal(mContext, contact)
            }
            helper.setOnClickListener(
                R.id.item_chat_details_btn_call
            ) {
                val contact =
                    if (chatBean.isReceivedMessage) custom.contactCode else custom.targetContactCode
                CallUtils.callGlobal(mContext, contact)
            }
            helper.setOnClickListener(
                R.id.item_chat_details_btn_copy
            ) {
                val contact =
                    if (chatBean.isReceivedMessage) custom.contactCode else custom.targetContactCode
                // A WeChat code goes straight to the clipboard and a confirmation dialog. A phone
                // number opens a three-item chooser instead.
                val isWechat = TextUtils.equals(custom.contactCodeType, "2")
                if (isWechat) {
                    // The clipboard service is taken from the application instance, not from
                    // mContext.
                    val cm: ClipboardManager =
                        BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.text = contact

                    val sb = StringBuilder()
                    sb.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
                    sb.append("的微信号")
                    sb.append(contact)
                    sb.append("已复制，您可到微信中直接粘钻，添加")
                    sb.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
                    sb.append("为好友")
                    AlertDialog.Builder(mContext)
                        .setTitle(sb)
                        .setCancelable(true)
                        .setTitle("微信号已复制")
                        .setMessage(sb)
                        .setNegativeButton("确定", null)
                        .show()
                } else {
                    // Rebuilds the shared contentBuilder as the chooser dialog's title.
                    contentBuilder.setLength(0)
                    contentBuilder.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
                    contentBuilder.append("的手机号码：")
                    contentBuilder.append(contact).append("，你可以")
                    AlertDialog.Builder(mContext)
                        .setTitle(contentBuilder)
                        .setCancelable(true)
                        .setItems(
                            arrayOf(
                                "添加到通讯录",
                                "复制到剪贴板",
                                "取消"
                            )
                        ) { _, which: Int ->
                            if (which == 0) {
                                // Index 0 adds the contact under targetUserName and index 1 copies
                                // and shows a toast. Index 2 (cancel) matches neither branch, so
                                // the dialog just closes.
                                CallUtils.addContact(mContext, targetUserName, contact)
                            }
                            if (which == 1) {
                                val cm: ClipboardManager =
                                    BaseApplication.getInstance()
                                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cm.text = contact
                                ToastUtil.show("复制成功")

                            }
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Same visibility split and pending-status dimming as contactRequestConvert, driven by
     * appointHouseStatus.
     */
    private fun appointmentRequestConvert(helper: AlrolixViewHolder, chatBean: ChatBean) {
        helper.setGone(R.id.item_chat_details_tv_from, !chatBean.isReceivedMessage)
        helper.setGone(R.id.item_chat_details_layout_to, chatBean.isReceivedMessage)

        val custom = chatBean.getCustomBean(AppointHouseBean::class.java)
        if (custom != null) {
            helper.setAlpha(
                R.id.item_chat_details_btn_agree,
                if (!TextUtils.equals(
                        custom.appointHouseStatus,
                        "0"
                    )
                ) 0.3F else 1F
            )
            helper.setAlpha(
                R.id.item_chat_details_btn_disagree,
                if (TextUtils.equals(
                        custom.appointHouseStatus,
                        "0"
                    )
                ) 1F else 0.3F
            )
            // The body is the name (or placeholder), the invitation wording, and appointHouseTime
            // formatted as month and day with a 12-hour time and AM/PM marker.
            contentBuilder.setLength(0)
            contentBuilder.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
            contentBuilder.append("邀约您")

            contentBuilder.append(
                DateUtils.getRuleTime(
                    custom.appointHouseTime,
                    "MM月dd日 hh:mm aa"
                )
            )
            helper.setText(R.id.item_chat_details_tv_content, contentBuilder)
            helper.setOnClickListener(
                R.id.item_chat_details_btn_agree
            ) {
                // Only while the status is "0", agree passes "1" (and decline passes "2") to
                // ChatDetails.agreeAppointHouse, together with the id, time, message and address.
                if (mContext != null && TextUtils.equals(custom.appointHouseStatus, "0")) {
                    if (mContext is ChatDetails) {
                        (mContext as ChatDetails).agreeAppointHouse(
                            custom.appointHouseId,
                            custom.appointHouseTime, "1", chatBean, custom.appointAddress
                        )
                    }
                }

            }

            helper.setOnClickListener(
                R.id.item_chat_details_btn_disagree
            ) {
                if (mContext != null && TextUtils.equals(custom.appointHouseStatus, "0")) {
                    if (mContext is ChatDetails) {
                        (mContext as ChatDetails).agreeAppointHouse(
                            custom.appointHouseId,
                            custom.appointHouseTime, "2", chatBean, custom.appointAddress
                        )
                    }
                }
            }
        }
    }

    /**
     * Status "1" shows the accepted block and any other status shows the decline line. The
     * rejection wording depends on which side declined.
     */
    private fun appointmentResponseConvert(helper: AlrolixViewHolder, chatBean: ChatBean) {
        val custom = chatBean.getCustomBean(AppointHouseBean::class.java)
        if (custom != null) {
            helper.setGone(
                R.id.item_chat_details_tv_disagree,
                !TextUtils.equals(custom.appointHouseStatus, "1")
            )
            helper.setGone(
                R.id.item_chat_details_layout_agree,
                TextUtils.equals(custom.appointHouseStatus, "1")
            )

            // The decline text is written only when the status is "2".
            if (TextUtils.equals(custom.appointHouseStatus, "2")) {
                if (chatBean.isReceivedMessage) {
                    helper.setText(R.id.item_chat_details_tv_disagree, "对方拒绝了你的预约")
                } else {
                    helper.setText(R.id.item_chat_details_tv_disagree, "你拒绝了对方的预约")
                }
            }

            // A received response gets fixed acceptance wording. A sent one repeats the invitation
            // text with the formatted time.
            if (chatBean.isReceivedMessage) {
                helper.setText(R.id.item_chat_details_tv_content, "对方接受了你的预约")
            } else {
                contentBuilder.setLength(0)
                contentBuilder.append(if (TextUtils.isEmpty(targetUserName)) "对方" else targetUserName)
                contentBuilder.append("邀约您")
                contentBuilder.append(
                    DateUtils.getRuleTime(
                        custom.appointHouseTime,
                        "MM月dd日 hh:mm aa"
                    )
                )
                helper.setText(R.id.item_chat_details_tv_content, contentBuilder)
            }
            // Opens JourneyActivity for the appointment time, whatever the status or direction.
            helper.setOnClickListener(
                R.id.item_chat_details_btn
            ) {
                JourneyActivity.start(
                    mContext,
                    custom.appointHouseTime
                )
            }
        }
    }
}
