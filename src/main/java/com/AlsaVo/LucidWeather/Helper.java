/*
 * Maps a units setting index from 0 to 3 to a forecast unit code and a wind speed label; any other
 * index falls back to the US values.
 */
package com.AlsaVo.LucidWeather;

import android.util.Log;

public class Helper {
		
		public String Units(int setting)
		{
			
			String unit = null;
			
			switch(setting)
			{
			case 0: //US
				unit = "us";
				break;
			case 1: //SI
				unit = "si";
				break;
			case 2: //Canada
				unit = "ca";
				break;
			case 3: //UK
				// The UK code is uk2, and Speed also labels this setting mph.
				unit = "uk2";
				break;
			default:
				unit = "us";
			}
			
			return unit;
		}
		
		public String Speed(int unit)
		{
		    // Logs each requested index at error level before mapping it.
		    Log.e("unit", unit+"");
			String wind = null;
			
			switch(unit)
			{
			case 0: //US
				wind = "mph";
				break;
			case 1: //SI
				wind = "m/s";
				break;
			case 2: //Canada
				wind = "km/h";
				break;
			case 3: //UK
				wind = "mph";
				break;
				default:
				    wind = "mph";
			}
			
			return wind;
		}
	
}
