// Stand-in for RichText's OnUrlClickListener, not the library: true when the click is handled.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
