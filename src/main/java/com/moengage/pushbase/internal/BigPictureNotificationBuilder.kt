/*
 * Sets a BigPictureStyle on a notification builder, trying an animated image first and a static
 * bitmap second. buildNotificationWithBigPicture is the entry point: it takes the first non-null
 * style from extractGifFromPayload, then from extractAndApplyBigPicture, and adds the title and
 * summary text. The animated path stores its download on disk in a folder named by campaign id,
 * under a file name built from a hash of the URL, so a later build reuses the saved file. The
 * static path fetches the bitmap on every call.
 */
package com.moengage.pushbase.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.content.FileProvider
import com.moengage.campaigns.core.internal.utils.fetchAndSaveFile
import com.moengage.campaigns.core.internal.utils.fetchBitmap
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.pushbase.internal.model.TextContent
import com.moengage.pushbase.model.NotificationPayload
import java.io.File

internal class BigPictureNotificationBuilder(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {

    /**
     * Returns true only when a style was put on the builder; on false the builder is left as it
     * was, so the caller can build the notification without a big picture.
     */
    fun buildNotificationWithBigPicture(
        builder: NotificationCompat.Builder,
        notificationPayload: NotificationPayload,
        textContent: TextContent
    ): Boolean {
        sdkInstance.logger.log { "BigPictureNotificationBuilder buildNotificationWithBigPicture() : Will try to build big picture style" }
        // An animated image is preferred, the static image is the fallback
        val bigPictureStyle: BigPictureStyle? = extractGifFromPayload(notificationPayload, sdkInstance)
            ?: extractAndApplyBigPicture(notificationPayload, sdkInstance)
        // Reached only when both the animated and the static image failed or were absent.
        if (bigPictureStyle == null) {
            sdkInstance.logger.log(3) { "BigPictureNotificationBuilder buildNotificationWithBigPicture() : Could not build big picture style" }
            return false
        }
        bigPictureStyle.setBigContentTitle(textContent.title)
        // On API 24 and above the message is always the summary line; below that the summary field
        // wins, e.g. summary "" with message "Sale" gives "Sale".
        if (CoreUtils.deviceSDKVersion() >= Build.VERSION_CODES.N) {
            bigPictureStyle.setSummaryText(textContent.message)
        } else {
            if (textContent.summary.isNotBlank()) {
                bigPictureStyle.setSummaryText(textContent.summary)
            } else {
                bigPictureStyle.setSummaryText(textContent.message)
            }
        }
        builder.setStyle(bigPictureStyle)
        return true
    }

    /**
     * Each check below returns null on failure, which sends the caller to the static image path,
     * so a missing or unsupported animated image is never an error.
     */
    private fun extractGifFromPayload(
        payload: NotificationPayload,
        sdkInstance: SdkInstance
    ): BigPictureStyle? {
        if (payload.animatedImgUrl.isNullOrBlank()) {
            sdkInstance.logger.log { "BigPictureNotificationBuilder extractGifFromPayload() : animated image url missing" }
            return null
        }

        // UPSIDE_DOWN_CAKE is API 34, so older devices always skip to the static image.
        val isGifSupportedBySdk = CoreUtils.deviceSDKVersion() >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        if (isGifSupportedBySdk.not()) {
            sdkInstance.logger.log { "BigPictureNotificationBuilder extractGifFromPayload() : Animated Images are only supported in Android Version 34 or above" }
            return null
        }

        val isBlackListedOEMForGif = isOEMBlackListedForGif(sdkInstance)
        if (isBlackListedOEMForGif) {
            sdkInstance.logger.log { "BigPictureNotificationBuilder extractGifFromPayload() : This OEM Blacklisted for GIF" }
            return null
        }
        val isValidAnimatedImgUrl = isValidAnimatedImageFormat(payload.animatedImgUrl)
        if (isValidAnimatedImgUrl.not()) {
            sdkInstance.logger.log { "${payload.messageId} animated image link does not contain webp or gif" }
            return null
        }
        val fileManager = FileManager(context, sdkInstance)
        // Downloads are grouped per campaign, so two campaigns that use the same URL each keep
        // their own copy.
        val directory = payload.campaignId

        var imgFile: File? = null
        try {
            // The same URL always hashes to the same name, which is what lets the exists check
            // reuse an earlier download; e.g. a URL ending ".gif" gives "<hash>.gif", and any
            // other accepted URL gives "<hash>.webp".
            val urlAsHash = CoreUtils.getSha256ForString(payload.animatedImgUrl)
            val extension = if (payload.animatedImgUrl.endsWith(".gif")) "gif" else "webp"
            val fileName = "$urlAsHash.$extension"
            imgFile = if (fileManager.fileExistsInDirectory(directory, fileName)) {
                fileManager.getFileByName(directory, fileName)
            } else {
                context.fetchAndSaveFile(
                    sdkInstance,
                    payload.animatedImgUrl,
                    directory,
                    fileName
                )
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "BigPictureNotificationBuilder extractGifFromPayload() : Error fetching animated file" }
        }
        // An exception in the block above also leaves imgFile null, so both a failed download and
        // a thrown error end here.
        if (imgFile == null) {
            sdkInstance.logger.log { "BigPictureNotificationBuilder extractGifFromPayload() : Error fetching animated file" }
            return null
        }
        // This is outside the try, so an error while building the content URI goes to the caller.
        val authority = CoreUtils.getFileProviderAuthority(context)
        val imgUri: Uri = FileProvider.getUriForFile(context, authority, imgFile)

        sdkInstance.logger.log { "${payload.messageId} ${payload.campaignId} extractGifFromPayload image Url file $imgFile" }

        val icon: Icon = Icon.createWithFilePath(imgUri.toString())
        val bigPictureStyle = BigPictureStyle().bigPicture(icon)
        // The description may be null when the payload has no accessibility data for the animated
        // image.
        bigPictureStyle.setContentDescription(payload.animatedImageAccessibilityData?.contentDescription)
        return bigPictureStyle
    }

    /**
     * Fallback for when no animated style could be built; it needs imageUrl to be present.
     */
    private fun extractAndApplyBigPicture(
        payload: NotificationPayload,
        sdkInstance: SdkInstance
    ): BigPictureStyle? {
        if (payload.imageUrl.isNullOrBlank()) {
            sdkInstance.logger.log { "BigPictureNotificationBuilder extractAndApplyBigPicture() : image Url missing" }
            return null
        }

        var image: Bitmap?
        var bigPictureStyle: BigPictureStyle?

        image = fetchBitmap(sdkInstance.initConfig.networkRequestConfig.domainConfig, payload.imageUrl)
        // Devices on API 30 or lower pass the fetched bitmap, even a null one, through
        // scaleLandscapeBitmap before the null check.
        if (CoreUtils.deviceSDKVersion() <= 30) {
            image = scaleLandscapeBitmap(context, image)
        }

        if (image == null) {
            sdkInstance.logger.log { "image null" }
            return null
        } else {
            sdkInstance.logger.log { "${payload.messageId} image not null" }
            bigPictureStyle = BigPictureStyle().bigPicture(image)
            // The content description is set only on API 31 and above.
            if (CoreUtils.deviceSDKVersion() >= Build.VERSION_CODES.S) {
                bigPictureStyle.setContentDescription(payload.imageAccessibilityData?.contentDescription)
            }
        }
        return bigPictureStyle
    }
}
