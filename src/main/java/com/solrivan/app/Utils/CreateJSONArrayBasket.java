/*
 * Builds Gson JSON bodies for basket requests from basket product models. Both createBasketArray
 * overloads build one product object with its selected choices and pass it to
 * createTheProductsJsonArray, which places it in a products array. createEditCustomizedArray
 * returns a single product with its raw options, and createDrinkDessertBasket lists several
 * products with their own quantities. All methods are static and keep no state.
 */
package com.solrivan.app.Utils;

import com.solrivan.app.Models.Basket.BasketChoice;
import com.solrivan.app.Models.Basket.BasketProduct;
import com.solrivan.app.Models.Basket.NewBasketProduct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

public class CreateJSONArrayBasket
{
    private static final int singleQuantity = 1;

    private static final String optionsSeparator = ",";

    public CreateJSONArrayBasket(){}

    /**
     * The product's quantity key is fixed at 1, and the requested quantity becomes repetitions
     * instead: quantity 3 yields three entries, each with quantity 1, and quantity 0 or less
     * yields an empty products array. Comma-separated options take precedence over the choices
     * array; with neither, no choices key is written.
     */
    public static JsonObject createBasketArray(BasketProduct products, int quantity)
    {
        JsonObject prod = new JsonObject();
        prod.add("productid", new JsonPrimitive(products.getProductId()));
        prod.add("quantity", new JsonPrimitive(singleQuantity));
        if (products.getOptions() !=null) {
            String[] optionsArr = products.getOptions().split(optionsSeparator);
            JsonArray arr = new JsonArray();
            for (int i = 0; i < optionsArr.length; i++) {
                JsonObject obj = new JsonObject();
                try {
                    obj.add("choiceid", new JsonPrimitive(Integer.parseInt(optionsArr[i])));
                }catch (Exception e){}
                obj.add("quantity", new JsonPrimitive(singleQuantity));
                arr.add(obj);
            }
            prod.add("choices", arr);
        } else if (products.getChoices() != null) {
            BasketChoice[] basketChoices = products.getChoices();
            JsonArray arr = new JsonArray();
            for (int i = 0; i < basketChoices.length; i++) {
                JsonObject obj = new JsonObject();
                obj.add("choiceid", new JsonPrimitive(basketChoices[i].getOptionId()));
                // Unlike the options branch, each choice keeps its own quantity here.
                obj.add("quantity", new JsonPrimitive(basketChoices[i].getQuantity()));
                arr.add(obj);
            }
            prod.add("choices", arr);
        }

        return createTheProductsJsonArray(prod, quantity);
    }

    public static JsonObject createBasketArray(NewBasketProduct products, int quantity)
    {
        JsonObject prod = new JsonObject();
        prod.add("productid", new JsonPrimitive(products.getProductId()));
        prod.add("quantity", new JsonPrimitive(singleQuantity));
        // Splitting an empty options string gives one empty element, which the check below turns
        // into an empty choices array. Unlike the other overload, the choices key is always
        // present and ids are parsed as long.
        String[] optionsArr = products.getOptions().split(optionsSeparator);
        JsonArray arr = new JsonArray();
        if(!optionsArr[0].equals("")) {
            for (int i = 0; i < optionsArr.length; i++) {
                JsonObject obj = new JsonObject();
                try {
                    obj.add("choiceid", new JsonPrimitive(Long.parseLong(optionsArr[i])));
                } catch (Exception e) {
                }
                obj.add("quantity", new JsonPrimitive(singleQuantity));
                arr.add(obj);
            }
        }
        prod.add("choices", arr);
        return createTheProductsJsonArray(prod, quantity);
    }

    /**
     * Sends the options string unchanged under an options key and returns the product object
     * itself, not wrapped in a products array.
     */
    public static JsonObject createEditCustomizedArray(NewBasketProduct products){
        JsonObject prod = new JsonObject();
        prod.add("productid", new JsonPrimitive(products.getProductId()));
        prod.add("quantity", new JsonPrimitive(singleQuantity));
        String optionsArray = products.getOptions();
        prod.add("options", new JsonPrimitive(optionsArray));
        return prod;
    }

    /**
     * Writes one entry per list item with that item's own quantity and no choices; an empty list
     * yields an empty products array.
     */
    public static JsonObject createDrinkDessertBasket(ArrayList<NewBasketProduct> products)
    {
        JsonArray prodArr = new JsonArray();
        for (int i = 0; i < products.size(); i++) {
            JsonObject prodObj = new JsonObject();
            prodObj.add("productid", new JsonPrimitive(products.get(i).getProductId()));
            prodObj.add("quantity", new JsonPrimitive(products.get(i).getQuantity()));
            prodArr.add(prodObj);
        }
        JsonObject prodArrObj = new JsonObject();
        prodArrObj.add("products", prodArr);
        return prodArrObj;
    }

    // Repeats the same product entry once per requested quantity.
    private static JsonObject createTheProductsJsonArray(JsonObject prod, int quantity) {
        JsonArray prods = new JsonArray();
        JsonObject prodArrObj = new JsonObject();
        for (int i = 0; i < quantity; i++) {
            prods.add(prod);
        }
        prodArrObj.add("products", prods);
        return prodArrObj;
    }
}
