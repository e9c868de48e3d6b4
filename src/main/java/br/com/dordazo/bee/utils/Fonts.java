/*
 * Asset paths under "fonts/". HELVETICA_NEUE is chosen once, when the class loads: API 22
 * (Lollipop MR1) or older gets roboto.ttf, newer devices get helvetica-neue.ttf.
 */
package br.com.dordazo.bee.utils;

import android.os.Build;

public class Fonts {
    private static final String BASE = "fonts/";
    public static final String HELVETICA_NEUE_ITALIC = BASE + "helvetica-neue-italic.otf";
    public static final String HELVETICA_NEUE_BOLD = BASE + "helvetica-neue-bold.ttf";
    public static final String HELVETICA_NEUE_MEDIUM = BASE + "helvetica-neue-medium.ttf";
    public static final String HELVETICA_NEUE = BASE + ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) ? "roboto.ttf" : "helvetica-neue.ttf");
    public static final String GEORGIA_BOLD = BASE + "georgia-bold.ttf";
    public static final String GEORGIA_BOLD_ITALIC = BASE + "georgia-bold-italic.ttf";
}
