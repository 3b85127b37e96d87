/*
 * Holds one doctor entry from a doctor list: the doctor's code, name and title. The three-argument
 * constructor sets only those, leaving the hospital and sector fields as empty strings.
 */
package cn.com.mivevan.zzjs;

public class DoctorBriefInfo {
	public String m_hospital_code = "";
	public String m_hospital_name = "";
	public String m_sector_code = "";
	public String m_sector_name = "";
	public String m_doctocode = "";
	public String m_doctorname = "";
	public String m_doctorTitle = "";

	public DoctorBriefInfo() {
	}

	public DoctorBriefInfo(String in_code, String in_name, String in_title) {
		m_doctocode = in_code;
		m_doctorname = in_name;
		m_doctorTitle = in_title;
	}

	public String getCode() {
		return m_doctocode;
	}

	public String getName() {
		return m_doctorname;
	}

	public String getTitle() {
		return m_doctorTitle;
	}
}
