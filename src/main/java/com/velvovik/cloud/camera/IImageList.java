/*
 * An indexed list of gallery pictures. close must be called to free the resources behind it.
 */
package com.velvovik.cloud.camera;

/** Pictures of the gallery, in the order asked for. */
public interface IImageList {
    int getCount();

    IImage getImageAt(int index);

    void close();
}
