package com.mivorio.dev761382.app866633;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the app's action bar.
 */
public final class ToolbarColors {
    private ToolbarColors() {
    }

    /**
     * The theme's primary colour.
     */
    public static int resolve(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
