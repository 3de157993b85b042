/*
 * Adds the enterprise client id and secret, read once from the vps.cloud_org_client_id and
 * vps.cloud_org_client_secret system properties, with built-in fallbacks when those are unset.
 */
package com.velvovik.yunkuandroidsdk;

/**
 * The cloud settings (com.velvovik.library.Config) plus the school library's enterprise key:
 * the client id and secret that sign its calls (org_client_id, sign).
 */
public class Config extends com.velvovik.library.Config {
    public static final String ORG_CLIENT_ID = System.getProperty("vps.cloud_org_client_id", "vps_cloud_org");
    public static final String ORG_CLIENT_SECRET = System.getProperty("vps.cloud_org_client_secret", "vps-cloud-org-secret");
}
