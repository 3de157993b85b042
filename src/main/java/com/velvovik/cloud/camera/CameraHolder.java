/*
 * A process-wide singleton that hands out one Camera at a time. open and release synchronize on
 * the instance, so callers on different threads see a consistent camera and id.
 */
package com.velvovik.cloud.camera;

import android.hardware.Camera;

/**
 * Holds the one opened camera: opening another camera releases the one held.
 */
public class CameraHolder {
    private static CameraHolder sHolder;

    private Camera mCamera;
    /**
     * -1 means no camera is held.
     */
    private int mCameraId = -1;

    public static synchronized CameraHolder instance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    public synchronized Camera open(int cameraId) throws CameraHardwareException {
        // Asking for a different id releases the held camera first. Asking for the same id returns
        // the held camera without reopening it.
        if (mCamera != null && mCameraId != cameraId) {
            release();
        }
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraId);
                mCameraId = cameraId;
            } catch (RuntimeException e) {
                throw new CameraHardwareException(e);
            }
        }
        return mCamera;
    }

    public synchronized void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mCameraId = -1;
        }
    }
}
