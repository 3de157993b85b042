package com.velvovik.library.android.camera.exposure;

import android.hardware.Camera;

/**
 * set camera parameters' exposure level.
 */
public interface ExposureInterface {

  /**
   * set exposure level for camera.
   *
   * @param parameters  {@link Camera} parameters.
   */
  void setExposure(Camera.Parameters parameters, boolean lightOn);

}
