package com.velvovik.cloud.activitys;

import com.bralarex.vps.yunpan.ImagePreviewActivity;

/**
 * The image gallery of the cloud drive. It is the same screen as ImagePreviewActivity and takes
 * the same extras: "gallery_mode" 0 one file ("fullpath", "filehash", "uuidhash", "filename",
 * "filesize", "dateline", "last_member_name", "mount_id"), 1 the images of the folder of
 * "localFilePath", 2 the local images of "pic_array_list"; with "mount_property_data" and "ent_id".
 */
public class GalleryUrlActivity extends ImagePreviewActivity {
}
