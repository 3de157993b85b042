package com.bralarex.vps.http;

/**
 * HttpUtil passes the server status to onServerDataCallBack; error codes are HTTP codes, 404 or
 * -1.
 */
public interface IDataCallBack {
    /**
     * 服务器有回调
     *
     * @param statusCode
     */
    void onServerDataCallBack(int statusCode, String message, Object object);

    /**
     * 服务器错误回调
     *
     * @param statusCode
     * @param message
     */
    void onServerDataErrorCallBack(int statusCode, String message);

    /**
     * 数据库缓存数据回调
     * @param object
     */
    void onDBDataCallBack(Object object);

}
