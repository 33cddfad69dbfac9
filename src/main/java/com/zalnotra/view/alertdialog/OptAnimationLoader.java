/*
 * Wraps AnimationUtils.loadAnimation, which builds the animation from the resource with the given
 * id; an unknown id throws Resources.NotFoundException.
 */
package com.zalnotra.view.alertdialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Loads the dialogs' animations from res/anim. */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
