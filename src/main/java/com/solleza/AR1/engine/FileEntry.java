/*
 * Describes one file or directory for a listing: its path, a display label and a set of flag bits,
 * with fields for pixel dimensions and loading state.
 */
package com.solleza.AR1.engine;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.io.File;

public class FileEntry
{
     public String path;
     public String label;
     public long   size;
     /**
      * Value 1 marks a directory, 2 a regular file, 0x10 a name ending in xmlppv and 8 any other
      * file; describe ORs these bits in.
      */
     public long   flags = 0;
     public long   width,height;
     public int    loadCount;
     public int    quality;
     public int    kind  = 0;

     public FileEntry()
     {
        loadCount = 0;
        quality   = 10;
     }

     /**
      * For a file, the label gets its size in megabytes with two decimals, so 3145728 bytes adds '
      * (3.00 MBytes)', with the decimal mark following the default locale. For a directory, the
      * label is wrapped in brackets and size is left unchanged.
      */
     public void describe(String aPath, File fileObj)
     {
        path = aPath;

        label = aPath;
        if (fileObj.isFile())
        {
           size = fileObj.length();
           label += " (" + String.format("%1.2f", fileObj.length() / (1024.0 * 1024.0)) + " MBytes)";
           flags |= 2L; // regular file
           if (aPath.toLowerCase().endsWith("xmlppv"))
                flags |= 0x10L;
           else
                flags |= 8L;
        }
        else
        {
           label = "[" + label + "]";
           flags |= 1L; // directory
        }
        height = 0;
        width  = 0;
        if (flags == 2L)
        {
           String params = null;
           try {
              params = MPGLGE.nativeActivateRoutine(1000, fileObj.getCanonicalPath());
           }
           catch (Exception any) {}
           width = MPGLGE.getLongParam(params,"PW",0);
           height= MPGLGE.getLongParam(params,"PH",0);
           if (width > 0 && height > 0)
              label += "  (" + width + "px X " + height +"px)";
        }
     }	
}
