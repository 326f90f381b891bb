package com.zallazo.onlyclass.minecenter.dataBean;

/**
 * Reply of the user address query. No caller reads its content.
 */
public class AddressBean {
}
