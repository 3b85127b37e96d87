/*
 * Public string fields for one doctor's details, each starting as an empty string rather than
 * null.
 */
package cn.com.mivevan.zzjs;

public class DoctorDetailInfo {
	public String m_str_doctorCode = "";
	public String m_str_doctorName = "";
	public String m_str_doctorSex = "";
	public String m_str_doctorIntro = "";
	public String m_str_doctorTitle = "";
	public String m_str_doctorExcel = "";	
}
