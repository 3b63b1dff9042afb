/*
 * Item long-press listener that returns true for every position, so each long press counts as
 * handled and the list takes no further long-click action.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
