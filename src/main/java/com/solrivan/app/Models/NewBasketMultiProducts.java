/*
 * Declares an empty class with no fields or methods.
 */
package com.solrivan.app.Models;

public class NewBasketMultiProducts {

}
