/*
 * Holds one store's id, name, address, picture URL, memo and coordinate strings. The fields are
 * public and are also exposed by getters. The no-argument constructor leaves all six empty, and
 * the other sets them in the listed order. StoreInfoActivity passes one to
 * JKRemoteEngine.getStoreInfo and reads it afterwards.
 */
package cn.com.mivevan.zzjs;

public class StoreInfo {
	//商店id
	public String m_store_id = "";
	//商店name
	public String m_store_name = "";
	//商店地址
	public String m_store_address = "";
	//商店图片url
	public String m_store_pic = "";
	//商店备注
	public String m_store_memo = "";
	//商店坐标
	public String m_store_jw = "";
	
	//构造函数
	public StoreInfo() {
		
	}
	
	//构造函数
	public StoreInfo(String in_store_id, String in_store_name,
					String in_store_address, String in_store_pic,
					String in_store_memo, String in_store_jw) {
		m_store_id = in_store_id;
		m_store_name = in_store_name;
		m_store_address = in_store_address;
		m_store_pic = in_store_pic;
		m_store_memo = in_store_memo;
		m_store_jw = in_store_jw;
	}
	
	//获得id函数
	public String getStoreId() {
		return m_store_id;
	}
	
	//获得name函数
	public String getStoreName() {
		return m_store_name;
	}
	
	//获得address函数
	public String getStoreAddress() {
		return m_store_address;
	}
	
	//获得图片url的函数
	public String getStorePic() {
		return m_store_pic;
	}
	
	//获得备注函数
	public String getStoreMemo() {
		return m_store_memo;
	}
	
	//获得坐标函数
	public String getStoreJw() {
		return m_store_jw;
	}
}
