/*
 * Lists the possible sources of an intent, with NONE for no source.
 */
package com.velvovik.library.android;

  enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
