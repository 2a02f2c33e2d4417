package com.alretec.pedometer.anim;

import android.content.Context;
import android.util.AttributeSet;

/** The home screen's ripple, the served com.skyfishjy.library.RippleBackground. */
public class RippleBackground extends com.skyfishjy.library.RippleBackground {
    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
