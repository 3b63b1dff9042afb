/*
 * Reacts to changes in the system touch-exploration setting by adjusting the end icon of a bound
 * text field. The icon changes only when that field's input type is TYPE_NULL: it is hidden from
 * accessibility while exploration is on and exposed when it is off. Handlers compare equal through
 * their owner, so a listener set holds one handler per owner.
 */
package accessibility;

import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.google.android.material.internal.CheckableImageButton;

import callbacks.TouchExplorationAdapter;

import textinput.EndIconBinding;

import views.AssignedOfficerInfo;
import views.Panchayat;

import java.util.WeakHashMap;

/**
 * Handler for Touch Exploration State Change Listener
 */
public final class TouchExplorationHandler implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationStateListener owner;

    public TouchExplorationHandler(TouchExplorationStateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        // Assumes the owner is a TouchExplorationAdapter whose delegate is an EndIconBinding; any
        // other owner fails this cast with a ClassCastException.
        EndIconBinding binding =  (EndIconBinding) (((TouchExplorationAdapter) owner).delegate);
        TextView editText = binding.editText;
        // Editable fields and fields with no editText are left alone.
        if(editText != null && editText.getInputType() == InputType.TYPE_NULL) {
            WeakHashMap<View, AssignedOfficerInfo> viewMap = Panchayat.viewMap;
            // When exploration is on, the icon gets IMPORTANT_FOR_ACCESSIBILITY_NO; when it is
            // off, it gets IMPORTANT_FOR_ACCESSIBILITY_YES.
            Panchayat.Accessibility.setImportantForAccessibility(binding.endIconView,
                    enabled
                            ? CheckableImageButton.IMPORTANT_FOR_ACCESSIBILITY_NO
                            : CheckableImageButton.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TouchExplorationHandler)) {
            return false;
        }
        TouchExplorationHandler other = (TouchExplorationHandler) object;
        // Two handlers match when their owners are equal, and hashCode follows the same owner, so
        // the two stay consistent.
        return owner.equals(other.owner);
    }

    @Override
    public int hashCode() {
        return owner.hashCode();
    }
}
