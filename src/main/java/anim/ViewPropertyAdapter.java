/*
 * Lets an animation read and write one View property picked by an integer, through the
 * PropertyAccessor get and set pair.
 */
package anim;

import property.PropertyAccessor;

import android.view.View;

// Reads and writes one View property chosen by index
public final class ViewPropertyAdapter extends PropertyAccessor {
    /**
     * 0 is alpha, 1 translationX, 2 scaleX, 3 scaleY, 4 rotation, 5 rotationX; any other value,
     * negative included, falls to rotationY in both methods.
     */
    public final int prop;

    public ViewPropertyAdapter(int i) {
        this.prop = i;
    }

    /**
     * The target must be a View or the cast throws ClassCastException; both methods share one
     * index table, so a value read here can be written back to the same property.
     */
    @Override
    public final float getValue(Object obj) {
        View view = (View) obj;
        switch (this.prop) {
            case 0:
                return view.getAlpha();
            case 1:
                return view.getTranslationX();
            case 2:
                return view.getScaleX();
            case 3:
                return view.getScaleY();
            case 4:
                return view.getRotation();
            case 5:
                return view.getRotationX();
            default:
                return view.getRotationY();
        }
    }

    @Override
    public final void setValue(Object obj, float f) {
        View view = (View) obj;
        switch (this.prop) {
            case 0:
                view.setAlpha(f);
                break;
            case 1:
                view.setTranslationX(f);
                break;
            case 2:
                view.setScaleX(f);
                break;
            case 3:
                view.setScaleY(f);
                break;
            case 4:
                view.setRotation(f);
                break;
            case 5:
                view.setRotationX(f);
                break;
            default:
                view.setRotationY(f);
                break;
        }
    }
}
