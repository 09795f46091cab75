package com.solleza.apps.release.panpro;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solleza.apps.gallery.ViewerActivity;

public class PAN360PRO extends ViewerActivity {
    View overlay = null;

    @Override
    public synchronized View getOverlayView() {
        // A null lookup result is not cached, so calls made before the layout is set retry the
        // lookup later.
        if (null != overlay)
            return overlay;
        overlay = findViewById(com.solleza.apps.release.panpro.R.id.idOverlay);
        return overlay;
    }

    @Override
        protected boolean attachOverlayView() {
            return false;
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view
        setContentView(com.solleza.apps.release.panpro.R.layout.activity_pan360_pro);
        //logo and status
        setLogoAndStatus("PPV360HD PRO","Professional Panoramic photo Viewer HH");
    }

    public PAN360PRO() {
        setSessionName("PPV360HD-P4");
        pendingText = "com.solleza.apps.release.panpro";
    }



    @Override
    public synchronized void setContentView(View contentView) {

        if (contentView == glHolder.getSurfaceView() || contentView == advancedSettingsDialog.getContentView())
        {
            //Advance Settings and the GL view to be added underneath
            RelativeLayout layout =(RelativeLayout) findViewById(com.solleza.apps.release.panpro.R.id.main_layout_content);
            // Index 0 puts the view first among the existing children, so it draws underneath
            // them and the overlay stays on top; any other view replaces the whole content as
            // usual.
            layout.addView(contentView,0);
        }
        else
            super.setContentView(contentView);
    }
}
