/*
 * Each constant names one field of a file that results can be sorted on.
 */
package com.velvovik.library.data;

/** What a search is ordered by. */
public enum OrderType {
    FILENAME, FILESIZE, DATELINE
}
