/*
 * Callback that receives the clicked view and its list position.
 */
package com.aldaza.meshwarakdriver.Items;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(final View view, final int position);
}
