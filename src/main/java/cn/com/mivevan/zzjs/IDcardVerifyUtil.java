package cn.com.mivevan.zzjs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland ID card number. A 15-digit number is all digits with a real birth date
 * (yyMMdd of the 1900s) at 7 to 12; an 18-digit number has 17 digits, a real birth date
 * (yyyyMMdd) at 7 to 14 and the check character (0-9 or X) last.
 */
public class IDcardVerifyUtil {

	// 前17位的加权因子
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 加权和除以11的余数对应的校验码
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public boolean Verify(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			if (!isDigits(idcard)) {
				return false;
			}
			return isBirthday("19" + idcard.substring(6, 12));
		} else if (idcard.length() == 18) {
			String id17 = idcard.substring(0, 17);
			if (!isDigits(id17)) {
				return false;
			}
			if (!isBirthday(idcard.substring(6, 14))) {
				return false;
			}
			return idcard.charAt(17) == getCheckCode(id17);
		}
		return false;
	}

	/**
	 * A valid 15-digit number gets the century 19 before its birth year and the check character
	 * at the end. For example 110105491231002 gives 11010519491231002X.
	 */
	public String uptoeighteen(String idcard) {
		String id17 = idcard.substring(0, 6) + "19" + idcard.substring(6);
		return id17 + getCheckCode(id17);
	}

	private char getCheckCode(String id17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id17.charAt(i) - '0') * WEIGHT[i];
		}
		return CHECK_CODE[sum % 11];
	}

	private boolean isDigits(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < '0' || str.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	// yyyyMMdd：日历上存在且不晚于今天
	private boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			return !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
