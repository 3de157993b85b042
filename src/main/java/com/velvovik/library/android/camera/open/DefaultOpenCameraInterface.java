/*
 * Opens the first back-facing camera via Camera.open, which returns null when the device has none.
 */
package com.velvovik.library.android.camera.open;

import android.hardware.Camera;

/**
 * Default open camera interface.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

  @Override
  public Camera open() {
    return Camera.open();
  }
}
