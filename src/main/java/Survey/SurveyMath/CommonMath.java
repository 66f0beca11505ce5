package Survey.SurveyMath;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonMath {

	/**
	 * DoubleをInt32に変換
	 * @param value
	 * 			double型の数
	 * @return
	 */
	public static int ConvertToInt32(double value){
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(0, RoundingMode.HALF_EVEN);
		return(int)bd.doubleValue();
	}

	/**
	 * 偶数丸め
	 * @param Number double form
	 * @param Digit roundup as the number of digits
	 */
	public static double Round(double Number, int Digit) {
		// BigDecimal.valueOf takes the double's shortest decimal form, so 2.675 rounds to 2.68.
		BigDecimal bd = BigDecimal.valueOf(Number);
		bd = bd.setScale(Digit, RoundingMode.HALF_EVEN);
		return bd.doubleValue();

	}
	/**
	 * get file name form file path
	 * @param path
	 * 			pathを文字列で入れる
	 * @return
	 * 			/より後ろの文字列
	 */
	public static String getFileNameWithSuffix(String path)
	    {
	        int index1 = path.lastIndexOf("/");
	        if (index1 != -1)
	        {
	            return path.substring(index1 + 1);
	        }
	        // A name without '/' is the file name itself.
	        return path;
	    }


}
