/*
 * Holds one basket as Gson reads it from JSON: each field carries the JSON key it maps to through
 * @SerializedName, and plain getters and setters expose those fields with no checks or derived
 * values. Money figures, timing strings, mode strings and nested objects (products, taxes,
 * discounts, rewards, custom fields, validation messages, errors) are kept exactly as received, so
 * no total is recomputed here. Implementing Serializable lets a whole basket be passed through
 * Java serialization, which succeeds only if every non-null nested object is itself serializable.
 */
package com.solrivan.app.Models.Basket;

import com.solrivan.app.Models.Coupon;
import com.solrivan.app.Models.DeliveryAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields are package-private, so code outside this package goes through the accessors. A key
 * missing from the JSON leaves a number at 0, a boolean at false and a reference at null.
 */
public class Basket implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("timewanted")
    String timeWanted;

    @SerializedName("earliestreadytime")
    String earliestReadyTime;

    /**
     * subtotal, salestax, discount, total, tip and coupondiscount are float values copied from the
     * payload. Nothing here checks that total equals the sum of the other parts.
     */
    @SerializedName("subtotal")
    float subTotal;

    @SerializedName("salestax")
    float salesTax;

    /**
     * Holds the per-label tax lines, and is null when the key is absent, so callers need a null
     * check before iterating.
     */
    @SerializedName("taxes")
    TaxResult[] taxes;

    @SerializedName("discount")
    float discount;

    @SerializedName("total")
    float total;

    @SerializedName("tip")
    float tip;

    @SerializedName("coupondiscount")
    float couponDiscount;

    @SerializedName("vendorid")
    int vendorId;

    @SerializedName("vendoronline")
    boolean vendorOnline;

    @SerializedName("deliverymode")
    String deliveryMode;

    /**
     * The field keeps the is prefix while its setter drops it (setUpsellEnabled). Gson binds by
     * the JSON key on the field, not by accessor names, so renaming the methods does not change
     * parsing.
     */
    @SerializedName("isupsellenabled")
    boolean isUpsellEnabled;

    @SerializedName("wasupsold")
    boolean wasUpsold;

    @SerializedName("customerhandoffcharge")
    float customerHandoffCharge;

    @SerializedName("leadtimeestimateminutes")
    int leadTimeEstimateMinutes;

    /**
     * timeMode, mode and deliveryMode are free strings, and this class enforces no set of allowed
     * values.
     */
    @SerializedName("timemode")
    String timeMode;

    @SerializedName("mode")
    String mode;

    @SerializedName("deliveryaddress")
    DeliveryAddress deliveryAddress;

    @SerializedName("appliedrewards")
    LoyaltyReward[] appliedRewards;

    @SerializedName("contactnumber")
    String contactNumber;

    /**
     * customfields is the one collection held as an ArrayList rather than an array. Its getter
     * hands back the live list, so changes made through it alter this basket.
     */
    @SerializedName("customfields")
    ArrayList<BasketCustomField> customFields;

    @SerializedName("validationmessages")
    ValidationMessage[] validationMessages;

    @SerializedName("allowstip")
    boolean allowsTip;

    @SerializedName("discounts")
    Discount[] discounts;

    @SerializedName("coupon")
    Coupon coupon;

    @SerializedName("products")
    BasketProduct[] products;

    /**
     * The key is the singular error even though it holds an array, while BasketWrapper maps its
     * own error list under the plural errors key.
     */
    @SerializedName("error")
    BasketError[] error;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimeWanted() {
        return timeWanted;
    }

    public void setTimeWanted(String timeWanted) {
        this.timeWanted = timeWanted;
    }

    public String getEarliestReadyTime() {
        return earliestReadyTime;
    }

    public void setEarliestReadyTime(String earliestReadyTime) {
        this.earliestReadyTime = earliestReadyTime;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public float getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(float salesTax) {
        this.salesTax = salesTax;
    }

    /**
     * Returns the stored array itself, so edits to its elements are seen by this basket.
     */
    public TaxResult[] getTaxes() {
        return taxes;
    }

    public void setTaxes(TaxResult[] taxes) {
        this.taxes = taxes;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTip() {
        return tip;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public float getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(float couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public boolean isVendorOnline() {
        return vendorOnline;
    }

    public void setVendorOnline(boolean vendorOnline) {
        this.vendorOnline = vendorOnline;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public boolean isUpsellEnabled() {
        return isUpsellEnabled;
    }

    public void setUpsellEnabled(boolean upsellEnabled) {
        isUpsellEnabled = upsellEnabled;
    }

    public boolean isWasUpsold() {
        return wasUpsold;
    }

    public void setWasUpsold(boolean wasUpsold) {
        this.wasUpsold = wasUpsold;
    }

    public float getCustomerHandoffCharge() {
        return customerHandoffCharge;
    }

    public void setCustomerHandoffCharge(float customerHandoffCharge) {
        this.customerHandoffCharge = customerHandoffCharge;
    }

    /**
     * Whole minutes as an int, which reads 0 both when the estimate is zero and when the key is
     * missing.
     */
    public int getLeadTimeEstimateMinutes() {
        return leadTimeEstimateMinutes;
    }

    public void setLeadTimeEstimateMinutes(int leadTimeEstimateMinutes) {
        this.leadTimeEstimateMinutes = leadTimeEstimateMinutes;
    }

    public String getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public LoyaltyReward[] getAppliedRewards() {
        return appliedRewards;
    }

    public void setAppliedRewards(LoyaltyReward[] appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public ArrayList<BasketCustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(ArrayList<BasketCustomField> customFields) {
        this.customFields = customFields;
    }

    public ValidationMessage[] getValidationMessages() {
        return validationMessages;
    }

    public void setValidationMessages(ValidationMessage[] validationMessages) {
        this.validationMessages = validationMessages;
    }

    public boolean isAllowsTip() {
        return allowsTip;
    }

    /**
     * allowstip is only reported here, and setting tip does not consult it.
     */
    public void setAllowsTip(boolean allowsTip) {
        this.allowsTip = allowsTip;
    }

    public Discount[] getDiscounts() {
        return discounts;
    }

    public void setDiscounts(Discount[] discounts) {
        this.discounts = discounts;
    }

    /**
     * Returns the same array Gson filled, or null when the payload had no products key.
     */
    public BasketProduct[] getProducts() {
        return products;
    }

    public void setProducts(BasketProduct[] products) {
        this.products = products;
    }

    public BasketError[] getError() {
        return error;
    }

    public void setError(BasketError[] error) {
        this.error = error;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
