package cn.com.tx.aus.dao.enums;

/** How a purchase is paid: credit card, debit card, Alipay, or a prepaid phone card (NONBANK). */
public enum PayType {

	/**
	 * No keys: reordering changes ordinal(), renaming changes name().
	 */
	ALIPAY, DEBIT, CREDIT, NONBANK
}
