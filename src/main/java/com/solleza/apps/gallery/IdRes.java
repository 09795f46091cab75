/*
 * Int constants, 205 of them, that use each value from 0x7f0a0001 (mainLayout) to 0x7f0a00cd
 * (tvAllert) exactly once, so no two names compare equal. Every value begins with 0x7f0a, while
 * the sibling classes use 0x7f02, 0x7f03 and 0x7f05, so an IdRes value never equals one of theirs.
 * As compile-time constants they can be switch case labels. The compiler also copies them into
 * every class that refers to them, so a changed value only takes effect in classes that are
 * rebuilt.
 */
package com.solleza.apps.gallery;

public final class IdRes
	{
		/**
		 * PORT is declared first, out of name order. Its value 0x7f0a0095 places it between SVR
		 * (0x94) and AbsoluteLayout01 (0x96).
		 */
		public final static int PORT = 0x7f0a0095;
		public final static int AbsoluteLayout01 = 0x7f0a0096;
		public final static int Button01 = 0x7f0a009f;
		public final static int Button02 = 0x7f0a00a0;
		public final static int CMDEditText01 = 0x7f0a00ad;
		public final static int CMDTextView01 = 0x7f0a00ac;
		public final static int CmdOld1 = 0x7f0a00af;
		public final static int CmdOld2 = 0x7f0a00b1;
		public final static int EditText01 = 0x7f0a0098;
		public final static int EditText02 = 0x7f0a009a;
		public final static int EditText03 = 0x7f0a009c;
		public final static int EditText04 = 0x7f0a009e;
		/**
		 * UN, txtPW, PW, txtSVR, SVR and PORT hold the consecutive values 0x7f0a0090 to
		 * 0x7f0a0095, in that order.
		 */
		public final static int PW = 0x7f0a0092;
		public final static int ProgressBar01 = 0x7f0a00b5;
		public final static int RadioButton1 = 0x7f0a0021;
		public final static int RadioButton2 = 0x7f0a0022;
		public final static int RadioGroup1 = 0x7f0a0020;
		public final static int RelativeLayout01 = 0x7f0a0013;
		public final static int RelativeLayout02 = 0x7f0a0017;
		public final static int SVR = 0x7f0a0094;
		public final static int ScrollView01 = 0x7f0a00a9;
		/**
		 * TextView01 to TextView04 alternate with EditText01 to EditText04 in value, one after the
		 * other from 0x7f0a0097 to 0x7f0a009e.
		 */
		public final static int TextView01 = 0x7f0a0097;
		public final static int TextView02 = 0x7f0a0099;
		public final static int TextView03 = 0x7f0a009b;
		public final static int TextView04 = 0x7f0a009d;
		public final static int UN = 0x7f0a0090;
		/**
		 * From here the names run roughly in String.compareTo order, where uppercase letters sort
		 * before lowercase, so btCMDOld01 precedes btnAboutBuyPro. The values do not follow:
		 * author is 0x7f0a00c0 while the next line is 0x7f0a00b0.
		 */
		public final static int author = 0x7f0a00c0;
		public final static int btCMDOld01 = 0x7f0a00b0;
		public final static int btCMDOld02 = 0x7f0a00b2;
		public final static int btContactUs = 0x7f0a0008;
		public final static int btInfoAbout = 0x7f0a0003;
		public final static int btInfoDevice = 0x7f0a0004;
		public final static int btInfoHelp = 0x7f0a0006;
		public final static int btInfoHistory = 0x7f0a0007;
		public final static int btInfoImage = 0x7f0a0002;
		public final static int btInfoMPGLGE = 0x7f0a0005;
		public final static int btOk = 0x7f0a00ae;
		public final static int btPCancel = 0x7f0a0047;
		public final static int btPOk = 0x7f0a0046;
		public final static int btSendMsg = 0x7f0a00ba;
		public final static int btnAboutBuyPro = 0x7f0a0014;
		public final static int btnAboutClose = 0x7f0a001e;
		public final static int btnAboutMoreInfo = 0x7f0a001b;
		public final static int btnAboutRateApp = 0x7f0a0016;
		public final static int btnAccept = 0x7f0a0024;
		public final static int btnCancel = 0x7f0a0038;
		public final static int btnDefault = 0x7f0a0025;
		public final static int btnEdit = 0x7f0a00c9;
		public final static int btnExport = 0x7f0a00cc;
		public final static int btnGalleryOk = 0x7f0a00c8;
		public final static int btnMaybeLater = 0x7f0a001d;
		public final static int btnMoreOpts = 0x7f0a0026;
		public final static int btnNever = 0x7f0a001c;
		public final static int btnOk = 0x7f0a0037;
		public final static int btnRefresh = 0x7f0a00bc;
		public final static int btnRemove = 0x7f0a00cb;
		public final static int btnReset = 0x7f0a0039;
		public final static int btnUnload = 0x7f0a00ca;
		public final static int btnYourApp = 0x7f0a001a;
		public final static int button1 = 0x7f0a0082;
		public final static int button2 = 0x7f0a0083;
		public final static int cbAutoHideMenu = 0x7f0a0061;
		public final static int cbAutoScroll = 0x7f0a005a;
		public final static int cbCOMP = 0x7f0a007c;
		public final static int cbDBG = 0x7f0a007a;
		public final static int cbDSRM = 0x7f0a0056;
		public final static int cbDisableAutoFOV = 0x7f0a0032;
		public final static int cbEnableMultiThread = 0x7f0a004d;
		public final static int cbEnablePreview = 0x7f0a004a;
		public final static int cbExpert = 0x7f0a0053;
		public final static int cbHideLogoIcon = 0x7f0a005f;
		public final static int cbKinetic = 0x7f0a0050;
		public final static int cbNZC = 0x7f0a0071;
		public final static int cbRGB888 = 0x7f0a0058;
		public final static int cbReset = 0x7f0a007e;
		public final static int cbSOT = 0x7f0a0078;
		public final static int cbSendDebugInfo = 0x7f0a0064;
		public final static int cbViewDbgInfo = 0x7f0a00b8;
		public final static int cbViewJPEGInfo = 0x7f0a0076;
		public final static int checkBox1 = 0x7f0a00ab;
		public final static int copyright = 0x7f0a00c5;
		public final static int desc = 0x7f0a00c3;
		public final static int descr = 0x7f0a0048;
		/**
		 * dbginfo sits out of name order after desc and descr. Its value 0x7f0a00c7 is far from
		 * both desc (0xc3) and descr (0x48).
		 */
		public final static int dbginfo = 0x7f0a00c7;
		public final static int edDbgInfo = 0x7f0a00b9;
		public final static int edDescription = 0x7f0a0089;
		public final static int edFOVH = 0x7f0a0033;
		public final static int edFOVV = 0x7f0a0035;
		public final static int edGPSEle = 0x7f0a0045;
		public final static int edGPSLat = 0x7f0a0043;
		public final static int edGPSLon = 0x7f0a0044;
		public final static int edNadir = 0x7f0a0030;
		public final static int edPAuthor = 0x7f0a003d;
		public final static int edPDesc = 0x7f0a003e;
		public final static int edPImgLink = 0x7f0a003f;
		/**
		 * edPTitle, edPAuthor, edPDesc, edPImgLink, edPWebPage, edPWhere, edPWhen, edGPSLat,
		 * edGPSLon, edGPSEle, btPOk and btPCancel fill the unbroken run 0x7f0a003c to 0x7f0a0047,
		 * in that order.
		 */
		public final static int edPTitle = 0x7f0a003c;
		public final static int edPWebPage = 0x7f0a0040;
		public final static int edPWhen = 0x7f0a0042;
		public final static int edPWhere = 0x7f0a0041;
		public final static int edText = 0x7f0a00b7;
		public final static int edTitle = 0x7f0a0088;
		public final static int edZenith = 0x7f0a002e;
		public final static int editText1 = 0x7f0a0080;
		public final static int editText2 = 0x7f0a0081;
		public final static int errors = 0x7f0a0027;
		public final static int f1 = 0x7f0a000a;
		public final static int frameInfo = 0x7f0a000d;
		public final static int gallery = 0x7f0a00bd;
		public final static int ibOthers = 0x7f0a0018;
		public final static int iab_img = 0x7f0a00a7;
		public final static int iab_label = 0x7f0a00a8;
		public final static int iat_Desc = 0x7f0a00a2;
		public final static int iat_footer = 0x7f0a00a3;
		public final static int idLogoView = 0x7f0a008b;
		public final static int idOverlay = 0x7f0a008a;
		public final static int idStatusLine = 0x7f0a008d;
		public final static int idSubtitle = 0x7f0a008c;
		public final static int idWideAngle = 0x7f0a002c;
		public final static int imLogo = 0x7f0a000e;
		public final static int label1 = 0x7f0a0049;
		public final static int label2 = 0x7f0a004c;
		public final static int label3 = 0x7f0a004f;
		public final static int label4 = 0x7f0a0052;
		public final static int label5 = 0x7f0a0059;
		public final static int label6 = 0x7f0a0063;
		public final static int label7 = 0x7f0a0066;
		public final static int label8 = 0x7f0a007d;
		public final static int labelA0 = 0x7f0a0073;
		public final static int labelA1 = 0x7f0a0060;
		public final static int labelA2 = 0x7f0a0075;
		public final static int labelASS = 0x7f0a005c;
		public final static int labelMSA = 0x7f0a0069;
		public final static int labelNZC = 0x7f0a0070;
		public final static int labelOSDES = 0x7f0a006c;
		public final static int labelcp = 0x7f0a00c4;
		public final static int layout_root = 0x7f0a008f;
		public final static int lbCOMP = 0x7f0a007b;
		public final static int lbDBG = 0x7f0a0079;
		public final static int lbDSRM = 0x7f0a0055;
		public final static int lbHideLogoIcon = 0x7f0a005e;
		public final static int lbOSDText = 0x7f0a006e;
		public final static int lbRGB888 = 0x7f0a0057;
		public final static int lbSOT = 0x7f0a0077;
		public final static int lin_progress_bar = 0x7f0a00b3;
		public final static int linearLayout4 = 0x7f0a00aa;
		public final static int llBuyPro = 0x7f0a0012;
		public final static int llPromo = 0x7f0a0019;
		public final static int llRatePPV = 0x7f0a0015;
		public final static int lvForceLMU = 0x7f0a0074;
		public final static int lvVideoMode = 0x7f0a0067;
		public final static int mainLayout = 0x7f0a0001;
		public final static int photo_homepage = 0x7f0a00be;
		public final static int progressBar1 = 0x7f0a008e;
		public final static int radioGrupWide = 0x7f0a0028;
		/**
		 * rb360 (0x29) has a lower value than rb180 (0x2a), although it is declared after it.
		 * radioGrupWide (0x28) and rbCustom (0x2b) sit on either side of the pair.
		 */
		public final static int rb180 = 0x7f0a002a;
		public final static int rb360 = 0x7f0a0029;
		public final static int rbCustom = 0x7f0a002b;
		public final static int sbASS = 0x7f0a005d;
		public final static int sbFOVH = 0x7f0a0034;
		public final static int sbFOVV = 0x7f0a0036;
		public final static int scrllvwNo1 = 0x7f0a0009;
		public final static int seekBarHorizWide = 0x7f0a002d;
		public final static int seekBarNadir = 0x7f0a0031;
		public final static int seekBarZenith = 0x7f0a002f;
		public final static int sep1 = 0x7f0a000c;
		public final static int spImageWide = 0x7f0a0023;
		public final static int spMSA = 0x7f0a006a;
		public final static int spOSDES = 0x7f0a006d;
		public final static int spOSDText = 0x7f0a006f;
		public final static int spinner = 0x7f0a00b6;
		public final static int table = 0x7f0a00a4;
		public final static int tableLabelRow = 0x7f0a00a6;
		public final static int tableRow2 = 0x7f0a00a5;
		/**
		 * tagType1 to tagType4 take the consecutive values 0x7f0a0084 to 0x7f0a0087, and edTitle
		 * (0x88) and edDescription (0x89) follow them directly.
		 */
		public final static int tagType1 = 0x7f0a0084;
		public final static int tagType2 = 0x7f0a0085;
		public final static int tagType3 = 0x7f0a0086;
		public final static int tagType4 = 0x7f0a0087;
		public final static int text = 0x7f0a00a1;
		public final static int textNZC = 0x7f0a0072;
		public final static int textView1 = 0x7f0a004b;
		public final static int textView2 = 0x7f0a004e;
		public final static int textView3 = 0x7f0a0051;
		public final static int textView4 = 0x7f0a0054;
		public final static int textView5 = 0x7f0a005b;
		public final static int textView6 = 0x7f0a0065;
		public final static int textView8 = 0x7f0a007f;
		public final static int textView9 = 0x7f0a0068;
		public final static int textViewA0 = 0x7f0a0062;
		public final static int title = 0x7f0a00bf;
		/**
		 * tvAllert holds the highest value in the class, so 0x7f0a00ce is the first value above
		 * the list that is not taken here.
		 */
		public final static int tvAllert = 0x7f0a00cd;
		public final static int tvGalleryTitle = 0x7f0a00bb;
		public final static int tvInfo = 0x7f0a001f;
		public final static int tvTime = 0x7f0a00b4;
		public final static int tvTitle = 0x7f0a000b;
		public final static int txAboutApp = 0x7f0a000f;
		public final static int txAboutVer = 0x7f0a0010;
		public final static int txMSA = 0x7f0a006b;
		public final static int txMessageAdd = 0x7f0a0011;
		public final static int txStatus = 0x7f0a003a;
		public final static int txtPW = 0x7f0a0091;
		public final static int txtSVR = 0x7f0a0093;
		public final static int webview = 0x7f0a003b;
		/**
		 * These last three lines are outside name order. Their values, 0x7f0a00c6, 0x7f0a00c2 and
		 * 0x7f0a00c1, still lie inside the shared run without repeating another constant.
		 */
		public final static int photo_ui = 0x7f0a00c6;
		public final static int photo_info = 0x7f0a00c2;
		public final static int wwhere = 0x7f0a00c1;
	}
