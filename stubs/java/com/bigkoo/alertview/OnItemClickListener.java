// Stand-in for AlertView's OnItemClickListener, not the library: the button tapped, AlertView.CANCELPOSITION for the cancel button.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}
