/*
 * Eight numbered public string fields, each starting as an empty string instead of null.
 */
package cn.com.mivevan.zzjs;

public class GeneralOutParam {
	public String m_param_1 = "";
	public String m_param_2 = "";
	public String m_param_3 = "";
	public String m_param_4 = "";
	public String m_param_5 = "";
	public String m_param_6 = "";
	public String m_param_7 = "";
	public String m_param_8 = "";
}
