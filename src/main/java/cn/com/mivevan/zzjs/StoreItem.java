/*
 * Holds one store name, fixed at construction.
 */
package cn.com.mivevan.zzjs;

class StoreItem {

	private String	storename;
	
	public StoreItem(String in_storeName) {
		storename = in_storeName;
	}
	
	public String getStoreName(){
		return storename;
	}
}
