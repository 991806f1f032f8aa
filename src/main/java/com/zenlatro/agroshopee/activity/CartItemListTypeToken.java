/*
 * Captures the generic type List<CartItemBean> so Gson can deserialize cart lists.
 */
package com.zenlatro.agroshopee.activity;

import com.google.gson.reflect.TypeToken;
import com.zenlatro.agroshopee.model.CartItemBean;

import java.util.List;

class CartItemListTypeToken extends TypeToken<List<CartItemBean>> {

}
