/*
 * ASC puts the smallest value first; DESC puts the largest first.
 */
package com.velvovik.library.data;

/** The direction of a search's order. */
public enum OrderMethod {
    ASC, DESC
}
