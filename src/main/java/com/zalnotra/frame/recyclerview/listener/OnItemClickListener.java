/*
 * Receives a tapped row's view and its index among the wrapped items.
 */
package com.zalnotra.frame.recyclerview.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
