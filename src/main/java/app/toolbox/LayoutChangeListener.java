/*
 * Rebuilds the toolbox list in grid or list form when a fragment result arrives, and also gives
 * ToolAdapter's click handling a path back to the owning ToolboxFragment.
 */
package app.toolbox;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class LayoutChangeListener implements FragmentResultListener {
    public final ToolboxFragment fragment;

    public LayoutChangeListener(ToolboxFragment toolboxFragment) {
        this.fragment = toolboxFragment;
    }

    @Override
    public void onFragmentResult(String s, Bundle bundle) {
        // A bundle without the GridLayout key falls back to grid.
        fragment.gridLayout = bundle.getBoolean("GridLayout", true);
        fragment.setupLayout(fragment.gridLayout);
    }
}
