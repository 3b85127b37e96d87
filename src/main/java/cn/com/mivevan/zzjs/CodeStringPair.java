/*
 * Pairs an ID string with a text string; both are set in the constructor and read through getID
 * and getString.
 */
package cn.com.mivevan.zzjs;

/**
 * 编码与字符串对
 */
public class CodeStringPair {

	String m_id = "";
	String m_string = "";

	public CodeStringPair(String in_id, String in_string) {
		m_id = in_id;
		m_string = in_string;
	}; // 构造函数

	public String getID() {
		return m_id;
	}

	public String getString() {
		return m_string;
	}

}
