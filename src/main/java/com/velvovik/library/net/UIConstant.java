/*
 * Keys and codes shared by the transfer queue, SyncService and the listeners of its broadcast. The
 * type and status codes are also the values stored in the netinfo rows.
 */
package com.velvovik.library.net;

/**
 * The transfer broadcast. Its extras carry the netinfo row ("extra.id"), the transfer type (1
 * download, 2 upload), the status (3 running, 4 finished, 5 failed) and the bytes done and due.
 */
public class UIConstant {
    /**
     * Uploads are announced with this same action and told apart by EXTRA_TYPE.
     */
    public static final String ACTION_DOWNLOAD = "com.velvovik.library.action.DOWNLOAD";

    public static final String EXTRA_ID = "extra.id";
    public static final String EXTRA_TYPE = "extra.type";
    public static final String EXTRA_STATUS = "extra.status";
    public static final String EXTRA_CURRENT = "extra.current";
    public static final String EXTRA_TOTAL = "extra.total";

    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 2;

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;
}
