/*
 * Pair of an id and a picture string, fixed by the constructor and read through getters; the
 * no-argument form leaves both empty.
 */
package cn.com.mivevan.zzjs;

public class StoreJuanInfo {
	//劵ID
	private String m_juan_id = "";
	//劵image
	private String m_juan_pic = "";
	
	//构造函数
	public StoreJuanInfo() {
		
	}
	
	//构造函数
	public StoreJuanInfo(String in_juan_id, String in_juan_pic) {
		m_juan_id = in_juan_id;
		m_juan_pic = in_juan_pic;
	}
	
	//获得id函数
	public String getJuanId() {
		return m_juan_id;
	}
	
	//获得pic函数
	public String getJuanPic() {
		return m_juan_pic;
	}
}
