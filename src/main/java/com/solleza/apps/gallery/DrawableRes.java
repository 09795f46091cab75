/*
 * Named int constants with values from 0x7f020000 to 0x7f020025, and no two share a value. They
 * are grouped by purpose rather than by value. Because they are compile-time constants, the
 * compiler copies them into each class that uses them, so changing a value means rebuilding those
 * classes. PhotoEntry.applyDefaultImage is the one shown user: it stores image_not_available in a
 * photo's androidResource field.
 */
package com.solleza.apps.gallery;

public final class DrawableRes { 

	/**
	 * PhotoEntry.applyDefaultImage assigns this value to androidResource when the item id is 1 to
	 * 6.
	 */
	public final static int image_not_available = 0x7f020015;
	
	public final static int gear = 0x7f020008;
	public final static int checkbox = 0x7f020001;
	
	public final static int hicm_help_faq = 0x7f02000a;
	public final static int hicm_help_help = 0x7f02000b;
	public final static int hicm_help_improve = 0x7f02000c;
	public final static int hicm_help_info = 0x7f02000d;
	public final static int hicm_help_intro = 0x7f02000e;
	public final static int hicm_help_rate = 0x7f02000f;
	public final static int get_it_from_gps = 0x7f020009;
	public final static int icon = 0x7f020010;
	public final static int icon_download = 0x7f020011;
	public final static int icon_rate = 0x7f020012;
	public final static int icon_share = 0x7f020013;
	public final static int tx_full_360 = 0x7f020023;


    public final static int about_button_pressed = 0x7f020000;


    public final static int fdlg_alert = 0x7f020002;
	public final static int fdlg_images = 0x7f020005;
	public final static int fdlg_unknown = 0x7f020006;
	public final static int fdlg_void = 0x7f020007;
	public final static int fdlg_folder_back = 0x7f020004;
	public final static int fdlg_folder = 0x7f020003;

	public final static int sdlg_android_gallery = 0x7f020019;
	public final static int sdlg_my_sd_card = 0x7f02001b;
	public final static int sdlg_network = 0x7f02001c;
	public final static int sdlg_pri_gallery = 0x7f02001d;
	public final static int sdlg_pub_gallery = 0x7f02001e;
	/**
	 * Sorting the names alphabetically puts the values in ascending order. For example,
	 * sdlg_appicon (0x7f02001a) comes before sdlg_my_sd_card (0x7f02001b) in value, even though it
	 * is declared after it.
	 */
	public final static int sdlg_appicon = 0x7f02001a;
	public final static int main_dialog_style = 0x7f020018;

    public final static int image_splash = 0x7f020016;
    public final static int tx_refresh = 0x7f020025;
    public final static int tx_full_hd = 0x7f020024;

    public final static int icon_vt_app = 0x7f020014;
    public final static int share_facebook = 0x7f02001f;
    public final static int share_generic = 0x7f020020;
    public final static int share_google_plus = 0x7f020021;
    public final static int share_twitter = 0x7f020022;


}
