/*
 * Int constants, 45 in all, using every value from 0x7f050000 to 0x7f05002C exactly once. The
 * declaration order is not value order, so finding the next free value means scanning the whole
 * list; here that value is 0x7f05002D. "static final" and "final static", and upper- or lowercase
 * hex digits, mean the same in Java.
 */
package com.solleza.apps.gallery;

public final class StringIds {
    public static final int dev_msg_prompt     = 0x7f050000;
    /**
     * app_attrib is declared second but holds 0x7f050006, above app_name (0x02), app_name2 (0x01)
     * and the three constants after them.
     */
    public static final int app_attrib         = 0x7f050006;
    public static final int app_name           = 0x7f050002;
    public static final int app_name2          = 0x7f050001;
    public final static int app_short_name = 0x7f050003;
    public final static int app_version = 0x7f050004;
    public final static int app_author = 0x7f050005;

    public final static int warning_freecache = 0x7f050009;
    public final static int warning_remove = 0x7f05000A;


    public final static int txFastImageSetup = 0x7f050008;

    public final static int adv_opts_descr = 0x7f05000B;


    /**
     * From txEnablePreview (0x0C) through txSOT (0x28), declaration order and value order agree,
     * one step per line.
     */
    public final static int txEnablePreview = 0x7f05000C;
    public final static int txEnablePreviewHelp = 0x7f05000D;
    public final static int txEnableMultiThread = 0x7f05000E;
    public final static int txEnableMultiThreadHelp = 0x7f05000F;
    public final static int txEnableSensors = 0x7f050010;
    public final static int txEnableExpert = 0x7f050011;
    public final static int txEnableAutoScroll = 0x7f050012;
    public final static int txASS = 0x7f050013;
    public final static int txEnableSendDbgInfo = 0x7f050014;
    public final static int txEnableReset = 0x7f050015;
    public final static int txRGB888 = 0x7f050016;
    public final static int txDescMSA = 0x7f050017;
    public final static int txHideLogoIcon = 0x7f050018;
    public final static int txVideoOrientation = 0x7f050019;
    public final static int txLMU = 0x7f05001A;
    public final static int txAHM = 0x7f05001B;
    public final static int txNZC = 0x7f05001C;
    public final static int txViewJPEGInfo = 0x7f05001D;
    public final static int txOSDES = 0x7f05001E;
    public final static int txOSDText = 0x7f05001F;
    public final static int txNoImgLinkEditing = 0x7f050020;
    public final static int txBuyPrefix = 0x7f050021;
    public final static int txBuyPrefix2 = 0x7f050022;
    public final static int txDSRM = 0x7f050023;
    public final static int txBuyBetter = 0x7f050024;
    public final static int txBUYNoteAs = 0x7f050025;
    public final static int txRatePrefix = 0x7f050026;
    public final static int txRateDescr = 0x7f050027;
    public final static int txSOT = 0x7f050028;

    /**
     * txCOMP (0x2A) is declared before txDBG (0x29), the reverse of their value order.
     */
    public final static int txCOMP = 0x7f05002A;
    public final static int txDBG = 0x7f050029;

    /**
     * txGooglePlayCopyrights takes 0x7f050007, which falls between app_attrib (0x06) and
     * txFastImageSetup (0x08) in value, far from where it is declared.
     */
    public final static int txGooglePlayCopyrights = 0x7f050007;
    public final static int txYourVirtualTour = 0x7f05002B;
    public final static int txYourVirtualTourDesc = 0x7f05002C;


}
