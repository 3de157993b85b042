package com.velvovik.cloud.activitys;

/**
 * Document preview of the cloud drive ("filedata", "file_read"). It is the same screen as the
 * yunpan PreviewActivity, which does the work.
 */
public class PreviewActivity extends com.bralarex.vps.yunpan.PreviewActivity {
}
