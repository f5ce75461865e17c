package com.solrivan.app.Utils.Network.Responses;

import com.solrivan.app.Models.ProductDetails;

//Product options Response
public class ProductOptionsResponse extends ProductDetails {


}
