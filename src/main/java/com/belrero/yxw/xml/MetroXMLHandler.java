/*
 * A SAX handler that turns a metro route XML document into one MetroRouteMDL holding route totals
 * and an ordered list of stations. The parser drives it in a fixed order: startDocument creates
 * the route and an empty list, and each startElement records the lowercased tag name and opens a
 * new station at a station tag. characters then stores the text gathered so far into the open
 * station or the route, chosen by that tag. At a closing station tag, endElement appends the
 * station to the list, and endDocument attaches the list to the route. The fields tagName, text
 * and currentStation carry state between these callbacks, so one handler must not serve two parses
 * at the same time.
 */
package com.belrero.yxw.xml;

import android.util.Log;

import com.belrero.yxw.model.MetorStationMDL;
import com.belrero.yxw.model.MetroRouteMDL;
import com.belrero.yxw.util.ObjectUtil;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MetroXMLHandler extends DefaultHandler {
	private List<MetorStationMDL> stations;//所有站台
	private MetorStationMDL currentStation;
	/**
	 * Lowercased name of the element whose text is being read; it is null between elements, so
	 * text outside any element is ignored.
	 */
	private String tagName = null;
	/**
	 * Holds the character data of the current element; it is cleared at each start tag, so chunked
	 * text is joined before it is parsed.
	 */
	private final StringBuilder text = new StringBuilder();
	private MetroRouteMDL metroRoute;
	/**
	 * Null before startDocument runs; the station list is attached only once endDocument has run.
	 */
	public MetroRouteMDL getMetroRoute() {
		return metroRoute;
	}
	public MetroXMLHandler(){
		super();
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each document gets a new route and list, so a result already returned is not changed by
		// a later parse.
		metroRoute=new MetroRouteMDL();
		stations=new LinkedList<MetorStationMDL>();
	}
	@Override
	public void endDocument() throws SAXException {
		// The list is attached by reference, so its order is the order of the closing station
		// tags.
		metroRoute.setStations(stations);
		super.endDocument();
	}
	@Override
	public void characters(char[] ch,//字符数组
			int start,//开始读取数据的位置 
			int length)//读取数据的长度  
	throws SAXException {
		if(tagName!=null){
			text.append(ch, start, length);
			String data=text.toString();
			// Text under any tag while no station is open creates one, so fields read outside a
			// station element go into an object that the next station start tag replaces; that
			// object is listed only if a station end tag follows.
			if(currentStation==null){
				currentStation=new MetorStationMDL();
			}
			// SAX may deliver one text node in several chunks; each chunk sets the field to the
			// text gathered so far for the current element.
			if(tagName.equals("staid"))
				currentStation.setStationId(ObjectUtil.Convert2Int(data));
			else if(tagName.equals("name"))
				currentStation.setStationName(data);
			else if(tagName.equals("dr"))
				currentStation.setDr(data);
			else if(tagName.equals("action"))
				currentStation.setAction(data);
			else if(tagName.equals("line"))
				currentStation.setLineName(data);
			else if(tagName.equals("total"))
				metroRoute.setTotal(ObjectUtil.Convert2Int(data));
			else if(tagName.equals("interchange"))
				metroRoute.setInterChange(ObjectUtil.Convert2Int(data));
			else if(tagName.equals("mintime"))
				metroRoute.setMinTime(ObjectUtil.Convert2Int(data));
			else if(tagName.equals("ftrain"))
				metroRoute.setFtrain(data);
			else if(tagName.equals("ltrain"))
				metroRoute.setLtrain(data);
			else if(tagName.equals("adult"))
				metroRoute.setAdult(ObjectUtil.Convert2Double(data));
			else if(tagName.equals("adultsjt"))
				metroRoute.setAdultsjt(ObjectUtil.Convert2Double(data));
			else if(tagName.equals("student"))
				metroRoute.setAdultstudent(ObjectUtil.Convert2Double(data));
		}
		super.characters(ch, start, length);
	}

	@Override
	public void startElement(String namespaceURI, //名字空间 
			String localName,   //本地名称(不带名字空间前缀)
			String qName, //带名字空间前缀的名称 
			Attributes atts)//元素的属性集合 
	throws SAXException {
		// A parser that is not namespace-aware can pass an empty localName, so qName is used
		// instead; lowercasing makes the match case-insensitive, so "StaId" matches "staid".
		if(localName.length()==0)
			localName = qName;//修正    
		localName=localName.toLowerCase();
			   if(localName.equals("station")){
				   currentStation = new MetorStationMDL(); 
			   }
		// Clearing here means that text from a parent element, after a child has closed, is never
		// joined with the child's text.
		text.setLength(0);
		tagName=localName;
		// Logs each start tag at error level; getValue gives null when the tag has no "data"
		// attribute.
		Log.e("startElement", tagName+":"+atts.getValue("data"));
	}
	@Override
	public void endElement(String namespaceURI, 
			String localName, 
			String qName)
	throws SAXException {
		if(localName.length()==0)
			localName = qName;//修正    
		localName=localName.toLowerCase();
			 // Moves the finished station into the list; the null lets the next station start
			 // fresh.
			 if(localName.equals("station")){
				stations.add(currentStation);
				currentStation=null;
			}
		// the whitespace after an element is no value of it
		tagName = null;
	}
	
}
