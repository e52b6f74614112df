/*
 * Click handler bound to one item of a FeedbackGridView: it stores the item's index as the grid's
 * selectedIndex and repaints the icons so only the clicked item shows the selected bitmap.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.view.View;

import com.sysato.game.sdk.resource.ResourceUtil;

class FeedbackTypeClickListener implements View.OnClickListener {

    final FeedbackGridView owner;
    final int index;
    final Context context;

    FeedbackTypeClickListener(FeedbackGridView view, int index, Context context) {
        owner = view;
        this.index = index;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // selectedIndex is zero based like items, as the grid starts it at item 0.
        owner.selectedIndex = index;
        // Resets items 0 to 4 to the unselected bitmap first, so the previous selection is
        // cleared; the grid needs at least five items here.
        for(int i = 0; i < 5; ++i) {
            owner.items[i].icon.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context,
                    "more_feedback_type_unselect_dark"));
        }
        owner.items[index].icon.setImageBitmap(ResourceUtil.loadDensity280Bitmap(context,
                "more_feedback_type_select_dark"));
    }
}
