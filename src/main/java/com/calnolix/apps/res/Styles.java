/*
 * Maps each style and theme entry to a fixed int id in static, non-final fields; every value
 * shares the high half 0x7f0b, unlike the 0x7f08 string ids.
 */
package com.calnolix.apps.res;

/**
 * Style resource ids.
 */
public final class Styles {
    public static int AppBaseTheme=0x7f0b0003;
    public static int AppTheme=0x7f0b0004;
    public static int Theme_PageDialog=0x7f0b0005;
    public static int Theme_TagDialog=0x7f0b0007;
    public static int Theme_mergeDialog=0x7f0b0006;
    public static int dialog_button=0x7f0b000b;
    public static int dialog_text_style=0x7f0b0008;
    public static int dialog_text_style_about=0x7f0b0009;
    public static int dialog_trans=0x7f0b000a;
}
