/*
 * Supplies the edge-dependent geometry and gesture tests for a SideSheetBehavior: each method
 * switches on edge, where 0 works from left margins and the parent's left coordinate and any other
 * value from right ones. Every result is recomputed on each call from the behavior's fields m, l,
 * n, o and k, so it follows their current values. computeOffsetFraction turns a position into a
 * fraction that is 0 at the hidden offset and 1 at the expanded offset.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.SheetEdgeDelegate;

public final class SideSheetDragCallback extends SheetEdgeDelegate {
    public final int edge;
    public final SideSheetBehavior sheet;

    public SideSheetDragCallback(SideSheetBehavior behavior, int edge) {
        super(0);
        this.edge = edge;
        this.sheet = behavior;
    }

    @Override
    public boolean isFlingTowardEdge(float y) {
        switch (this.edge) {
            case 0:
                return y > 0.0f;
            default:
                return y < 0.0f;
        }
    }

    @Override
    public boolean isPastHalfway(View view) {
        switch (this.edge) {
            case 0:
                int right = view.getRight();
                // With n=0, o=16 and l=300 the expanded offset is 16 and the hidden offset is
                // -316, so the test is right < 166.
                int e = this.getExpandedOffset();
                int h = this.getHiddenOffset();
                return right < (e - h) / 2;
            default:
                int left = view.getLeft();
                int parentWidth = this.sheet.m;
                // With m=1080, l=300 and o=16 the expanded offset is 764, so the test is left >
                // (1080+764)/2 = 922.
                return left > (parentWidth + this.getExpandedOffset()) / 2;
        }
    }

    @Override
    public boolean isFastEnough(float velocityX, float velocityY) {
        // Both branches accept a fling only when its horizontal speed beats its vertical speed and
        // exceeds 500 in magnitude; (-600, 200) passes and (600, 700) fails.
        switch (this.edge) {
            case 0:
                boolean isHorizontalFling = Math.abs(velocityX) > Math.abs(velocityY);
                if (!isHorizontalFling) {
                    return false;
                } else {
                    float velocity = Math.abs(velocityX);
                    // Only a null check on sheet; the threshold stays the constant 500.
                    this.sheet.getClass();
                    return velocity > 500;
                }
            default:
                return (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > (float)500);
        }
    }

    @Override
    public boolean isReleasedPastThreshold(View view, float y) {
        switch (this.edge) {
            case 0:
                // The view position is projected by y scaled by the behavior's k, and the result
                // is compared in magnitude against 0.5.
                return Math.abs(view.getLeft() + y * this.sheet.k) > 0.5f;
            default:
                return Math.abs(y * this.sheet.k + view.getRight()) > 0.5f;
        }
    }

    @Override
    public void setMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int left, int margin) {
        switch (this.edge) {
            case 0:
                // On either edge a left value beyond m leaves the margin untouched.
                if (left <= this.sheet.m) {
                    marginLayoutParams.leftMargin = margin;
                }
                return;
            default:
                int parentWidth = this.sheet.m;
                if (left > parentWidth) {
                    return;
                }
                // For m=1080 and left=764 this sets a right margin of 316.
                marginLayoutParams.rightMargin = parentWidth - left;
        }
    }

    @Override
    public int getMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public float computeOffsetFraction(int left) {
        switch (this.edge) {
            case 0:
                float hiddenOffset = this.getHiddenOffset();
                // With a hidden offset of -316 and an expanded offset of 16, left -150 gives
                // 166/332 = 0.5.
                return (left - hiddenOffset) / (this.getExpandedOffset() - hiddenOffset);
            default:
                float parentWidth = this.sheet.m;
                // With m=1080 and an expanded offset of 764, left 922 gives 158/316 = 0.5, left
                // 1080 gives 0 and left 764 gives 1.
                return (parentWidth - left) / (parentWidth - this.getExpandedOffset());
        }
    }

    @Override
    public int getExpandedOffset() {
        switch (this.edge) {
            case 0:
                // Math.max keeps the result at 0 or above on both edges.
                return Math.max(0, this.sheet.n + this.sheet.o);
            default:
                return Math.max(0, this.sheet.m - this.sheet.l - this.sheet.o);
        }
    }

    @Override
    public int getHiddenOffset() {
        switch (this.edge) {
            case 0:
                return -this.sheet.l - this.sheet.o;
            default:
                return this.sheet.m;
        }
    }

    @Override
    public int getSettlingPadding() {
        switch (this.edge) {
            case 0:
                return this.sheet.o;
            default:
                return this.sheet.m;
        }
    }

    @Override
    public int getOuterOffset() {
        switch (this.edge) {
            case 0:
                return -this.sheet.l;
            default:
                return this.getExpandedOffset();
        }
    }

    @Override
    public int getViewOffset(View view) {
        switch (this.edge) {
            case 0:
                return view.getRight() + this.sheet.o;
            default:
                return view.getLeft() - this.sheet.o;
        }
    }

    @Override
    public int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public int getDirectionSign() {
        switch (this.edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }
}
