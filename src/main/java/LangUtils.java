/*
 * Static helpers for comma-list membership, random ints, vibration through the Nokia DeviceControl
 * API, and string storage read and written through Rms. Storage errors are printed rather than
 * thrown.
 */
import com.nokia.mid.ui.DeviceControl;

import java.util.Random;

public final class LangUtils {

	/**
	* 判断字符串是否在字符串列表里
	* @param str 字符串
	* @param strs 字符串列表
	* @return true,false
	*/
	public static final boolean isInStrings(String str, String strs) {
		int i, j;
		j = 0;
		do {
			// Scans comma-separated entries from left to right. For str b and strs a,b, the first
			// pass tests a; the second finds no comma, takes the tail b and matches. Entries are
			// compared exactly, spaces included.
			i = strs.indexOf(',', j);
			if (i == -1)
				i = strs.length();
			if (strs.substring(j, i).equals(str))
				return true;
			j = i + 1;
		} while (i != strs.length());
		return false;
	} // isInStrings

	/**
	 * 获取随机数
	 * @return 随机数
	 */
	public static final int getRandom() {
		Random random = new Random();
		int result = random.nextInt();
		random = null;
		return result;
	} //getRandom
	
	public static final void startVibra(int type, long time){
		DeviceControl.startVibra(type, time);
	}
	
	public static final void startVibra(){
		startVibra(80, 500L);
	}
	
	public static final String getRms(String name, String type){
		// Stays null if opening or reading throws.
		String result = null;
		try{
			Rms rms = new Rms();
			rms.open(name);
			result = rms.getRecord(type);
			rms.close();
			rms = null;
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	} //getRms
	
	public static final void saveRms(String name, String type, String value){
		try{
			Rms rms = new Rms();
			rms.open(name);
			rms.setRecord(type, value);
			rms.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	} //saveRms

} //LangUtils
