/*
 * Whether a pack is free or paid, as passed to Pack's constructor.
 */
package mobi.selvito.domain;

public enum PurchaseType {
	FREE, PAID
}
