/*
 * A package-private, read-only record of one goods item: its id, name, price, picture, memo and zk
 * strings. All six values come from the constructor in that order and can only be read back
 * through getters. Unlike GoodsDetailInfo, it has no kind field and no empty constructor.
 */
package cn.com.mivevan.zzjs;

class GoodsItem {

	private String goodsid;

	private String goodsname;

	private String goodsprice;

	private String goodspic;

	private String goodsmemo;

	private String goodszk;

	public GoodsItem(String in_goods_id, String in_goods_name,
			String in_goods_price, String in_goods_pic, String in_goods_memo,
			String in_goods_zk) {
		this.goodsid = in_goods_id;
		this.goodsname = in_goods_name;
		this.goodsprice = in_goods_price;
		this.goodspic = in_goods_pic;
		this.goodsmemo = in_goods_memo;
		this.goodszk = in_goods_zk;
	}

	public String getGoodsId() {
		return goodsid;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public String getGoodsPrice() {
		return goodsprice;
	}

	public String getGoodsPic() {
		return goodspic;
	}

	public String getGoodsMemo() {
		return goodsmemo;
	}

	public String getGoodsZk() {
		return goodszk;
	}
}
