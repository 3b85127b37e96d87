/*
 * Plain holder of a hospital code and name plus a section code, name and intro, all public strings
 * that default to empty.
 */
package cn.com.mivevan.zzjs;

/**
 * 
 *	科室信息类，包括医院代码、名称以及科室的代码和名称
 *
 */
public class SectorBriefInfo {
	public String	m_str_hospital_code		=	"";	//医院代码
	public String	m_str_hospital_name		= 	"";	//医院名称
	public String	m_str_sector_code		= 	"";	//科室代码
	public String	m_str_sector_name		= 	"";	//科室名称
	public String	m_str_serctor_intro		= 	"";	//科室简介
}
