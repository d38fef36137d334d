/*
 * Reports a click on a list item with its view and position.
 */
package com.beltedex.cocoband.iview;

import android.view.View;

public interface IItemClickListener {

    void onItemClick(View view, int index);
}
