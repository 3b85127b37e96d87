/*
 * Holds one goods item's id, name, price, picture, memo, kind and zk value as strings. The fields
 * are private and exposed only through getters, so the values are set once through the
 * seven-argument constructor. The no-argument constructor leaves all seven as empty strings.
 */
package cn.com.mivevan.zzjs;

public class GoodsDetailInfo {
	private String m_goods_id = "";
	private String m_goods_name = "";
	private String m_goods_price = "";
	private String m_goods_pic = "";
	private String m_goods_memo = "";
	private String m_goods_kind = "";
	private String m_goods_zk = "";

	public GoodsDetailInfo() {

	}

	/**
	 * Stores the arguments in the order listed; the price stays a string, so nothing is parsed or
	 * checked here.
	 */
	public GoodsDetailInfo(String in_goods_id, String in_goods_name,
			String in_goods_price, String in_goods_pic, String in_goods_memo,
			String in_goods_kind, String in_goods_zk) {
		m_goods_id = in_goods_id;
		m_goods_name = in_goods_name;
		m_goods_price = in_goods_price;
		m_goods_pic = in_goods_pic;
		m_goods_memo = in_goods_memo;
		m_goods_kind = in_goods_kind;
		m_goods_zk = in_goods_zk;
	}

	public String getGoodsId() {
		return m_goods_id;
	}

	public String getGoodsName() {
		return m_goods_name;
	}

	public String getGoodsPrice() {
		return m_goods_price;
	}

	public String getGoodsPic() {
		return m_goods_pic;
	}

	public String getGoodsMemo() {
		return m_goods_memo;
	}

	public String getGoodsKind() {
		return m_goods_kind;
	}

	public String getGoodsZk() {
		return m_goods_zk;
	}
}
