/*
 * Supplies a Gallery with one tile per PhotoEntry: a vertical stack of title, thumbnail and a
 * megapixel/megabyte line. The constructor sizes each thumbnail to a third of the display width
 * and height and reads the tile background from a styled attribute. getView takes the thumbnail
 * from a local file, layered with status, number and sphere badges from the host dialog. Failing
 * that it uses an Android resource id, and failing both it shows a placeholder and sends
 * GALLERY.MAKETHUMB so the engine builds the missing thumbnail.
 */
package com.solleza.apps.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.io.File;

public class GalleryAdapter extends BaseAdapter {

	/**
	 * Supplies the overlay icons and the activity used for error logging.
	 */
	final PhotoGalleryDialog host;	
	
	PhotoGalleryState loader;

    /** The parent context */
    private Context context;      

    /** The entries shown by the gallery. */
    PhotoEntry[] items;

    int thumbWidth;    
    int thumbHeight;
    int backgroundRes;

    public GalleryAdapter(PhotoGalleryDialog _host, Context c, PhotoEntry[] _items) {
    	host = _host;    	
        context = c;        
        items = _items;
        
        loader = new PhotoGalleryState(host);
        
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int sw = d.getWidth();
		int sh = d.getHeight();

		thumbWidth = sw / 3;
		thumbHeight = sh / 3;

		TypedArray attrs = context.obtainStyledAttributes(GalleryStyleable.HelloGallery);
		// Attribute index 0 is the tile background, or 0 if the theme leaves it unset; recycle()
		// hands the TypedArray back after reading.
		backgroundRes = attrs.getResourceId(0, 0);
		attrs.recycle();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup viewGroup) {
    	LinearLayout r = new LinearLayout(context);
    	r.setOrientation(LinearLayout.VERTICAL);
        ImageView v;

        if (reuseView == null) {
            v = new ImageView(context);
        } else {
            v = (ImageView) reuseView;
        }
        
        // The thumbnail comes from a local file, else from an Android resource; otherwise a placeholder is shown and a thumbnail is requested.
        
        PhotoEntry pe = items[i];
        
        boolean done = false;

        // Badge choice: icons[0] when bit 2 is set, else icons[1] when bit 0x100 is clear, else
        // icons[2] when bit 4 is clear; if none applies, layer 1 stays null.
        boolean resHailstone = (pe.flags & 0x100) == 0;
        boolean resThumbsDown = (pe.flags & 4) == 0;
        boolean resThumbsUp = (pe.flags & 2) != 0;

   		if (pe.thumbLocalFile.length() > 0) {
   			File f = new File(pe.thumbLocalFile);
   			if (f.exists() == true) {
	           	try {
	           		Drawable thumb = Drawable.createFromPath(pe.thumbLocalFile);
		            
		        	Drawable[] layers = new Drawable[4];
		        	
		        	 
		        	layers[0] = thumb;

		        	if (resThumbsUp) layers[1] = host.icons[0];
		        	else if (resHailstone) layers[1] = host.icons[1];
		        	else if (resThumbsDown) layers[1] = host.icons[2];

		        	// Layer 2 shows the 1-based position, so item 0 is labelled 1.
		        	layers[2] = new LabelDrawable(host, "" + (i + 1));
		        	
		        	if (pe.isFullSphere() == true) layers[3] = host.icons[3];
		        	else layers[3] = new LabelDrawable(host, "");
		        	
		        	LayerDrawable layerDrawable = new LayerDrawable(layers);
		            // Insets are left, top, right, bottom. With 360x640 tiles (a 1080x1920
		            // display), layer 1 is inset 252 px from the left and 320 px from the bottom,
		            // leaving the top-right 108x320 area. Layer 2 starts 64 px down, and layer 3
		            // keeps the bottom-left 108x320 area.
		            layerDrawable.setLayerInset(1, (int) (thumbWidth * 0.70), 0, 0, (int) (thumbHeight * 0.50));
		        	layerDrawable.setLayerInset(2, 0,  (int) (thumbHeight * 0.1),  0, 0);
		        	layerDrawable.setLayerInset(3, 0, (int) (thumbHeight * 0.50), (int) (thumbWidth * 0.70), 0);
	            
		            v.setImageDrawable(layerDrawable);
		           	done = true;     			           	
	           	} catch (Exception e) {
	           		// A failure leaves done false, so the resource and placeholder fallbacks still
	           		// run.
	           		host.getActivity().logErrorDetail("Error", e, false, true, false, false);
	           	}
   			}
 		}
       	        	
		if (done == false) {
			long resId = pe.androidResource;
			if (resId > 0) {
				v.setImageResource((int) resId);
				done = true;
			}
		}
 		
		if (done == false) {
			v.setImageResource(DrawableRes.image_not_available);
        	// Asks the engine, by item id, to generate the missing thumbnail; the placeholder
        	// stays until the tile is redrawn.
        	MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.MAKETHUMB") + MPGLGE.buildParam("ID", "" + items[i].itemId));
		}

        v.setLayoutParams(new Gallery.LayoutParams(thumbWidth, thumbHeight));
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setBackgroundResource(backgroundRes); 
        
        TextView what = new TextView(context);
        TextView description = new TextView(context);
        description.setText(pe.title);
        description.setGravity(Gravity.CENTER);
        // Megapixels are width times height over one million; megabytes are kilobytes over 1024.
        float pixels = (pe.pixelWidth * pe.pixelHeight) / 1000000L;
        float bytes = pe.sizeKb / 1024L;
        what.setText(pixels + " MPixel - " + bytes + " MBytes");
        what.setGravity(Gravity.CENTER);
        what.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        r.addView(description);
        r.addView(v);
        r.addView(what);
        
        return r;
    }
    
}
