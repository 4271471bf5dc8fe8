package core;

/**
 * One product id offered for sale, handed to the billing session.
 */
public final class SkuItem {
	/**
	 * Final, so an item names one product for its whole life.
	 */
	public final String sku;

	public SkuItem(String sku) {
		this.sku = sku;
	}
}
