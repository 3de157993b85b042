/*
 * Provides an ExposureInterface whose setExposure leaves the camera parameters unchanged, whatever
 * lightOn is.
 */
package com.velvovik.library.android.camera.exposure;

import android.hardware.Camera;

/**
 * default exposure interface, do nothing.
 */
public final class DefaultExposureInterface implements ExposureInterface {

  @Override
  public void setExposure(Camera.Parameters parameters, boolean lightOn) {

  }
}
