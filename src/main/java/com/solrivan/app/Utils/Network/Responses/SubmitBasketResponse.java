/*
 * Gson decodes the reply to a basket submission into these fields: ordered and unavailable
 * products, timing, vendor, money amounts, delivery details and several identifiers, each taken
 * from the lowercase key in its @SerializedName. The class is Serializable so the whole reply can
 * be passed on through Java serialization. That write succeeds only if BasketProduct and
 * DeliveryAddress, held in non-transient fields, are serializable too. The getters and setters
 * only expose the fields; nothing here checks or converts values.
 */
package com.solrivan.app.Utils.Network.Responses;

import com.solrivan.app.Models.Basket.BasketProduct;
import com.solrivan.app.Models.DeliveryAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitBasketResponse implements Serializable {

    /**
     * basketProducts and unavailableProducts share the BasketProduct type but come from separate
     * keys. Either list is null, not empty, when its key is absent, so check it before iterating.
     */
    @SerializedName("products")
    ArrayList<BasketProduct> basketProducts;

    @SerializedName("message")
    String message;

    /**
     * timePlaced and readyTime stay as the raw strings from the reply; nothing here parses them or
     * checks their format.
     */
    @SerializedName("timeplaced")
    String timePlaced;
    @SerializedName("readytime")
    String readyTime;
    @SerializedName("orderref")
    String orderRef;
    @SerializedName("vendorname")
    String vendorName;
    @SerializedName("timemode")
    String timemode;
    @SerializedName("deliveryaddress")
    DeliveryAddress deliveryAddress;
    /**
     * A primitive int, so a missing "vendorid" reads as 0, which cannot be told apart from a real
     * id of 0.
     */
    @SerializedName("vendorid")
    int vendorId;
    /**
     * total is a boxed Float and stays null when "total" is absent, so unboxing it into a float
     * without a check throws NullPointerException. subtotal and salestax, unlike total, are kept
     * as strings.
     */
    @SerializedName("total")
    Float total;
    @SerializedName("subtotal")
    String subtotal;
    @SerializedName("unavailableproducts")
    ArrayList<BasketProduct> unavailableProducts;

    /**
     * mode, deliveryMode and timemode are three independent string keys; no set of allowed values
     * is enforced here.
     */
    @SerializedName("mode")
    String mode;
    @SerializedName("deliverymode")
    String deliveryMode;
    @SerializedName("billingaccountid")
    String billingAccountId;
    @SerializedName("id")
    String id;
    @SerializedName("salestax")
    String salestax;

    @SerializedName("oloid")
    String oloId;

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ArrayList<BasketProduct> getBasketProducts() {
        return basketProducts;
    }

    public void setBasketProducts(ArrayList<BasketProduct> basketProducts) {
        this.basketProducts = basketProducts;
    }

    public String getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public String getSalestax() {
        return salestax;
    }

    public void setSalestax(String salestax) {
        this.salestax = salestax;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTimemode() {
        return timemode;
    }

    public void setTimemode(String timemode) {
        this.timemode = timemode;
    }

    public String getTimePlaced() {
        return timePlaced;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public String getOloId() {
        return oloId;
    }

    public void setOloId(String oloId) {
        this.oloId = oloId;
    }

    public ArrayList<BasketProduct> getUnavailableProducts() {
        return unavailableProducts;
    }

    public void setUnavailableProducts(ArrayList<BasketProduct> unavailableProducts) {
        this.unavailableProducts = unavailableProducts;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
