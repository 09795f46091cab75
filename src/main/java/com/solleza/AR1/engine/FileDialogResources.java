/*
 * Groups public integer constants for file-dialog images and a dialog style. As static final
 * primitives, they are inlined into the code that reads them.
 */
package com.solleza.AR1.engine;

public final class FileDialogResources {
	public static final int fdlg_alert = 2130837506; // 0x7f020002
	public static final int fdlg_folder = 2130837507; // 0x7f020003
	public static final int fdlg_folder_back = 2130837508; // 0x7f020004
	public static final int fdlg_images = 2130837509; // 0x7f020005
	public static final int fdlg_unknown = 2130837510; // 0x7f020006
	public static final int fdlg_void = 2130837511; // 0x7f020007
	public static final int main_dialog_style = 2130837528; // 0x7f020018

}
