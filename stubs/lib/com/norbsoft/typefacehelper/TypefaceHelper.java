/*
 * Small working replacement for the typeface helper library's TypefaceHelper, because no registry
 * serves the library. TypefaceHelper.typeface(View) puts the app's font, the asset
 * "fonts/CustomFont.ttf", on a TextView or on every TextView inside a ViewGroup (recursively). The
 * font is loaded once and cached; if it can't be loaded, views are left unchanged.
 */
package com.norbsoft.typefacehelper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TypefaceHelper {

    static final String FONT_ASSET = "fonts/CustomFont.ttf";

    private static Typeface typeface;

    private TypefaceHelper() {
    }

    /** Applies the app's font to the view's text (the whole tree for a ViewGroup). */
    public static void typeface(View view) {
        if (view == null) {
            return;
        }
        Typeface tf = load(view.getContext());
        if (tf != null) {
            apply(view, tf);
        }
    }

    private static synchronized Typeface load(Context context) {
        if (typeface == null && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                // missing or unreadable asset: keep the views' own font (try again next time)
                typeface = null;
            }
        }
        return typeface;
    }

    private static void apply(View view, Typeface tf) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            // keep a bold/italic style the view already had
            textView.setTypeface(tf, old != null ? old.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), tf);
            }
        }
    }
}
