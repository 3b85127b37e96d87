/*
 * A package-private pair of a goods kind id and its kind name, both set once in the constructor
 * and read through getters.
 */
package cn.com.mivevan.zzjs;

class GoodsKindItem {

	private String goodsKindId;

	private String goodsKindName;

	public GoodsKindItem(String in_goods_kindid, String in_goods_kindname) {
		this.goodsKindId = in_goods_kindid;
		this.goodsKindName = in_goods_kindname;
	}

	public String getGoodsKindId() {
		return goodsKindId;
	}

	public String getGoodsKindName() {
		return goodsKindName;
	}
}
