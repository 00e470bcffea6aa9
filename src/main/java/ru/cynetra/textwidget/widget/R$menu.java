/*
 * Provides two static helpers for Material shape drawables and an animation listener that ignores
 * every event. setParentAbsoluteElevation climbs from a view through each ancestor that is a View
 * and adds up their elevations. It stores the total in the drawable's state and asks the drawable
 * to update only when that total changes. createCornerTreatment turns an integer code into a
 * rounded or cut corner treatment. The three empty listener callbacks let an instance be passed
 * wherever a ViewPropertyAnimatorListener is required.
 */
package ru.cynetra.textwidget.widget;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.transition.R$id;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import java.util.WeakHashMap;

public class R$menu implements ViewPropertyAnimatorListener

{

public static void setParentAbsoluteElevation(View view, MaterialShapeDrawable materialShapeDrawable) {
    ElevationOverlayProvider elevationOverlayProvider = materialShapeDrawable.drawableState.elevationOverlayProvider;
    // Without an overlay provider that has its overlay enabled, nothing is computed and the stored
    // parent elevation is left as it was.
    if (elevationOverlayProvider != null && elevationOverlayProvider.elevationOverlayEnabled) {
        // Sum the elevations of all ancestor views
        float f = 0.0f;
        // The climb ends at the first parent that is not a View. Example: a parent at elevation 4
        // inside one at 2 gives f = 6.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View parentView = (View) parent;
            WeakHashMap<View, ViewPropertyAnimatorCompat> weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
            f += ViewCompat.Api21Impl.getElevation(parentView);
        }
        MaterialShapeDrawable.MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.drawableState;
        // Comparing first means updateZ runs only when the new total differs from the stored one.
        if (materialShapeDrawableState.parentAbsoluteElevation != f) {
            materialShapeDrawableState.parentAbsoluteElevation = f;
            materialShapeDrawable.updateZ();
        }
    }
}

@Override // androidx.core.view.ViewPropertyAnimatorListener
public void onAnimationCancel(View view) {
}

/**
 * Code 1 gives a cut corner; 0 and every other value, negatives included, give a rounded one.
 */
public static R$id createCornerTreatment(int i) {
    if (i == 0) {
        return new RoundedCornerTreatment();
    }
    if (i != 1) {
        return new RoundedCornerTreatment();
    }
    return new CutCornerTreatment();
}

@Override // androidx.core.view.ViewPropertyAnimatorListener
public void onAnimationStart(View view) {
}

@Override // androidx.core.view.ViewPropertyAnimatorListener
public void onAnimationEnd(View view) {
}
}
