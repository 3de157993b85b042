// Stand-in for the Bokecc CC video SDK's VideoInfo, not the library: the project only declares a field of this type.
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {
}
