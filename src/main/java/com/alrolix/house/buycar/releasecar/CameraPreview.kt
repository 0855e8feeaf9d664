package com.alrolix.house.buycar.releasecar

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

@SuppressLint("ViewConstructor")
/** A basic Camera preview class  */
class CameraPreview(context: Context, private val mCamera: Camera) : SurfaceView(context), SurfaceHolder.Callback {
    private val mHolder: SurfaceHolder

    init {
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = holder.apply {
            addCallback(this@CameraPreview)
            // setType is a no-op on newer platform versions, where the buffer type is set
            // automatically.
            setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
    }

    /**
     * An IOException from binding the preview is caught, and its message is logged.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            mCamera.setPreviewDisplay(holder)
            mCamera.startPreview()
        } catch (e: IOException) {
            Log.d("CameraPreview", "Error setting camera getEdited: ${e.message}")
        }
    }

    /**
     * The camera is not released here, so its owner must stop it and release it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // empty. Take care of releasing the Camera preview in your activity.

    }

    /**
     * Runs after surfaceCreated and on every size or format change, and restarts the preview each
     * time.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (mHolder.surface == null){
            // preview surface does not exist
            return
        }

        // stop preview before making changes
        try {
            // stopPreview must come first because changes made while a preview is running may
            // fail; an exception means no preview was running.
            mCamera.stopPreview()
        } catch (e: Exception){
            // ignore: tried to stop a non-existent preview
        }

        // start preview with new settings
        try {
            // Binds the camera again to this view's own holder, not the holder argument, and then
            // restarts the preview.
            mCamera.setPreviewDisplay(mHolder)
            mCamera.startPreview()

        } catch (e: Exception){
            Log.d("CameraPreview", "Error starting camera getEdited: ${e.message}")
        }
    }
}
