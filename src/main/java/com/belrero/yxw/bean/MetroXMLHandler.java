/*
 * Parses a metro route XML document with SAX into a MetroRouteMDL and its list of MetroStationMDL
 * entries. startDocument creates a fresh route and list, startElement records the lower-cased tag
 * name and clears the text buffer, and characters writes the text gathered so far into whichever
 * station or route field that tag selects. endElement adds each finished station to the list, and
 * endDocument attaches the list to the route. getMetroRoute gives the full result only after the
 * parse has ended, and parsing again with the same handler replaces it.
 */
package com.belrero.yxw.bean;

import android.util.Log;

import com.belrero.yxw.util.ObjectUtil;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MetroXMLHandler extends DefaultHandler {
	private String tagName = null;
    private StringBuilder textBuffer = new StringBuilder();
    private MetroRouteMDL metroRoute;
    private MetroStationMDL currentStation;
    private List<MetroStationMDL> stations;
    
    public MetroXMLHandler()
    {
    	super();
    }
    
    public MetroRouteMDL getMetroRoute()
    {
    	return metroRoute;
    }

	
	@Override
	public void startDocument() throws SAXException {
		metroRoute = new MetroRouteMDL();
        stations = new LinkedList<MetroStationMDL>();
	}
	
	@Override
	public void endDocument() throws SAXException {		
        metroRoute.setStations(stations);
		super.endDocument();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		 // Text that arrives while no tag is open is ignored. SAX may deliver one element's text
		 // in several chunks, so the buffer accumulates them and each call stores the whole text
		 // so far. For example, <total>12</total> delivered as "1" then "2" sets total to 1 and
		 // then to 12.
		 if(tagName!=null){ 
	            textBuffer.append(ch, start, length);
	            String data = textBuffer.toString();
	            // A station object is created here even for route-level tags. A station is only
	            // added to the list when a station end tag arrives.
	            if (currentStation == null)
    			{
    				currentStation = new MetroStationMDL();
    			}
	            if(tagName.equals("staid"))
	            {
	            	currentStation.setStationId(ObjectUtil.Convert2Int(data));
	            } 
	            else if(tagName.equals("name"))
	            {
	            	currentStation.setStationName(data);	            	
	            }
	            else if(tagName.equals("dr"))
	            {
	            	currentStation.setDr(data);	            	
	            }
	            else if(tagName.equals("action"))
	            {
	            	currentStation.setAction(data);	            	
	            }
	            else if(tagName.equals("line"))
	            {
	            	currentStation.setLineName(data);	            	
	            }	            
	            else if(tagName.equals("total"))
	            {
	            	metroRoute.setTotal(ObjectUtil.Convert2Int(data));	            	
	            }
	            else if(tagName.equals("interchange"))
	            {
	            	metroRoute.setInterChange(ObjectUtil.Convert2Int(data));
	            }
	            else if(tagName.equals("mintime"))
	            {
	            	metroRoute.setMinTime(ObjectUtil.Convert2Int(data));
	            }
	            else if(tagName.equals("ftrain"))
	            {
	            	metroRoute.setFtrain(data);
	            }
	            else if(tagName.equals("ltrain"))
	            {
	            	metroRoute.setLtrain(data);
	            }
	            else if(tagName.equals("adult"))
	            {
	            	metroRoute.setAdult(ObjectUtil.Convert2Double(data));
	            }
	            else if(tagName.equals("adultsjt"))
	            {
	            	metroRoute.setAdultsjt(ObjectUtil.Convert2Double(data));
	            }
	            else if(tagName.equals("student"))
	            {
	            	metroRoute.setAdultstudent(ObjectUtil.Convert2Double(data));
	            } 
	            
	          }       
	} 

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead. Lower-casing makes tag matching case-insensitive.
		String name = localName.length() != 0 ? localName : qName;
        name = name.toLowerCase();        
        if (name.equals("station"))
        {
            // 开始一个新站点，先建立站点实例
        	currentStation = new MetroStationMDL();          
            
        }

        tagName = name;   
        // Clearing the buffer here keeps the previous element's text from being prefixed to this
        // element's value.
        textBuffer.setLength(0);
        Log.e("startElement", name + ":" + attributes.getValue("data"));
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		String name = localName.length() != 0 ? localName : qName;
        name = name.toLowerCase();  
		if (name.equals("station"))
		{			
       	   // 当前站点已解析完成，存入站点集合
       	   stations.add(currentStation);
           // 置空当前站点，下一个站点重新建立实例
		   currentStation=null;
		} 
		// 元素结束后不再把其后的文本（如缩进空白）记到该标签上
		tagName = null;
	}
}
