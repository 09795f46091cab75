/*
 * Builds crash reports for uncaught exceptions and for errors the app reports itself, saves them
 * as files, posts them to a URL and notifies the native engine. The constructor records the
 * current default uncaught handler and fills a shared attribute map with device details;
 * putAttribute adds more entries, and uncaughtException lists them all in the report header. Each
 * report first goes through buildReportPath, which also sets the timestamp used in the header. It
 * then goes to dispatchReport, which writes, uploads and notifies according to which of the
 * directory and the URL are set. An optional hook can add text and decide whether the previous
 * default handler is called afterwards.
 */
package com.solleza.AR1.engine;

import android.os.Build;
import android.util.Log;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.system.StorageUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashHandler implements Thread.UncaughtExceptionHandler 
{
    /**
     * The handler that was the default when this one was built; uncaughtException passes
     * catastrophic crashes on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    
    private MainActivity engineState;
    
    private String  threadName;
    private String  reportDir;
    private String  reportUrl;
    

    /**
     * Set by each buildReportPath call and printed in the uncaught-exception header, so the path
     * must be built before the header.
     */
    private String  timestamp;
    
    /**
     * Insertion-ordered, so attributes print in the order they were added; access is guarded by
     * locking on the map itself.
     */
    LinkedHashMap attributes;
    
    private CrashReportHook listener = null;
    
    
    
    /**
     * Hash of the last exception reported through uncaughtException, shared by all instances.
     */
    static int lastCrashHash = 0;

    public CrashHandler(String tname, String outDir, String url, MainActivity aState, CrashReportHook listenerHook) 
    {  
    	engineState = aState;
    	threadName  = tname;
    	reportDir   = outDir;
    	reportUrl   = url;
    	listener    = listenerHook;
    	
        // Only read here; this constructor does not install itself as the default handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        attributes = new LinkedHashMap();
        
        synchronized(attributes)
        {
            attributes.put("DEVICE", Build.MODEL);
        	attributes.put("ANDVER", Build.VERSION.RELEASE);
        	attributes.put("BRAND",  Build.BRAND);
        	attributes.put("CPUABI", Build.CPU_ABI);
        	attributes.put("MAN",    Build.MANUFACTURER);
        	attributes.put("BTAGS",  Build.TAGS);
        	attributes.put("BREL",   Build.VERSION.RELEASE);
        	attributes.put("SDKINT", Integer.toString(Build.VERSION.SDK_INT));
        	attributes.put("MEMORY", StorageUtils.getMemoryReport(aState));
        	
        	
        }

   
    }
    
    /**
     * Names the file after the current time with ':', '-', ' ' and '.' turned into '_', so a
     * timestamp of the form yyyy-mm-dd hh:mm:ss.f becomes yyyy_mm_dd_hh_mm_ss_f.cdf under
     * reportDir.
     */
    private String buildReportPath()
    {
        Date now = new Date();
    	timestamp = new Timestamp(now.getTime()).toString();

    	String s = new String(timestamp);
    	s = s.replace(":","_");
    	s = s.replace("-","_");
    	s = s.replace(" ","_");
    	s = s.replace(".","_");

    	
    	String outputPath = reportDir+"/"+s+".cdf";
    	return outputPath;
    }
    
    /**
     * A null or empty reportDir or reportUrl skips that output, but native code is notified with
     * the path every time, even when no file was written.
     */
    private void dispatchReport(String outputPath, String text, boolean die)
    {
    	if (die)
    		text = "Type: CATASTROFIC EXCEPTION\n"+text;
    	
        if (reportDir != null && reportDir.length() > 0)
        	writeReportFile(text, outputPath);	
        if (reportUrl != null && reportUrl.length() > 0)
        	postReport(text, outputPath);
        
        notifyNativeCrash(outputPath, die);
    }
    
    /**
     * Sends the filename and the stacktrace as a UTF-8 form post on the calling thread; failures
     * thrown as IOException are printed and otherwise ignored.
     */
    private void postReport(String stackTrace,String filename)
    {

    	DefaultHttpClient httpClient = new DefaultHttpClient();
    	HttpPost httpPost = new HttpPost(reportUrl);

    	List <NameValuePair> nvps = new ArrayList <NameValuePair> ();
    	nvps.add(new BasicNameValuePair("filename", filename));
    	nvps.add(new BasicNameValuePair("stacktrace", stackTrace));

    	try 
    	{
    		httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
    		httpClient.execute(httpPost);
    	} 
    	catch (IOException e) 
    	{
    		e.printStackTrace();
    	}
    }
    
    private void writeReportFile(String text, String outputPath)
    {
        synchronized (this)
        {
            try
            {
                // Creates the report directory if it is missing; locking on this instance keeps
                // two of its reports from writing at the same time.
                new java.io.File(reportDir).mkdirs();
                BufferedWriter buf = new BufferedWriter(new FileWriter(outputPath));
                buf.write(text);
                buf.flush();
                buf.close();			    
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * A minor error is sent on as non-catastrophic, and a null exception is reported as '[null]';
     * this path never calls the default handler.
     */
    public void reportException(String where, Exception e, boolean minor)
    {
        
    	String outputPath = buildReportPath();
    	String es;
        if (e != null) 
        	es = Log.getStackTraceString(e);
        else
        	es = "[null]";
        
        if (where.length() > 0)
        	dispatchReport(outputPath, "WHERE: "+where+"\n"+es, !minor);
        else
        	dispatchReport(outputPath, es, !minor);
    }


    public void putAttribute(String name, String value)
    {
    	synchronized (attributes)
    	{
    		attributes.put(name, value);
    	}
    }
        
    /**
     * Passes the report path, not its text, to native routine 0 in the parameter format, with GV 1
     * for a catastrophic crash and 0 otherwise; exceptions from the native call are only logged.
     */
    protected void notifyNativeCrash(String crashReport, boolean catastrophic)
    {
    	try
    	{
            String cmd = MPGLGE.buildParam("MSG", "NOTIFY.JAVA.ERROR");
            cmd += MPGLGE.buildParam("TYPE", "CRASH");
            cmd += MPGLGE.buildParam("CR", crashReport);
            cmd += MPGLGE.buildLongParam("GV", catastrophic ? 1 : 0);
            MPGLGE.nativeActivateRoutine(0, cmd);
    	}
    	catch (Exception e)
    	{
            Log.i("**CEH**","Exception rised:");
            e.printStackTrace();
    	}
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e) // The call back that the unhandled exception occurred.  
    {
        boolean catastrophic = true;
        if (lastCrashHash == e.hashCode()) // Same exception seen again: skip the report to avoid loops.  
        {
        	catastrophic = true;
        }
        else
        {
        
        	// Memory status is taken again at crash time, next to the MEMORY value recorded when
        	// the handler was built.
        	attributes.put("MEMSTATUS", StorageUtils.getMemoryReport(engineState));
        	
        	lastCrashHash = e.hashCode();
        	
        	// Must come before the header lines, because it sets the timestamp they print.
        	String outputPath = buildReportPath();
        	
        	StringWriter writer = new StringWriter();
        	PrintWriter pw = new PrintWriter(writer);
        

        	pw.append("Crash Report generated by MPGLGE Engine\n");
        	pw.append("CEH Version: 2\n");
        	pw.append("Thread     : "+threadName+"\n");
        	pw.append("timestamp  : "+timestamp+"\n");
        	pw.append("flags      : "+MainActivity.getState()+","+engineState.glHolder.getState()+","+engineState.getMode()+"\n");
        	pw.append("Attribs list:\n");
        	
        	// Locked so that putAttribute calls from other threads cannot change the map while it
        	// is being iterated.
        	synchronized(attributes)
        	{
        		Set<String> attrSet = attributes.keySet();

        		Iterator<String> iter = attrSet.iterator();
        		while(iter.hasNext())
        		{
        			String key = iter.next();
        			String val = (String) attributes.get(key);
        			pw.append("["+key+"]='"+val+"'\n");

        		}
        	}
        	
        	pw.append("\nFollow exception info:\n");

        	e.printStackTrace(pw);
        	String text = writer.toString();

        	pw.close();    	
        	synchronized(this)
        	{
        		// Without a listener the crash counts as catastrophic. A listener can add text to
        		// the report, and its shouldChainDefault result decides both the report type and
        		// whether the default handler runs.
        		catastrophic = true;  
        		if (listener != null)
        		{
        			String appText = listener.appendReportText(outputPath, text);
        			if (appText != null)
        				text +=  appText;
        			catastrophic = listener.shouldChainDefault();
        		}
        	}
        	dispatchReport(outputPath, text, catastrophic);        	
        }
        // Let's chain the default handler to the application death 
        if (catastrophic)
        	defaultHandler.uncaughtException(t, e);  
    } 
}
