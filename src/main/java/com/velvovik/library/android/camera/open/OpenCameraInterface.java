package com.velvovik.library.android.camera.open;

import android.hardware.Camera;

/**
 * impl this interface, then open other camera.
 */
public interface OpenCameraInterface {

  /**
   * open camera, then return instance.
   * @return instance.
   */
  Camera open();

}
