/*
 * Long-click listener for list items that does nothing except report each long press as handled.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks the long press as consumed and takes no other action.
        return true;
    }
}
