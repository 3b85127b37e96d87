/*
 * Pair of goods kind id and name, set only by the constructor and read through getters; the
 * no-argument form leaves both empty.
 */
package cn.com.mivevan.zzjs;

public class StoreGoodsKindInfo {
	//商品种类id
	private String m_kind_id = "";
	//商品种类名字
	private String m_kind_name = "";
	
	//构造函数
	public StoreGoodsKindInfo() {
		
	}
	
	//构造函数
	public StoreGoodsKindInfo(String in_kind_id, String in_kind_name) {
		m_kind_id = in_kind_id;
		m_kind_name = in_kind_name;
	}
	
	//获得id函数
	public String getKindId() {
		return m_kind_id;
	}
	
	//获得name函数
	public String getKindName() {
		return m_kind_name;
	}
}
