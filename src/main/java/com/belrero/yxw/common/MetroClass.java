/*
 * Finds a metro route between two stations. It opens the asset www/data/sta_<fromId>.xml, cuts out
 * the XML document that follows the line holding toId, and SAX-parses that document with
 * MetroXMLHandler into a MetroRouteMDL. It returns null if toId is absent or on any exception.
 */
package com.belrero.yxw.common;

import android.content.Context;

import com.belrero.yxw.model.MetroRouteMDL;
import com.belrero.yxw.xml.MetroXMLHandler;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.EncodingUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MetroClass {
	/**
	 * 获取线路规划
	 * @param context
	 * @param fromId 起点站ID
	 * @param toId 终点站ID
	 * @return
	 */
	public static	MetroRouteMDL getRoute(Context context,String fromId,String toId){
		String fileName = "www/data/sta_"+fromId+".xml";
		MetroRouteMDL metroRoute;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			// available() sets the buffer size, and the asset is filled by a single read call.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
			// 截取终点站对应的那段XML
			int ii = res.indexOf(toId+"\r\n");
			if (ii == -1) return null;
			int iii = res.indexOf("<?xml",ii);
			int iiii = res.indexOf("</rguide>",iii);
			String str = res.substring(iii, iiii+9);
			SAXParserFactory	spf = SAXParserFactory.newInstance();//创建SAXParsherFactory
			SAXParser saxParser = spf.newSAXParser();//创建解析器
			MetroXMLHandler xmlHandler = new MetroXMLHandler();
			XMLReader reader = saxParser.getXMLReader();
			StringReader read1 = new StringReader(str);  
		    InputSource source = new InputSource(read1);  
			reader.setContentHandler(xmlHandler);  
			reader.parse(source); 
			metroRoute = xmlHandler.getMetroRoute();
			
		} catch (Exception e) {
			e.printStackTrace();
			metroRoute = null;
		}
		return metroRoute;
	}
}
