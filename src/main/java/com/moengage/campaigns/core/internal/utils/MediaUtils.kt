package com.moengage.campaigns.core.internal.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.WorkerThread

import com.moengage.core.config.DomainConfig
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.getUrlWithMappedDomain

import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Fetches any media/file from the provided [assetNetworkUrl] and saves it.
 *
 * @param context The android context
 * @param sdkInstance The SDK instance.
 * @param assetNetworkUrl The network url from which the asset needs to be fetched.
 * @param directoryName The directory where the asset will be saved.
 * @param filePath The path of the file.
 *
 * @return the saved media file, `null` otherwise.
 */
@WorkerThread
internal fun fetchAndSaveFile(
    context: Context,
    sdkInstance: SdkInstance,
    assetNetworkUrl: String,
    directoryName: String,
    filePath: String
): File? {
    // Every failure, including network and file errors, is logged and reported as a null return.
    try {
        Logger.print { "fetchAndSaveFile, Will download asset url : $assetNetworkUrl" }

        // The asset host is rewritten through the configured domain mapping before the download.
        val updatedAssetUrl = getUrlWithMappedDomain(
            sdkInstance.initConfig.networkRequestConfig.domainConfig,
            assetNetworkUrl
        )

        Logger.print { "fetchAndSaveFile: Updated asset url: $updatedAssetUrl" }

        val inputStream = getInputStream(updatedAssetUrl)
        if (inputStream != null) {
            // use closes the stream whether saving succeeds or throws.
            return inputStream.use {
                FileManager(context, sdkInstance).saveFile(directoryName, filePath, inputStream)
            }
        }
    } catch (throwable: Throwable) {
        Logger.print(1, throwable) {
            "fetchAndSaveFile: Error in saving image for $assetNetworkUrl"
        }
    }
    return null
}

/**
 * Fetches a bitmap from the provided [url].
 *
 * @param domainConfig The domain configuration containing any mapping.
 * @param url The url from which the asset needs to be fetched. The Url provided should contain the
 * path.This method does not append a default path if not available.
 *
 * @return the [Bitmap] if successfully fetched, `null` otherwise.
 */
@WorkerThread
internal fun fetchBitmap(domainConfig: DomainConfig, url: String): Bitmap? {
    // Returns null on download failure and also when BitmapFactory cannot decode the data.
    try {
        Logger.print { "fetchBitmap: Will download asset url: $url" }

        val updatedAssetUrl = getUrlWithMappedDomain(domainConfig, url)
        Logger.print { "fetchBitmap: Updated asset url: $updatedAssetUrl" }

        val inputStream = getInputStream(updatedAssetUrl)
        if (inputStream != null) {
            // use closes the network stream after decoding, even if decoding throws.
            return inputStream.use {
                BitmapFactory.decodeStream(inputStream)
            }
        }
    } catch (throwable: Throwable) {
        Logger.print(1, throwable) { "fetchBitmap: Error in fetching bitmap for $url" }
    }
    return null
}

/**
 * Opens a plain URL connection with default settings; callers must close the returned stream.
 */
@Throws(IOException::class)
internal fun getInputStream(url: String) = URL(url).openStream()
