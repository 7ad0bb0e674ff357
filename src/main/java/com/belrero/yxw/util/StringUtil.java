package com.belrero.yxw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil { 
	
	/** 判断字符串是否包含汉字等多字节字符 */
	public static boolean isGB2312(CharSequence input) {
		if (input == null)
			return false;
		// Uses the platform default charset. Any non-ASCII character makes the byte count differ,
		// so this returns true for more than GB2312 text.
		return input.toString().getBytes().length != input.length();
	}
	

	/**
	 * These SimpleDateFormat instances are shared and unsynchronized, so call these helpers from
	 * one thread at a time.
	 */
	private static final SimpleDateFormat dateFormater = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateFormater2 = new SimpleDateFormat(
			"yyyy-MM-dd");
	

	/** 将字符串转位日期类型 */
	public static Date toDate(String sdate) {
		// Returns null when the text does not match "yyyy-MM-dd HH:mm:ss".
		Date date = null;
		try {
			date = dateFormater.parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * 以友好的方式显示时间
	 */
	public static String iphoneTime(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate;
		}
		Calendar today = new GregorianCalendar();
		Calendar calendar = new GregorianCalendar();
		today.setTime(new Date());
		calendar.setTime(time);
		String s = "";
		try {
			long stime = calendar.getTime().getTime();
			long todaybegin = dateFormater.parse(
					dateFormater2.format(today.getTime()) + " 00:00:00")
					.getTime();
			// 86400000 ms is one day and 43200000 ms is twelve hours. The bounds are exclusive, so
			// a time exactly at midnight or noon gets the full date.
			long yesterdaybegin = todaybegin - 86400000;
			long yestermoonbegin = todaybegin - 43200000;
			long todaymoonbegin = todaybegin + 43200000;
			if (stime > yesterdaybegin && stime < yestermoonbegin) {
				s += "昨天" + "  " + "上午" + "  ";
			} else if (stime > yestermoonbegin && stime < todaybegin) {
				s += "昨天" + "  " + "下午" + "  ";
			} else if (stime > todaybegin && stime < todaymoonbegin) {
				s += "今天" + "  " + "上午" + "  ";
			} else if (stime > todaymoonbegin) {
				s += "今天" + "  " + "下午" + "  ";
			} else {
				s += dateFormater2.format(calendar.getTime()) + " ";
			}
			// The hour and minute are zero-padded, so 9:05 gives "09:05".
			if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
				s += "0" + calendar.get(Calendar.HOUR_OF_DAY);
			} else {
				s += calendar.get(Calendar.HOUR_OF_DAY);
			}
			if (calendar.get(Calendar.MINUTE) < 10) {
				s += ":0" + calendar.get(Calendar.MINUTE);
			} else {
				s += ":" + calendar.get(Calendar.MINUTE);
			}
		} catch (ParseException e) {
			s = sdate;
			return s;
		}
		return s;
	}
	
	/**
	 * 友好化时间的方法
	 */
	 public static String friendly_time(String sdate)   
	    {   
	    	
	    	 // Input needs a space followed by "HH:mm". Unparsable input returns "Unknown"
	    	 // before the split.
	    	 if (toDate(sdate) == null) {
	    		 return "Unknown";
	    	 }
	    	 String[] sArray2=sdate.split(" ");
			 String[] sArray3=sArray2[1].split(":");
	        Date time = toDate(sdate);        
	  
	        if(time == null) {   
	            return "Unknown";   
	        }   
	        String ftime = "";   
	        Calendar cal = Calendar.getInstance();   
	          
	        //判断是否是同一天   
	        String curDate = dateFormater2.format(cal.getTime());   
	        String paramDate = dateFormater2.format(time);   
	        if(curDate.equals(paramDate)){   
	            // Same day and under an hour shows minutes, at least 1. For example, 30 s gives
	            // "1分钟前" and 90 min gives "1小时前".
	            int hour = (int)((cal.getTimeInMillis() - time.getTime())/3600000);   
	            if(hour == 0)   
	                ftime = Math.max((cal.getTimeInMillis() - time.getTime()) /60000, 1)+"分钟前";   
	            else   
	                ftime = hour+"小时前";   
	            return ftime;   
	        }   
	          
	        // Dividing by 86400000 counts UTC days, which can differ from the local calendar days
	        // compared above.
	        long lt = time.getTime()/86400000;   
	        long ct = cal.getTimeInMillis()/86400000;   
	        int days = (int)(ct - lt);           
	        if(days == 0){   
	            int hour = (int)((cal.getTimeInMillis() - time.getTime())/3600000);   
	            if(hour == 0)   
	                ftime = Math.max((cal.getTimeInMillis() - time.getTime())/60000 , 1)+"分钟前";   
	            else   
	                ftime = hour+"小时前";   
	        }   
	        else if(days == 1){   
	            ftime = "昨天 "+sArray3[0]+ ":" + sArray3[1];   
	        }   
	        else if(days == 2){   
	            ftime = "前天 "+sArray3[0]+":"+sArray3[1];   
	        }   
	        else if(days > 2 && days <= 10){   
	            ftime = days+"天前 "+sArray3[0]+":"+sArray3[1];   
	        }   
	        else if(days > 10){   
	            ftime = dateFormater2.format(time);   
	        }   
	        return ftime;   
	    }   
	
	/**
	 * 获取json字符串
	 */
	public static String GetJsonString(String val) {
		String reString = "";
		// "null" in any case becomes "". A null val throws NullPointerException.
		if (!val.toLowerCase().equals("null"))
			reString = val;
		return reString;
	}
	
	public static String GetString(JSONObject jsonObject,String key){
		String s="";
		try {
			// A missing key leaves s as "".
			s = GetJsonString(jsonObject.getString(key));
		} catch (JSONException e) {
			
		}
		return	s;
	}
	
	/**
	 * 格式时间字符串
	 */
	public static String FormatDateTime(String dateTime){
		// Expects "yyyy-MM-dd HH:mm..." input. The result drops the year and seconds. A time part
		// shorter than 5 chars throws.
		String[] str= dateTime.split(" ");
		String[] str1=str[0].split("-");
		String strdate = str1[1]+"\ufffd\ufffd"+str1[2]+"\ufffd\ufffd";
		String strTime=str[1].substring(0, 5);
		return strdate+" "+strTime;
	}
	
	public static boolean GetJsonStatu(JSONObject jsonObject){
		boolean result=false;
		try {
			// The status is matched case-insensitively. A missing status gives false.
			if(jsonObject.getString("status").equalsIgnoreCase("ok")){
				result=true;
			}
		} catch (JSONException e) {
			
		}
		return result;
	}
	
	/**
	 * 处理手机号码*问题
	 */
	public static String codeMobile(String mobile) {
		if (!mobile.equals("")) {
			char[] chararray = mobile.toCharArray();
			// Keeps the first and last 3 characters, so "12345678901" gives "123*****901". Strings
			// of 6 or fewer characters come back unchanged.
			for (int i = 3; i < chararray.length - 3; i++) {
				chararray[i] = '*';
			}
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < chararray.length; j++) {
				sb.append(chararray[j]);
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	
	
	
	/**
	 * 判读是否为数字
	 */
	public static boolean isNumber(String value) {
	    boolean result = false;
	    try {
	        // Only whole numbers within long range pass. "1.5", an overflowing value or null all
	        // give false.
	        Long.parseLong(value);
	        result = true;
	    } catch(Exception e) {}
	    return result;
	}


	public static String[] convertStrToArray(String name) {
		// split drops trailing empty parts, so "a,b," gives two elements and "" gives one empty
		// element.
		return name.split(",");
	}
	
	public static String[] concat(String[] first, String[] second) {  
	    // Returns a new array with the elements of first followed by those of second.
	    String[] result = new String[first.length + second.length];  
	    System.arraycopy(first, 0, result, 0, first.length);  
	    System.arraycopy(second, 0, result, first.length, second.length);  
	    return result;  
	}  
	

	
}
