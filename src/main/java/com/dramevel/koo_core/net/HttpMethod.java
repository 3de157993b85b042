/*
 * Lists seven named request kinds: GET, POST, POST_RAW, PUT, PUT_RAW, DELETE and UPLOAD.
 */
package com.dramevel.koo_core.net;

public enum  HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
