/*
 * Callback for a click on a list row, with its view and position.
 */
package com.aldaza.meshwarakdriver.Adapters;

import android.view.View;

public interface ItemClickListener {
        void onItemClick(View view, int position);
}
