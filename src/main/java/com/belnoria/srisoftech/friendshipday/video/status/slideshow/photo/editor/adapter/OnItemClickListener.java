/*
 * Callback the adapters use to report a clicked view with its item.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View v, T t);
}
