/*
 * Routes the photo-source dialog choice: index 0, the take-picture item, launches the camera and
 * any other index opens the gallery.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.libjee.ui.MenuChoiceListener;

final class PhotoSourceListener implements MenuChoiceListener {
    private final DdayEditFragment fragment;

    PhotoSourceListener(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onItemSelected(int which) {
        if (which == 0) {
            fragment.launchCamera();
        } else {
            fragment.pickFromGallery();
        }
    }
}
