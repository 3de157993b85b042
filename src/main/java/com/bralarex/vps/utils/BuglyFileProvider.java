/*
 * Reuses FileProvider's behavior unchanged under a separate class name.
 */
package com.bralarex.vps.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
