/*
 * Main Android activity that connects the user interface with the MPGLGE engine. The engine
 * reports events to handleEvent as a name plus a parameter string, and the activity answers by
 * showing dialogs, sharing files or updating the private gallery list. Commands go back to the
 * engine through MPGLGE.sendCommand, as strings built from buildParam pairs. onQueryIntent turns
 * an incoming SEND or VIEW intent into an OPENFILE or OPENURL command, or sends NOOPEN when
 * nothing could be opened. initialFilePath is read from shared preferences in onCreate and written
 * back in onPause, so it survives between runs.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.system.StorageUtils;
import com.solleza.share.ShareIntent;
import com.solleza.share.ShareTextIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ViewerActivity extends com.solleza.AR1.engine.MainActivity {

	/**
	 * Each id is also passed as the menu order value, so items appear sorted by these numbers
	 * rather than by the order they are added.
	 */
	private int menuLoadId=1,menuHelpId=2,menuSettingsId=3, menuExitId=4,menuBuyProId=5,menuRateId=6;
	/**
	 * Used in the store links built by buyPro and getStorePageUrl(true); the share text always
	 * uses the pro link.
	 */
	public static String proPackageName="com.solleza.apps.release.panpro";
	public static String demoPackageName="com.solleza.apps.release.pandemo";
	public final String fileExtension="xmlppv";
	/**
	 * Name of the private preferences file holding the "default_pan_path" entry.
	 */
	public final String prefsName="PAN.GLOBAL.CONFIG";


	public static String publicLibraryUrl="https://panoviewer.example/panopubliclibrary";
	public static String virtualTourUrl="https://panoviewer.example/home/virtualtourapp";
	

	/**
	 * Raw list of PhotoEntry objects. A GALLERY.CLEAR event must create it before GALLERY.ADD or
	 * GALLERY.SHOW use it.
	 */
	ArrayList privateGallery;
	PhotoEntry openedFile;
	/**
	 * Set from TYPE by GALLERY.SHOW, and by GALLERY.CLEAR, which keeps the current value when TYPE
	 * is absent.
	 */
	long galleryType;

	/**
	 * setSessionName combines this value into imageDir.
	 */
	String sessionName;

	/**
	 * The dialog OPEN.DLG.ADVSETT1 last showed, none before it; PAN360PRO compares views with its content view.
	 */
	public AdvancedSettingsDialog advancedSettingsDialog;
	
	
	
	/**
	 * Queries only the DISPLAY_NAME column and reads it from the first row. Returns null when the
	 * query yields no cursor or the column is not found, and closes the cursor before returning.
	 */
	public static String getDisplayName(ContentResolver contentResolver, Uri uri) {int column_index=0; String ret=null;
        Cursor metaCursor = contentResolver.query(uri, new String[] { MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null);
        if (metaCursor != null) {
        	metaCursor.moveToFirst();
        	column_index = metaCursor.getColumnIndex(metaCursor.getColumnNames()[0]);
        	if (column_index>=0) ret=metaCursor.getString(column_index);
        	metaCursor.close();
        }
        return ret;
    }
	
	@Override
	public TextView getStatusView() {
		// The status line is searched only inside the overlay layout; null when that layout is not
		// in the current view.
		RelativeLayout ro=(RelativeLayout) findViewById(IdRes.idOverlay);
		if (ro==null) return null;
		return (TextView) ro.findViewById(IdRes.idStatusLine);
		
	}

	/**
	 * onCreateOptionsMenu adds the "Buy PRO!" item only while this returns true; being protected,
	 * a subclass can change it.
	 */
	protected boolean attachOverlayView() {return true;}
	
	public ViewerActivity() {
		super(1);
		// All three resourceIds slots get the same icon.
		resourceIds[0]= DrawableRes.icon;
		resourceIds[1]= DrawableRes.icon; 
		resourceIds[2]= DrawableRes.icon; 
		appTitle="Panoramic Viewer 360";
		supportEmail="support@panoviewer.example";
		
		galleryType=0;
	}
	
	boolean busy=false;
	
	/**
	 * pendingText serves as the package id in the store link, which is why onOptionsItemSelected
	 * calls this only when pendingText is non-empty. The intent goes to the handler as a message
	 * with what=6, the same route used by buyPro and openVirtualTour.
	 */
	public void rateApp() {
		sendCasMessage("USER_PUSH_RATEAPP");
		Intent browser=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pendingText));
		Message m=Message.obtain();
		m.what=6;
		m.obj=browser;
		handler.sendMessage(m);		
	}
	
	public void selectSourceSize(long publicSize, long privateSize) {
		OpenSourceDialog osd=new OpenSourceDialog(publicSize,privateSize);
		osd.requestShow(this);
	}
	
	public void buyPro() {
		sendCasMessage("USER_PUSH_BUYPRO");
		
		Intent proApp=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+proPackageName));
		
		Message m=Message.obtain();
		m.what=6;
		m.obj=proApp;
		handler.sendMessage(m);		
	}
	public void openVirtualTour() {
		sendCasMessage("USER_PUSH_VT");
		
		Intent vtApp=new Intent(Intent.ACTION_VIEW, Uri.parse(virtualTourUrl));
		
		Message m=Message.obtain();
		m.what=6;
		m.obj=vtApp;
		handler.sendMessage(m);		
	
		
	}			
	/**
	 * After base handling, a non-zero SHARING parameter means mx.obj holds the path of the file to
	 * share, and the same params supply the share details.
	 */
	@Override
	public void onQueryDone(Message mx,String params) { 
		super.onQueryDone(mx,params);
		if (MPGLGE.getLongParam(params,"SHARING",0)!=0) {
			String filePath=(String)mx.obj;
			shareFile(filePath,params);
		}
	}	

	/**
	 * b is kept as initialFilePath, which onPause saves. The type check ignores case, so
	 * "Tour.XMLPPV" is sent as XML and "pan.jpg" as JPG.
	 */
	@Override
	public void onStringPair(String a, String b) {
		initialFilePath=b;
		String type="JPG";
	    if (a.toLowerCase().endsWith(".xmlppv")) type="XML";
	    
        MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "OPENFILE") + MPGLGE.buildParam("FILE",a) + MPGLGE.buildParam("TYPE",type));
	}


	/**
	 * Canonical paths resolve "." and ".." before comparing. The appended separator stops base
	 * "/x/pics" from matching "/x/pics2/a.jpg", and the base folder itself also returns false.
	 * Example: a name of "../a.jpg" resolves to the parent folder and gives false.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException {
		String basePath=new File(base).getCanonicalPath();
		String targetPath=new File(path).getCanonicalPath();
		return targetPath.startsWith(basePath+File.separator);
	}

	/**
	 * Copies in 10000-byte chunks. On any failure it logs, leaves whatever was written and returns
	 * false; the finally block closes both streams even after an early exception.
	 */
	boolean copyStreamToFile(String tpath,InputStream inputStream) {
		int count;
		
        FileOutputStream outputStream=null;
        
        
        byte[] data=new byte[10000];
    	try {
			outputStream=new FileOutputStream(tpath);
			// Only count bytes are written, because the final read can fill just part of the
			// 10000-byte buffer.
			while((count=inputStream.read(data)) != -1) {outputStream.write(data, 0, count);}
			outputStream.flush();
			outputStream.close();
			return true;
        } catch(Exception ex) {
        	logWarning("Unable to open content of file "+tpath,false);
        	MPGLGE.logError("Unable to open content", ex, false);
        }  finally {
        	if (outputStream!=null)
				try {
					outputStream.close();
				} catch (Exception e) {}
			try {
				inputStream.close();
			} catch (Exception e) {}
        }
        return false;
	}

	/**
	 * Uses this activity's icon and passes an empty string as the last argument.
	 */
	public void showAlert(String title,String text,String bname) {
		showAlert(this, getIconId(), title, text, bname, "");
	}
	
	/**
	 * URL.getPort() is -1 when the URL names no port, so PORT may be "-1". getRef() is null
	 * without a fragment, which gives an empty FRAGM.
	 */
	void openUrl(URL url,String string) {
		
		String cmd=MPGLGE.buildParam("MSG","OPENURL");
		cmd+=MPGLGE.buildParam("HOST",url.getHost());
		cmd+=MPGLGE.buildParam("PORT",""+	url.getPort());
		cmd+=MPGLGE.buildParam("PATH",url.getPath());
		
		cmd+=MPGLGE.buildParam("VALUE",string);
		// MODE ONSTARTUP and FRAGM are what set this command apart from the one sendOpenUrl
		// builds.
		cmd+=MPGLGE.buildParam("FRAGM",url.getRef())+MPGLGE.buildParam("MODE","ONSTARTUP");
		MPGLGE.sendCommand(cmd);		
	}
	/**
	 * Returns null when the provider has no DATA column, so the content is copied instead. Only the
	 * first row is read.
	 */
	public String getPathFromUri(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        
        int column_index;
        
        column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return column_index < 0 ? null : cursor.getString(column_index);
    }	
	
	

	@Override
	public void handleEvent(String ev,String params) {
		
		// The checks before GALLERY.SHOW are independent ifs. From GALLERY.SHOW on, an else-if
		// chain ends in super.handleEvent, so events handled only by the earlier ifs, such as
		// OPEN.DLG.ADVSETT1 or SHOW.HELP.AIB, are also passed to the base class.
		if (ev.equalsIgnoreCase("OPEN.DLG.ADVSETT1")) {
			AdvancedSettingsDialog osd=advancedSettingsDialog=new AdvancedSettingsDialog();
			osd.loadSettings(params);
			osd.requestShow(this);
		}		
		if (ev.equalsIgnoreCase("FILE.SHARE")) {
			String file=MPGLGE.findParam(params, "FILE", "");
			shareImage(file);
		}		
		if (ev.equalsIgnoreCase("SHOW.ABOUT.ONE")) {
			// Any EX value above zero is passed to the dialog as true.
			long exitState=MPGLGE.getLongParam(params, "EX", 0);
			String proTxt=MPGLGE.findParam(params, "PROTXT", "");
			String proTl=MPGLGE.findParam(params, "PROTL", "");
			
			RateAppDialog rad=new RateAppDialog(exitState>0,proTl,proTxt);
			rad.requestShow(this);
		}
		if (ev.equalsIgnoreCase("TAG.EDIT")) {
			TagEditDialog ted=new TagEditDialog();
			ted.tagType=MPGLGE.getLongParam(params, "OBJTYPE", 0);
			ted.title=MPGLGE.findParam(params,"TITLE","");
			ted.description=MPGLGE.findParam(params,"DESCR","");
	
			ted.requestShow(this);
			
		}
		if (ev.equalsIgnoreCase("FILE.OPEN")) {
			// PhotoEntry is built from the whole parameter string; FILE.NEW sets it back to null.
			openedFile=new PhotoEntry(params);
		}		
		if (ev.equalsIgnoreCase("PHOTO.SET.PARAMS")) {
			
			ViewParams vp=new ViewParams();
			vp.loadParams(params);
			
			ManualSettingsDialog msd=new ManualSettingsDialog(vp);
			msd.radiosEnabled=true;
			msd.requestShow(this);
		}
		if (ev.equalsIgnoreCase("FILE.NEW")) {
			openedFile=null;
		}		
		if (ev.equalsIgnoreCase("PHOTO.SELECT.SOURCE")) {
			selectSourceSize(MPGLGE.getLongParam(params,"PUBSIZE",0),MPGLGE.getLongParam(params,"PRISIZE",0));
		}
		if (ev.equalsIgnoreCase("QUERY.JPGFILE")) {
			String root=MPGLGE.findParam(params,"DIR","");
			openFilePicker(root,-1);
		}
		
		if (ev.equalsIgnoreCase("GALLERY.SHOW")) {
			// When the gallery is empty, no dialog opens; the alert explains why, and
			// GALLERY.ABORT tells the engine the gallery was not shown.
			if (privateGallery.size()==0) {
				showAlert(this,DrawableRes.icon, "Private Gallery empty", "Your private gallery is empty.\n\nAll your images you have previously viewed (from the Internet or from your sd-card) are collected in your private gallery, so that when you want to review their reopening will take a very short time (a few seconds).\n\nTry to load images from your sd-card (local storage) or from the Internet.", "OK", "");
				MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.ABORT"));
			} else {
				galleryType=MPGLGE.getLongParam(params,"TYPE",0);
				PhotoGalleryDialog pgd=new PhotoGalleryDialog(privateGallery,"Galleria Privata",(int)galleryType);
				pgd.requestShow(this);
			}
		} else
		if (ev.equalsIgnoreCase("DLG.FAST.IMG.SETUP")) {
			PhotoEntry localSelectedPanorama=new PhotoEntry(params);
			
			FastImageSetupDialog isud=new FastImageSetupDialog(localSelectedPanorama);
			isud.requestShow(this);
		} else
		if (ev.equalsIgnoreCase("OPEN.BUY.PRO")) {
			buyPro();
		} else {
		
			if (ev.equalsIgnoreCase("SHOW.HELP.AIB")) {
				new HelpDialog().requestShow(this);
			}	
			if (ev.equalsIgnoreCase("ABOUT.SHOW")) {
	    		AboutDialog aboutDialog=new AboutDialog();
	    		aboutDialog.aboutInfo=MPGLGE.findParam(params,"SW","");
	    		aboutDialog.imageInfo=MPGLGE.findParam(params,"PH","");
	    		// The three parts are joined without separators.
	    		aboutDialog.deviceInfo=MPGLGE.findParam(params,"DV","")+MPGLGE.findParam(params,"BITMAPS","")+MPGLGE.findParam(params,"EGL","");
	    		aboutDialog.mpglgeInfo=MPGLGE.findParam(params,"MP","");
	    		aboutDialog.helpText=MPGLGE.findParam(params,"HP","");
	    		aboutDialog.historyInfo=MPGLGE.findParam(params,"HS","");
	    		aboutDialog.helpTitle="";
	    		aboutDialog.helpUrl=MPGLGE.findParam(params,"HURL","");
	    		
	    		// The memory report is appended after the engine-supplied text.
	    		aboutDialog.mpglgeInfo+=StorageUtils.getMemoryReport(this);
	    		aboutDialog.requestShow(this);  
			} else
			if (ev.equalsIgnoreCase("TAG.LIST")) {
				// Scans TITLE0 to TITLE19 and packs the titles found into consecutive slots,
				// keeping each one's original index. Example: N=2 with TITLE0="Door" and
				// TITLE3="Hall" gives labels "1: Door" and "2: Hall" with indices 0 and 3.
				int tagn=(int)MPGLGE.getLongParam(params,"N",0);
				if (tagn>0) {
					TagListDialog tld=new TagListDialog(tagn);
					int j=0;
					// Stops after TITLE19, or as soon as N titles have been collected.
					for (int i=0;i<20 && j<tagn;i++) {
						String tl=MPGLGE.findParam(params,"TITLE"+i,"no-found");
						// A title returned with the "no-found" default is skipped, and its slot
						// number is not used.
						if (tl!="no-found") {
							tld.labels[j]=""+(j+1)+": "+tl;
							tld.indices[j]=i;
							j++;
						}
					}
					tld.requestShow(this);					
				}
			} else
			if (ev.equalsIgnoreCase("GALLERY.CLEAR")) {
				galleryType=MPGLGE.getLongParam(params,"TYPE",galleryType);
				// Replaces the list, so all earlier entries are dropped and GALLERY.ADD starts
				// filling an empty one.
				privateGallery=new ArrayList();
			} else
			if (ev.equalsIgnoreCase("GALLERY.ADD")) {
				PhotoEntry g=new PhotoEntry();
				g.loadFromString(params);
				privateGallery.add(g);
			} else 
			super.handleEvent(ev, params);
		}
	}
 
	/**
	 * true gives the pro listing, false the demo listing.
	 */
	public String getStorePageUrl(boolean pro) {
		if (pro) return("https://play.google.com/store/apps/details?id="+proPackageName);
		return ("https://play.google.com/store/apps/details?id="+demoPackageName);
	}

	/**
	 * Hands imgPath to shareImage and always returns false.
	 */
	public boolean shareFile(String imgPath,String params) {
		
		Uri imgUri = Uri.fromFile((new File(imgPath)));
		String note=MPGLGE.findParam(params, "TEXT","");
		String originalLink=MPGLGE.findParam(params, "FRAG","");
		String link=MPGLGE.findParam(params, "LINK","");
		String downloadLink=MPGLGE.findParam(params, "DWNLINK","");
		
		if ((originalLink!=null) && (link!=null)) {
			downloadLink+=(originalLink.length()>0?("#"+originalLink):"");
		}
		shareImage(imgPath);
		return (false);
	}


	/**
	 * Each view is updated only if it is present in the current layout.
	 */
	public void setLogoAndStatus(String logoString, String statusString) {
		TextView lv=(TextView) findViewById(IdRes.idLogoView);
		if (lv!=null) lv.setText(logoString);
		TextView stv=(TextView) findViewById(IdRes.idStatusLine);
		if (stv!=null) stv.setText(statusString);
	}
	/**
	 * Example: session "trip" gives imageDir = root + "/MPGLGE/trip/pictures". appCacheDir does
	 * not depend on the session. onQueryIntent copies content files into imageDir.
	 */
	public void setSessionName(String sessionNameV) {
		sessionName=sessionNameV;
		imageDir=getStorageRoot()+"/MPGLGE/"+sessionName+"/"+"pictures";
		appCacheDir=getStorageRoot()+"/MPGLGE/PPV360IMGS";
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return super.handleMessage(msg);
	}
	
	/**
	 * The extension test ignores case.
	 */
	public boolean isXmlPanorama(String imgPath) {
		return imgPath.toLowerCase().endsWith(".xmlppv");
	}
	/**
	 * An XML panorama is shared as a ShareTextIntent carrying the file URI, an empty link and
	 * extra help text. Any other file goes out as an ACTION_SEND intent with the file as
	 * EXTRA_STREAM. The same flags are then set on whichever intent was built, and
	 * AppChooserDialog lets the user pick the target app.
	 */
	public void shareImage(String imgPath) {
		ShareIntent shareThisImage;
		String baseText="\n" +
        		"-------------------------------------------------\n"+
        		"Use PPV360HD App to view this Panorama on your device\n"+
        		"Download it from:\n "+
        		getStorePageUrl(true)+"\n"; 
		
		if (isXmlPanorama(imgPath)) {
			baseText="\n" +
	        		"-------------------------------------------------\n"+
	        		"Use PPV360HD App to view this Panorama on your device\n"+
	        		"Download it from:\n "+
	        		getStorePageUrl(true)+"\n"+ 
	        		"If you have any trouble, open PPV360HD and use its internal File Open to select the file.\n";
			Uri imgUri = Uri.fromFile((new File(imgPath)));
			String mainLink="";

			shareThisImage=new ShareTextIntent(imgUri, mainLink, baseText);
		} else {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "View this panorama with PPV360HD");
			Uri sadd=Uri.parse("file://"+imgPath);
			emailIntent.putExtra(Intent.EXTRA_STREAM, sadd);
			emailIntent.putExtra(Intent.EXTRA_TEXT, baseText);
			// The MIME type is image/png for every non-XML file, whatever its actual format.
			emailIntent.setType("image/png");
			
			shareThisImage = new ShareIntent(emailIntent);
		}
		
		shareThisImage.getIntent().setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		AppChooserDialog acd=new AppChooserDialog(this,shareThisImage);
		acd.title="Select image sharing destination";
		acd.show();
		
	}
	
	
	
	
	/**
	 * Builds the same fields as openUrl without FRAGM or MODE. A malformed string makes the URL
	 * constructor throw; the exception is caught and nothing is sent.
	 */
	public void sendOpenUrl(String url) {
		URL inUrl=null;
		try {
			inUrl=new URL(url);
			String cmd=MPGLGE.buildParam("MSG","OPENURL");
			cmd+=MPGLGE.buildParam("HOST",inUrl.getHost());
			cmd+=MPGLGE.buildParam("PORT",""+inUrl.getPort());
			cmd+=MPGLGE.buildParam("PATH",inUrl.getPath());
			
			cmd+=MPGLGE.buildParam("VALUE",url);
			MPGLGE.sendCommand(cmd);
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	public void onQueryIntent() {
		super.onQueryIntent();
		// Stays false unless a branch sends an open command; a false value leads to NOOPEN at the
		// end.
		boolean success=false;
		Intent intent=getIntent();
		String action=intent.getAction();
		String type=intent.getType();
		Bundle extras=intent.getExtras();
		String scheme=intent.getScheme();
		if ((intent!=null) && (action!=null)) {
			if (action.equals(Intent.ACTION_SEND)) {
				try {
					// A null type or null extras throws inside this try; the error is logged and
					// success stays false.
					if ((type.startsWith("image/")) && 
						(extras.containsKey(intent.EXTRA_STREAM))) {

						Uri imgUri=(Uri)intent.getParcelableExtra(intent.EXTRA_STREAM);
						if (imgUri!=null) { 
						    // Only a provider that returns a DATA path leads to OPENFILE; without
						    // one, this branch sends nothing.
						    String realPath=getPathFromUri(imgUri);
						    if ((realPath!=null) && (realPath.length()>0)) {
						    	
						    	String cmd=MPGLGE.buildParam("MSG","OPENFILE");
						    	cmd+=MPGLGE.buildParam("FILE",realPath);
								MPGLGE.sendCommand(cmd);
								success=true;
						    }
						}
					}
				} catch (Exception e) {
					MPGLGE.logError(Intent.ACTION_SEND, e, false);
				}
			}
			if (action.equals(Intent.ACTION_VIEW)) {
				if (scheme.equals("file")) {
					String fpath="";
					fpath=intent.getDataString();
					if (fpath.startsWith("file://")) {
						fpath=Uri.decode(fpath.substring(7,fpath.length()));
						String cmd=MPGLGE.buildParam("MSG","OPENFILE");
						cmd+=MPGLGE.buildParam("FILE",fpath);
						MPGLGE.sendCommand(cmd);
						
						success=true;
					} else {
						logWarning("Unable to file '"+fpath + "'",false);
			        	MPGLGE.logError("Unable to open file", null, false);
					}
				}
				
				if (scheme.equals("content")) {
					String realPath=getPathFromUri(intent.getData());
					
					// This path is taken when the provider gives no DATA path.
					if (realPath==null) {
						// no file path available: copy the content into the image folder
						Uri dataUri=getIntent().getData();
						String contentName=null;
						
						contentName=getDisplayName(getContentResolver(),dataUri);
						
				        
						try {
				        	realPath=imageDir+"/"+contentName;
				        	// Rejects a display name whose path resolves outside imageDir, for
				        	// example one containing "..".
				        	if (!isInsideFolder(imageDir,realPath)) {
				        		throw new IOException("Invalid file name '"+contentName+"'");
				        	}
				        	// The folder is created before copying, since FileOutputStream does
				        	// not create missing parent folders.
				        	new File(imageDir).mkdirs();
							if (!copyStreamToFile(realPath,getContentResolver().openInputStream(getIntent().getData())))
								throw new IOException("Unable to copy '"+contentName+"'");
						} catch (Exception e) {
							logWarning("Unable to file '"+contentName + "'",false);
				        	MPGLGE.logError("Unable to open file", null, false);
				        	// After a failure the bare display name is still sent as FILE; a null
				        	// name falls through to the error branch below.
				        	realPath=contentName;
						}
					}
				    if ((realPath!=null) ) {
				    	
				    	String cmd=MPGLGE.buildParam("MSG","OPENFILE");
				    	cmd+=MPGLGE.buildParam("FILE",realPath);
				    	// Of the file-opening commands in this method, only this content branch
				    	// adds MODE ONSTARTUP.
				    	cmd+=MPGLGE.buildParam("MODE","ONSTARTUP");
						MPGLGE.sendCommand(cmd);
						success=true;
				    } else {
			        	logWarning("Unable to open content",false);
						MPGLGE.logError("Unable to open content", null, false);
			        }
				}
				
				// http opens at once. https first shows an alert, and the URL is opened only when
				// the user presses Ok, through UrlOpenClickListener. success is already true once
				// the alert is shown, so NOOPEN is not sent.
				if (scheme.equals("http") || scheme.equals("https")) {	
					URL inUrl=null;
					String url="null";
					try  {
						// A malformed data string throws here and skips both the alert and
						// openUrl.
						inUrl=new URL(intent.getDataString());
						url=intent.getDataString();
						if (scheme.equals("https")) {
							AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
							alertDialogBuilder.setTitle("Https protocol not supported");
							alertDialogBuilder.setMessage(
									"The URL use https protocol, but it's not supported. "
									+ "PPV360HD will try to access the URL using the http protocol instead (Note that most sharing services use both protocols to access the same resource).");
							alertDialogBuilder.setIcon(getIconId());
							
							alertDialogBuilder.setPositiveButton("Ok",new UrlOpenClickListener(this,inUrl,url));
			            	
			            	AlertDialog alertDialog=alertDialogBuilder.create();
			            	alertDialog.show();
					    } else {
					    	openUrl(inUrl,url);
					    }
						success=true;
					} catch (Exception e) {
			        	logWarning("Unable to openURL",false);
						MPGLGE.logError("Unable to open URL", e, false);
					}
				} 				
			}
			// Also reached for any action other than SEND or VIEW, as long as the action is
			// non-null.
			if (!success) {
		    	String cmd=MPGLGE.buildParam("MSG","NOOPEN");
		    	MPGLGE.sendCommand(cmd);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.main);
		// Keeps the screen on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SharedPreferences globalConfig=getSharedPreferences(prefsName,MODE_PRIVATE);
		// The default is an empty string when nothing was saved.
		initialFilePath=globalConfig.getString("default_pan_path","");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Notifies the engine with code 1201 before the menu is built; onOptionsMenuClosed sends
		// 1202.
		MPGLGE.nativeDispatch(1201, 0, 0, 0f, 0f);
		
		// Sorted by the order values, the menu reads Load Image (1), Help (2), Settings (3), Exit
		// (4), Buy PRO! (5), RATE (6).
		menu.add(0,menuLoadId,menuLoadId,"Load Image");
		menu.add(0,menuHelpId,menuHelpId,"Help");
		menu.add(0,menuSettingsId,menuSettingsId,"Settings");
		menu.add(0,menuRateId,menuRateId,"RATE");		
		if (attachOverlayView()) menu.add(0,menuBuyProId,menuBuyProId,"Buy PRO!");
		menu.add(0,menuExitId,menuExitId,"Exit");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// The first four items return true without calling the base class. Buy PRO and RATE fall
		// through to super, and its result is returned.
		boolean result=true;
		
		
		if (item.getItemId()==menuLoadId) {
			MPGLGE.nativeDispatch(4150, 0, 0, 0f, 0f);
		} else
		if (item.getItemId()==menuSettingsId) {
			MPGLGE.nativeDispatch(4026,0,0,0f,0f);
		} else
		if (item.getItemId()==menuHelpId) {
			MPGLGE.nativeDispatch(24001,0,0,0f,0f);
		} else	
		if (item.getItemId()==menuExitId) {
			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "USER.EXIT.REQUEST"));		
		} else {
			if (item.getItemId()==menuBuyProId) {
				buyPro();
			}
			// RATE runs only when pendingText is non-empty, since it forms the package id in the
			// store link.
			if (item.getItemId()==menuRateId && pendingText!=null && pendingText.length()!=0) rateApp();
			result= super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		MPGLGE.nativeDispatch(1202, 0, 0, 0f, 0f);			
	}
	
	@Override
	protected void onPause() {
		SharedPreferences globalConfig=getSharedPreferences(prefsName,MODE_PRIVATE);
		SharedPreferences.Editor editor=globalConfig.edit();
		// commit writes synchronously, so the path is stored before the activity is paused.
		editor.putString("default_pan_path",initialFilePath);
		editor.commit();
		super.onPause();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
        // When no storage root is found, an unrecoverable error is reported, and the message
        // itself shows the missing root as null.
        if(getStorageRoot() == null) {
            logErrorDetail("Unrecoverable error: unable to find storage usable to write app data.\n" +
                "Please insert a working sdcard and restart application (ext storage: "+ getStorageRoot() +")",
                    null, true, true, true, true);
        }		
	}
}
