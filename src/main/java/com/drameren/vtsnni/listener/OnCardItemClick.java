/*
 * Callback that receives a clicked card item's position and view.
 */
package com.drameren.vtsnni.listener;

import android.view.View;

public interface OnCardItemClick {
    public void onItemClick(int pos, View view);
}
