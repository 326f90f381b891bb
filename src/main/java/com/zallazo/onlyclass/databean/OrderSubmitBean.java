package com.zallazo.onlyclass.databean;

/**
 * The order the detail screen is about to submit, filled from the product or package shown.
 * productType is 1 for a single product and 0 for a package.
 */
public class OrderSubmitBean {

    private long productId;
    private int productType;
    private double totalAmount;
    private double realPayAmount;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(double realPayAmount) {
        this.realPayAmount = realPayAmount;
    }
}
