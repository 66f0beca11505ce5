package Survey.SurveyMath;

public class AngleDist {

	/**
	 * Degrees-minutes-seconds values throughout use the packed form D.MMSS, where 12.3045 means
	 * 12°30'45".
	 */
	public static final Double PI = Math.PI;
	public static final Double pho = 206264.80624709636;

	/**
	 * 度分秒を秒に変換
	 */
	public static double DMSToSec(double dms) {
		// A negative angle is converted as its magnitude and the sign is put back on the whole
		// result.
		if (dms < 0)
			return -1 * DMSToSec(dms * -1);
		else {
			// Worked example: 12.3045 gives 43200 + 1800 + 45 = 45045 seconds.
			double Sec = 0;

			// 度を算出
			Sec = Sec + Math.floor(dms) * 3600;
			// 分を算出
			Sec = Sec
					+ Math.floor((dms * 100 - Math.floor(dms) * 100)) * 60;
			// 秒を算出
			Sec = Sec
					+ (dms * 10000 - Math.floor(dms * 100) * 100);

			return Sec;
		}
	}

	/**
	 * 秒を度分秒に変換
	 */
	public static double SecToDMS(double Sec) {
		if (Sec < 0)
			return -1 * SecToDMS(Sec * -1);
		else {
			// This is the inverse packing: 45045 s gives 12 + 0.30 + 0.0045 = 12.3045.
			double dms = 0;

			// 度を算出
			dms = dms + Math.floor((Sec / 3600));
			// 分を算出
			dms = dms
					+ Math.floor((Sec / 60 - Math.floor(Sec / 3600) * 60)) / 100;
			// 秒を算出
			dms = dms
					+ (Sec - Math.floor(Sec / 60) * 60) / 10000;

			return dms;
		}
	}

	/**
	 * 度分秒をラジアンに変換
	 */
	public static double DMSToARC(double dms) {
		double Sec = AngleDist.DMSToSec(dms);
		Sec = (Sec / 3600);
		Sec = (Sec / 180) * Math.PI;
		return Sec;
	}

	/**
	 * ラジアンを度分秒に変換
	 */
	public static double ARCToDMS(double arc) {
		double Sec = 0;
		Sec = arc * 180 * 3600 / Math.PI;
		return AngleDist.SecToDMS(Sec);
	}

	/**
	 * 度を度分秒に変換
	 */
	public static double DEGToDMS(double Deg) {
		double Sec = 0;
		Sec = Deg * 3600;
		return AngleDist.SecToDMS(Sec);
	}
	/**
	 * 全観測法における、第一方向と第二方向の夾角を求める
	 * @param a
	 *            左観測の読み
	 * @param b
	 *            右観測の読み
	 * @param Digit
	 *            桁数
	 * @return
	 */
	public static double CalculateGlcSec(double a, double b, int Digit) {
		double tempans = DMSToSec(a) - DMSToSec(b);

		// 648000 s is 180°, so wrapping keeps the difference within ±180°.
		if (tempans < -648000) {
			tempans = tempans + 648000 * 2;
		}
		if (tempans > 648000) {
			tempans = tempans - 648000 * 2;
		}

		tempans = FourFiveSix(tempans, Digit);

		return tempans;
	}

	/**
	 * 2C観測法における、第一方向と第二方向の夾角を求める
	 * @param a
	 *            左観測の読み
	 * @param b
	 *            右観測の読み
	 * @param Digit
	 *            桁数
	 * @return
	 */
	public static double Calculate2cSec(double a, double b, int Digit) {
		// The right reading lies half a turn from the left one, so 648000 s is removed before
		// wrapping; the result falls in [-648000, 648000).
		double tempans = DMSToSec(a) + 648000 - DMSToSec(b);

		if (tempans < -648000) {
			tempans = tempans + 648000 * 2;
		}
		if (tempans >= 648000) {
			tempans = tempans - 648000 * 2;
		}

		tempans = FourFiveSix(tempans, Digit);

		return tempans;
	}
	/**
	 * 全観測法における、2方向の夾角の平均を求める
	 * @param a
	 *            左観測の読み
	 * @param b
	 *            右観測の読み
	 * @param Digit
	 *            桁数
	 * @return
	 */
	public static double CalculateAverageTwoAngleDMS(double a,
			double b, int Digit) {
		// Digit counts the decimals of the packed value, and four of them are minutes and seconds,
		// so fewer than four returns -1.
		if (Digit < 4)
			return (double) -1;

		// What remains is the number of decimals of the seconds.
		Digit = Digit - 4;
		double tempans = AngleDist.CalculateGlcSec(a, b, Digit);

		// Subtracting half the difference from a gives the mean of both readings; for example, 100
		// s and 40 s give 100 - 30 = 70 s.
		tempans = FourFiveSix(DMSToSec(a) - tempans / 2, Digit);

		// This normalises the result into [0, 1296000), one full turn in seconds.
		if (tempans < 0) {
			tempans = tempans + 1296000;
		}
		if (tempans >= 1296000) {
			tempans = tempans - 1296000;
		}

		tempans = AngleDist.SecToDMS(tempans);
		// The packed form carries minutes and seconds as four extra decimals.
		tempans = FourFiveSix(tempans, Digit + 4);
		return tempans;
	}
	/**
	 * 正反観測法における、2方向の夾角の平均を求める
	 * @param a
	 *            左観測の読み
	 * @param b
	 *            右観測の読み
	 * @param Digit
	 *            桁数
	 * @return
	 */
	public static double CalculateAverageLeftRightDMS(double a,
			double b, int Digit) {
		if (Digit < 4)
			return (double) -1;

		Digit = Digit - 4;
		double tempans = AngleDist.Calculate2cSec(a, b, Digit);
		tempans = FourFiveSix(DMSToSec(a) - tempans / 2, Digit);
		if (tempans < 0) {
			tempans = tempans + 1296000;
		}
		if (tempans >= 1296000) {
			tempans = tempans - 1296000;
		}
		tempans = AngleDist.SecToDMS(tempans);
		tempans = FourFiveSix(tempans, Digit + 4);
		return tempans;
	}
	/**
	 * 2つの角度（度分秒）の差を求める
	 * @param a
	 * 			被減数
	 * @param b
	 * 			減数
	 * @param Digit
	 * 			桁数
	 * @return
	 */
	public static double CalculateSubtractDMS(double a,
			double b, int Digit) {
		// When Digit is below 4, the seconds are not rounded, because FourFiveSix returns
		// negative-digit input unchanged.
		double tempans = FourFiveSix(DMSToSec(a) - DMSToSec(b), Digit - 4);
		if (tempans < 0) {
			tempans = tempans +  360 * 3600;
		}
		if (tempans > 360 * 3600){
			tempans = tempans - 360 * 3600;
		}
		tempans = AngleDist.SecToDMS(tempans);
		tempans = FourFiveSix(tempans, Digit);
		return tempans;
	}

	/**
	 * ２点間の距離を求める
	 * @param y1
	 *            座標値 y1
	 * @param x1
	 *            座標値 x1
	 * @param y2
	 *            座標値 y2
	 * @param x2
	 *            座標値 x2
	 * @return 距離
	 */
	public static double Distance(double y1, double x1, double y2,
			double x2) {

		double DoubleDist = Math.sqrt(((y1 - y2) * (y1 - y2))
				+ ((x1 - x2) * (x1 - x2)));
		return CommonMath.Round(DoubleDist, 4);
	}
	/**
	 * 三次元空間における二点間の距離を求める
	 * @param y1
	 *            座標値 y1
	 * @param x1
	 *            座標値 x1
	 * @param z1
	 *            座標値 z1
	 * @param y2
	 *            座標値 y2
	 * @param x2
	 *            座標値 x2
	 * @param z2
	 *            座標値 z2
	 * @return 2点間の距離
	 */
	public static double Distance3D(double y1, double x1, double z1,
			double y2, double x2, double z2) {
		return CommonMath.Round(Math.sqrt(((y1 - y2) * (y1 - y2))
				+ ((x1 - x2) * (x1 - x2)) + ((z1 - z2) * (z1 - z2))), 4);
	}
	/**
	 * 夾角を求める
	 * @param y
	 *            頂点の y座標値
	 * @param x
	 *            頂点の x座標値
	 * @param y1
	 *            第一方向の y座標値
	 * @param x1
	 *            第一方向の x座標値
	 * @param y2
	 *            第二方向の y座標値
	 * @param x2
	 *            第二方向の x座標値
	 * @return
	 */
	public static double NipAngle(double y, double x, double y1,
			double x1, double y2, double x2) {
		double temp = 0;
		// The result lies in [0, 2π); 2π is added when the second bearing is the smaller one.
		if (OrientationAngle(y, x, y2, x2) >= OrientationAngle(y, x, y1, x1)) {
			temp = temp + OrientationAngle(y, x, y2, x2)
					- OrientationAngle(y, x, y1, x1);
			return temp;
		} else {
			temp = temp + OrientationAngle(y, x, y2, x2)
					- OrientationAngle(y, x, y1, x1) + (PI * 2);
			return temp;
		}

	}
	/**
	 * 方向角を求める
	 * @param y1
	 *            座標値 y1
	 * @param x1
	 *            座標値 x1
	 * @param y2
	 *            座標値 y2
	 * @param x2
	 *            座標値 x2
	 * @return
	 */
	public static double OrientationAngle(double y1, double x1, double y2,
			double x2) {
		double temp1 = x1;
		double temp2 = y1;
		double temp3 = x2;
		double temp4 = y2;

		// Bearings are measured from +y turning toward +x, in [0, 2π); coincident points give 0.
		if (temp1 == temp3) {
			if (temp2 > temp4) {
				return Math.PI;
			} else {
				return 0.0;
			}
		} else if (temp2 == temp4) {
			if (temp1 > temp3) {
				return (PI / 2) * 3;
			} else {
				return PI / 2;
			}
		} else if (temp3 > temp1 && temp4 > temp2) {
			// atan(dx/dy) is corrected below by π or 2π for the other quadrants.
			double lc = Math.atan((temp3 - temp1) / (temp4 - temp2));
			return lc;
		} else if (temp3 > temp1 && temp4 < temp2) {
			double lc = Math.atan((temp3 - temp1) / (temp4 - temp2));
			return lc + PI;
		} else if (temp3 < temp1 && temp4 < temp2) {
			double lc = Math.atan((temp3 - temp1) / (temp4 - temp2));
			return lc + PI;
		} else if (temp3 < temp1 && temp4 > temp2) {
			double lc = Math.atan((temp3 - temp1) / (temp4 - temp2));
			return lc + PI * 2;
		} else {
			return Math.atan((temp3 - temp1) / (temp4 - temp2));
		}
	}
	/**
	 * 偶数丸め
	 * @param Number
	 * @param Digit
	 * @return
	 */
	public static double FourFiveSix(double Number, int Digit) {
		// Zero and negative Digit return the input unrounded.
		if (Digit < 0)
			return Number;
		if (Number == 0) {
			return Number;
		}

		// Pre-rounding to 10 decimals clears binary noise such as 2.4999999999 before digits are
		// read.
		Number = CommonMath.Round(Number, 10);

		// temp1 is the last kept digit and temp2 the first dropped digit.
		int temp1 = CommonMath
				.ConvertToInt32(Math
						.floor(CommonMath
								.Round((Math.pow(10, Digit - 1)
										* Number - Math.floor(Math
										.pow(10, Digit - 1) * Number)) * 10, 1)));
		int temp2 = CommonMath
				.ConvertToInt32(Math
						.floor(CommonMath
								.Round((Math.pow(10, Digit) * Number - Math
										.floor(Math.pow(10, Digit) * Number)) * 10, 1)));

		// Only the first dropped digit is examined: at Digit 1, 1.25 gives 1.2 and 1.35 gives 1.4.
		if (temp2 == 5
				&& (temp1 == 0 || temp1 == 2 || temp1 == 4 || temp1 == 6 || temp1 == 8)) {
			return Math.floor(Number * Math.pow(10, Digit))
					/ Math.pow(10, Digit);
		} else if (temp2 == 5
				&& (temp1 == 1 || temp1 == 3 || temp1 == 5 || temp1 == 7 || temp1 == 9)) {
			return (Math.floor(Number * Math.pow(10, Digit)) + 1.0)
					/ Math.pow(10, Digit);
		} else if (temp2 <= 4) {
			return Math.floor(Number * Math.pow(10, Digit))
					/ Math.pow(10, Digit);
		} else if (temp2 >= 5) {
			return (Math.floor(Number * Math.pow(10, Digit)) + 1)
					/ Math.pow(10, Digit);
		}
		return CommonMath.Round(Number, Digit);
	}
	/**
	 * 鉛直角を求める
	 * @param y1
	 * 			A点の y座標値
	 * @param x1
	 * 			A点の x座標値
	 * @param H1
	 * 			A点の標高
	 * @param I1
	 * 			A点の器械の高さ
	 * @param y2
	 * 			B点の y座標値
	 * @param x2
	 * 			B点の x座標値
	 * @param H2
	 * 			B点の標高
	 * @param I2
	 * 			B点の器械の高さ
	 * @return
	 */
	public static double VeticalAngle(double y1, double x1, double H1, double I1, double y2, double x2, double H2, double I2){
		double HD = Distance(y1, x1, y2, x2);
		double temp = H2 + I2 - H1 - I1;
		// The result is a zenith angle in radians: a level sight gives π/2 and a higher target
		// gives less.
		return  Math.PI / 2 - Math.atan(temp / HD);
	}
	/**
	 * 三角法で高さを求める
	 * @param H
	 * 			既知点の高さ
	 * @param I
	 * 			器械高
	 * @param d
	 * 			距離
	 * @param angle
	 * 			鉛直角
	 * @return
	 */
	public static double TringleHeight(double H, double I, double d, double angle){
		// The angle arrives in the packed form and is converted to radians.
		angle = DMSToARC(angle);
		return (d / Math.tan(angle)) + H - I;
	}

}
