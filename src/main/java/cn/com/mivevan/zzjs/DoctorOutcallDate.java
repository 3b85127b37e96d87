/*
 * One doctor's consultation slot: date, weekday, part of the day and fee, all kept as strings. The
 * four-argument constructor stores its arguments in that order, and the no-argument one leaves
 * every field an empty string.
 */
package cn.com.mivevan.zzjs;

public class DoctorOutcallDate {
	public String m_outcallDate = "";
	public String m_outcallWeekday = "";
	public String m_outcallDaypart = "";
	public String m_consultationFee = "";

	public DoctorOutcallDate() {
	}

	public DoctorOutcallDate(String in_date, String in_weekday,
			String in_datepart, String in_fee) {
		m_outcallDate = in_date;
		m_outcallWeekday = in_weekday;
		m_outcallDaypart = in_datepart;
		m_consultationFee = in_fee;
	}

	public String getDate() {
		return m_outcallDate;
	}

	public String getWeekday() {
		return m_outcallWeekday;
	}

	public String getDatePart() {
		return m_outcallDaypart;
	}

	public String getFee() {
		return m_consultationFee;
	}
}
