/*
 * Product with a day count and prices. price and firstBuyPrice are boxed Float values, so either
 * may be null.
 */
package com.calroren.core.bean.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class ProductVO implements Serializable {
    private long id;
    private String name;
    private int days;
    private Float price;
    private Float firstBuyPrice;
    private boolean firstBuy;
}
