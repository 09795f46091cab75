/*
 * Int constants from 0x7f030001 to 0x7f030017, declared in ascending value order, with every value
 * in that range used once. As compile-time constants they are copied into each class that uses
 * them, so a changed value needs those classes rebuilt.
 */
package com.solleza.apps.gallery;

public final class LayoutRes
	{
		public final static int dlg_about = 0x7f030001;
		public final static int dlg_about2 = 0x7f030002;
		public final static int dlg_fast_image_setup = 0x7f030003;
		public final static int dlg_manual_settings = 0x7f030004;
		public final static int dlg_page_viewer = 0x7f030005;
		public final static int dlg_photo_editor = 0x7f030006;
		public final static int dlg_prg_adv_options = 0x7f030007;

		public final static int dlg_query_one = 0x7f030008;

		public final static int dlg_tag_edit = 0x7f030009;
		public final static int layout_start_view = 0x7f03000a;
		public final static int login_dialog = 0x7f03000b;
		public final static int logindlg2 = 0x7f03000c;
		public final static int main = 0x7f03000d;

		public final static int mpglge_layout_icon_action_dlg = 0x7f03000e;
		public final static int mpglge_layout_templates = 0x7f03000f;
		public final static int mpglge_res_cmdprompt = 0x7f030010;
		public final static int mpglge_res_custom_prg_bar = 0x7f030011;
		public final static int mpglge_res_dlg_msg_to_dev = 0x7f030012;
		public final static int mpglge_res_dlg_opengl_issue = 0x7f030013;
		public final static int mpglge_res_file_selector = 0x7f030014;
		public final static int mpglge_res_logindlg2 = 0x7f030015;
		public final static int mpglge_res_main = 0x7f030016;
		/**
		 * This entry holds the highest value, and the 23 constants fill 0x7f030001 upward without
		 * a break, so 0x7f030018 is the next value unused here.
		 */
		public final static int res_dlg_gallery = 0x7f030017;
	}
