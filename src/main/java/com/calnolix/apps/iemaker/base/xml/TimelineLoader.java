/*
 * Loads a timeline XML file off the main thread and keeps the parsed entries and media list for
 * later reads. load stores the path and listener, then starts a LoadTask. That task calls
 * parseFile in the background and reports the result to the listener. parseFile runs a
 * namespace-aware SAX parse through a new TimelineXmlHandler and copies the handler's section
 * list, media list and version text into this object's fields. getSections and getMedia return
 * null until a parse has succeeded, and after that they return the handler's own lists.
 */
package com.calnolix.apps.iemaker.base.xml;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TimelineLoader
{
	private Context context = null;
	private Handler handler = null;
	
    /**
     * Package-visible so that LoadTask reads the path that load stored.
     */
    String		path = null;
	private ArrayList sections	= null;
	private ArrayList media    	= null;
	private String    versionLabel 		= null;
	private String	  versionLabelAlt 	= null;
	
	/**
	 * Read by LoadTask after parsing; when it is null the result is not reported to anyone.
	 */
	LoadListener      listener = null;

	
	public TimelineLoader(Context context, Handler handler)
	{	
        this.context = context;
        this.handler = handler;
	}
	
	/**
	 * Returns false when the path is not an existing regular file, when the file cannot be opened,
	 * or when anything in the parse throws. In those cases the fields keep their earlier values. A
	 * bad numeric attribute read by the handler also throws, so it ends up in the catch below.
	 */
	final boolean parseFile(String path)
	{
        boolean ret = false;
        FileInputStream fs = null;

        File file = new File(path);
        if (file.exists() && file.isFile())
        {

            try {
                fs = new FileInputStream(file);
            } catch (FileNotFoundException e) { e.printStackTrace();  return ret;}
            
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler matches local names, which a parser reports only when namespace-aware.
            factory.setNamespaceAware(true);
            TimelineXmlHandler handler;
            
            try {
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                
                // do not resolve external entities; ignored where the parser lacks these features
                try {
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) { }
                
                // A new handler for each parse, so entries from an earlier load never mix with the
                // new ones.
                handler = new TimelineXmlHandler();
                
                reader.setContentHandler(handler);
                reader.parse(new InputSource(fs));
            } catch (Exception e) { e.printStackTrace(); return ret;}
            
            if (handler != null)
            {
            	// Both labels get the same text, which stays null when the document has no version
            	// element.
            	versionLabelAlt = handler.getVersionText();
            	versionLabel = handler.getVersionText();
            	media = handler.getMedia();
            	sections = handler.getSections();
            }
            
            ret = true;
        }
        
        return ret;
    }
	
	public ArrayList getSections()
	{
		return sections;
	}
	
	/**
	 * AsyncTask.execute must be called on the main thread, so load must be too. path and listener
	 * are assigned before the task starts because the task reads them from this object.
	 */
	public void load(String path, LoadListener listener)
	{
		this.path	   = path;
		this.listener  = listener;
		
		new LoadTask(this).execute();		// auto fork new thread
	}
	
	public ArrayList getMedia()
	{
		return media;
	}	
}
