/*
 * Formats and compares times held as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" strings, epoch-second
 * strings, and second or millisecond timestamps. The instance methods parse with a fresh
 * SimpleDateFormat on each call and, on a ParseException, print the trace and return their
 * default: an empty string, false or 0. The static methods turn timestamps into dates, relative
 * "ago" text and clock strings, using the millisecond constants and padZero. currentDateTime
 * supplies isBeforeNow with the present time cut to the minute.
 */
package com.quarimex.cowherdhastalk.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
	//毫秒转换
    public static long 	MINUTE_MILLIS				= 60 * 1000;//1分钟的毫秒数
    public static long 	HOUR_MILLIS					= 60 * MINUTE_MILLIS;//1小时的毫秒数
    public static long 	DAY_MILLIS					= 24 * HOUR_MILLIS;//1天的毫秒数
	/**
	 * Replaced with a new formatter on every formatDate call.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * @return 获取当前时间，格式为yyyy-MM-dd HH:mm
	 */
	public String currentDateTime() {
		// Time.month is zero-based, hence the +1 below; the result has no seconds, so comparisons
		// against it work at minute precision.
		Time now = new Time();
		now.setToNow();
		
		 
		return padTwoDigits(now.year) + "-" +
		padTwoDigits(now.month + 1) + "-" +
		padTwoDigits(now.monthDay) + " " +
		padTwoDigits(now.hour) + ":" + padTwoDigits(now.minute);
	}
	
	/**
	 * 获取天数
	 * @param year 输入年份
	 * @param month 输入月份
	 * @return 某一个月的总天数
	 */
	public int getDaysInMonth(int year, int month) {
		// month is 1-based (2 is February); any value other than 2, 4, 6, 9 or 11, even one
		// outside 1 to 12, yields 31.
		boolean leapYear = isLeapYear(year);
		
		if (leapYear && month == 2) {
			return 29;
		} else {
			if (!leapYear && month == 2) {
				return 28;
			} else {
				if (month == 4 || month == 6 ||
						month == 9 || month == 11) {
					return 30;
				} else {
					return 31;
				}
			}
		}
	}
	
	/**
	 * 判断是否为闰年
	 *
	 */
	public boolean isLeapYear(int currentYear) {
		// Divisible by 4 and not by 100, or divisible by 400, so a year divisible by 100 but not
		// by 400 is not leap.
		return  (currentYear % 400 == 0) ||
				((currentYear % 4 == 0) && (currentYear % 100 != 0));
	}
	
	/**
	 * 小于10的数字补零
	 * @param someInt
	 * @return
	 */
	public String padTwoDigits(int someInt) {
		// Only values below 10 get a leading zero: 7 gives "07", 12 gives "12", and a negative
		// such as -3 gives "0-3".
		return (someInt < 10)?"0" + someInt:"" + someInt;
	}
	
	/**
	 * 时间差
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public String formatTimeDiff(String startTime, String endTime) {
		String strHours = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		try {  
		  Date start = format.parse(startTime);  
		  Date end = format.parse(endTime);  
		     
		  //获得两个时间的毫秒时间差异  
		  long diff = end.getTime() - start.getTime();   
		  long day = diff/(24 * 60 * 60 * 1000);   
		  long hour = (diff/(60 * 60 * 1000)-day*24);   
		  long min = ((diff/(60 * 1000))-day*24*60-hour*60);   
		  long sec = (diff/1000-day*24*60*60-hour*60*60-min*60);   
		  // Total hours come from the whole difference and the minutes are the remainder: 08:15 to
		  // 10:40 is 145 minutes, h = 2, 145 - 120 = 25, giving "2小时25分"; an unparsable input
		  // gives "".
		  long h = diff/(60*60*1000);
		  strHours += h;
		  strHours += "小时"; 
		  strHours += ((diff/(60 * 1000)) - h * 60);
		  strHours += "分";
		} catch (ParseException e) {
		  e.printStackTrace();  
		}  
		return strHours;
	}
	
/**
	 * 时间差
	 * @param startTime
	 * @param endTime
	 * @return 相差的小时数
	 */
	public String getHoursDiff(String startTime, String endTime) {
	  String strHours = "";
	  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		try {   
		  Date start = format.parse(startTime);  
		  Date end = format.parse(endTime);
		  //获得两个时间的毫秒时间差异  
		  long diff = end.getTime() - start.getTime();
		  // A 90-minute gap of 5,400,000 ms gives 1.5 and returns "1.5"; an end before the start
		  // gives a negative value.
		  float h =  Float.parseFloat(Long.toString(diff))  / (1000.0f * 60 * 60);
		  strHours = Float.toString(h); 
		} catch (ParseException e) {
		  e.printStackTrace();  
		}
		return strHours;
	}
	
	/**
	 * type from 1 ~ 5 year, month, day, hour, minute
	 * @param strDateTime
	 * @param type
	 * @return
	 */
	public String splitDateTime(String strDateTime, int type) {
		String retValue = null;
		String year, month, day, hour, minute;
		// Expects "yyyy-MM-dd HH:mm": the year precedes the first '-', the month lies between the
		// two '-', the day runs to the space, the hour to the last ':', and the minute follows it;
		// input lacking these separators throws StringIndexOutOfBoundsException.
		year = strDateTime.substring(0, strDateTime.indexOf("-"));
		month = strDateTime.substring(strDateTime.indexOf("-") + 1, strDateTime.lastIndexOf("-"));
		day = strDateTime.substring(strDateTime.lastIndexOf("-") + 1, strDateTime.indexOf(" "));
		hour = strDateTime.substring(strDateTime.indexOf(" ") + 1, strDateTime.lastIndexOf(":"));
		minute = strDateTime.substring(strDateTime.lastIndexOf(":") + 1, strDateTime.length());
	 		
		// A type outside 1 to 5 returns null.
		switch(type) {
		case 1:
			retValue = year;
			break;
		case 2:
			retValue = month;
			break;
		case 3:
			retValue = day;
			break;
		case 4:
			retValue = hour;
			break;
		case 5:
			retValue = minute;
			break;
		}
		return retValue;
	}
	
	/**
	 * string to int
	 * @param strNumber
	 * @return
	 */
	public int toInt(String strNumber) {
		return Integer.parseInt(strNumber);
	}
	
	//判断是否早于现在时间
	public boolean isBeforeNow(String endtime){
		boolean value=false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date end = format.parse(endtime);
			// Compared at minute precision with the present: true when endtime is the current
			// minute or later, false when it has passed or does not parse.
			Long c=format.parse(currentDateTime()).getTime()-end.getTime();
			if(c<=0){
				value=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String formatDate(long time) {
		Date date = new Date(time);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	public long parseMillis(String strTime) {
		long lngTime = 0;
		// Returns 0 when the string does not parse.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date end = format.parse(strTime);
			lngTime = end.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lngTime;
	}

	//判断是否早于
	public boolean isOnOrAfterDate(String start, String end){
		boolean value=false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(start);
			// True when end is the same day as start or a later one; a parse failure gives false.
			Long c=format.parse(end).getTime()-date.getTime();
			if(c>=0){
				value=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	//判断是否早于
	public boolean isOnOrAfterMinute(String start, String end){
		boolean value=false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(start);
			// Same rule at minute precision: true when end is at or after start.
			Long c=format.parse(end).getTime()-date.getTime();
			if(c>=0){
				value=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public String trimSeconds(String date) {
		String strDate = "";
		// Keeps the text before the last space, so "yyyy-MM-dd HH:mm" leaves only the date part;
		// input with no space throws StringIndexOutOfBoundsException.
		int nEnd = date.lastIndexOf(" ");
		strDate = date.substring(0, nEnd);
		return strDate;
	}
	
	private String formatDecimalHours(String strHours) {
		   String retHours;
		   int pos = strHours.lastIndexOf(".");
		   String strH = strHours.substring(0, pos);
		   String strD = "0." + 
	                      strHours.substring(strHours.lastIndexOf(".") + 1, strHours.length());
		   String strM = Float.toString(Float.parseFloat(strD)*60.0f);
		   pos = strM.lastIndexOf(".");
		   String strMin = strM.substring(0, pos);
		   retHours = strH + "小时" + strMin + "分";
		   return retHours;
	}
	/**
	 * 
	 * * <p/>
	 * 格式化日期 *
	 * 
	 * @param dateStr
	 * *            待转换的秒级时间戳，转换后的日期格式为：yyyy-MM-dd *
	 * @return 返回格式化后的日期 *
	 */
	public static String formatEpochDate(String dateStr) {
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		// dateStr holds epoch seconds, and because of the Integer.parseInt below it must also fit
		// in an int, otherwise NumberFormatException is thrown; the date is formatted in the
		// device's zone.
		long lngDate = Long.valueOf(dateStr);
		lngDate = Integer.parseInt(dateStr);
		Date d = new Date(lngDate * 1000);
		return sdf2.format(d);
	}
	
	public static String formatEpochShort(String dateStr) {
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
		// Parsed like formatEpochDate, but shown as month-day and time without the year.
		long lngDate = Long.valueOf(dateStr);
		lngDate = Integer.parseInt(dateStr);
		Date d = new Date(lngDate * 1000);
		return sdf2.format(d);
	}
	
	/**
	 * * <p/>
	 * 指定时间距离现在的时间
	 */
	public static String formatTimeAgo(String timeStr) {
		StringBuffer sb = new StringBuffer();
		long lngDate = Long.parseLong(timeStr);
		// timeStr is epoch seconds; minutes, hours and days are rounded up, while seconds uses
		// whole-second integer division. For 90 s ago, diff = 90000 gives seconds 90, minutes
		// ceil(1.5) = 2, hours 1 and days 1, so only the minute branch passes and the result is
		// "2分钟前".
		long diff = System.currentTimeMillis() - lngDate*1000;
		long seconds = (long) Math.ceil(diff/1000);
		long minutes = (long) Math.ceil(diff/60/1000.0f);
		long hours = (long) Math.ceil(diff/60/60/1000.0f);
		long days = (long) Math.ceil(diff/24/60/60/1000.0f);
		// Each branch needs its rounded-up unit to be at least 2, so a gap under 2 seconds gives
		// "刚刚".
		if(days -1 > 0) {
			sb.append(days + "天");
		} else if(hours -1 > 0) {
			if(hours >= 24) {
				sb.append("1天");
			} else {
				sb.append(hours + "小时");
			}
		} else if(minutes -1 > 0) {
			if(minutes == 60) {
				sb.append("1小时");
			} else {
				sb.append(minutes + "分钟");
			}
		} else if(seconds -1 > 0) {
			if(seconds == 60) {
				sb.append("1分钟");
			} else {
				sb.append(seconds + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		// Every result except "刚刚" gets the "前" suffix.
		if(!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}
	public static long getDaysAgo(String timeStr) {
		StringBuffer sb = new StringBuffer();
		long lngDate = Long.parseLong(timeStr);
		long diff = System.currentTimeMillis() - lngDate*1000;
		long seconds = (long) Math.ceil(diff/1000);
		long minutes = (long) Math.ceil(diff/60/1000.0f);
		long hours = (long) Math.ceil(diff/60/60/1000.0f);
		// Days are rounded up: anything from 1 ms to 24 hours ago gives 1, while a timestamp equal
		// to now gives 0.
		long days = (long) Math.ceil(diff/24/60/60/1000.0f);
		return days;
	}
	
	/**
	 * Convert timestamp to format time
	 * @param timestamp
	 * @return
	 */
    public static String formatRelativeTime(final long timestamp) {
        // 转换为毫秒
        final long millis = toMillis(timestamp);

        // 获取现在时间和目标时间
        final long now = System.currentTimeMillis();

        String timeStr = "";

        final SimpleDateFormat format = new SimpleDateFormat();

        final Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(millis);

        final Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);

        // Negative for future timestamps, which therefore fall into the first branch.
        final long relation = now - millis;

        if (relation < MINUTE_MILLIS) {// < 1分钟刚刚
            timeStr = "刚刚";
        } else if (relation < HOUR_MILLIS) {// < 1小时  XX分钟前
            timeStr = relation / MINUTE_MILLIS + "分钟前";
        } else if (relation < DAY_MILLIS) {// < 1天   XX小时前
            // Whole units come from integer division: 150 minutes ago is 9,000,000 / 3,600,000 =
            // 2, giving "2小时前".
            timeStr = relation / HOUR_MILLIS+ "小时前";
        } else if (relation >= 4*DAY_MILLIS) {// >= 4天  MM-dd/yyyy-MM-dd
            if (nowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)) {
                format.applyPattern("MM-dd");
            } else {
                format.applyPattern("yyyy-MM-dd");
            }
            timeStr = format.format(targetCal.getTime());
        } else {// >= 1天 <4天  XX天前
            timeStr = relation / DAY_MILLIS + "天前";
        }

        return timeStr;
    }
    
    public static long toMillis(final long timestamp) {
        // Values of 10^12 or more are taken as milliseconds; smaller ones are taken as seconds and
        // multiplied by 1000, so a 10-digit seconds value becomes 13 digits.
        if (timestamp / 1000000000000L > 0) {
            return timestamp;
        } else {
            return timestamp * 1000;
        }
    }
    
    public static String formatClock(long timeMmillis, int type){  
        String strTime="";  
        // Formatting uses UTC, so HH:mm:ss of a duration is not offset by the device's zone.
        // A type other than 0 or 1 returns "".
        if(0==type){//mm:ss  
            // mm:ss drops whole hours: 3,725,000 ms (1 h 2 min 5 s) shows "02:05", while type 1
            // shows "01:02:05".
            SimpleDateFormat format=new SimpleDateFormat("mm:ss");  
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            strTime=format.format(new Date(timeMmillis));  
        }else{  
            if(1==type){//HH:mm:ss  
                SimpleDateFormat format=new SimpleDateFormat("HH:mm:ss");  
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                strTime=format.format(new Date(timeMmillis));  
            }  
        }  
        return strTime;  
    }
    
    //秒数转换为时分秒  
    public static String formatDuration(long duration){
		String time = "00:00";  
        if (duration <= 0) {  
            return time;  
        }  
        // duration is in seconds. Under an hour it gives mm:ss, so 125 gives "02:05"; otherwise it
        // gives HH:mm:ss, so 3725 gives minute 62, hour 1, minute 2 and second 3725 - 3600 - 120 =
        // 5, which is "01:02:05".
        int minute = (int) (duration / 60);  
        if (minute < 60) {  
            int second = (int) (duration % 60);  
            time = padZero(minute) + ":" + padZero(second);  
        } else {  
            int hour = minute / 60;  
            // More than 99 hours is capped at this text.
            if (hour > 99)  
                return "99:59:59";  
            minute = minute % 60;  
            int second = (int) (duration - hour * 3600 - minute * 60);  
            time = padZero(hour) + ":" + padZero(minute) + ":" + padZero(second);  
        }  
        return time; 
    }

	 public static String padZero(int number) {
	        String string = "";
	        try {
	            // Negative numbers are not padded: -5 gives "-5".
	            if (number >= 0 && number < 10) {
	                string = "0" + Integer.toString(number);
	            } else {
	                string = number + "";
	            }
	        } catch (Exception e) {
	            string = number + "";
	        }
	        return string;
	    }
}
