package com.calroren.core.bean.response.user;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok names the accessors for boolean isDiscount isDiscount() and setDiscount(). Prices are
 * Strings, not numbers.
 */
@Data
public class ProductVO implements Serializable {
	private long id;

	//名称
	private String name;

	//产品天数
	private int days;

	//标价
	private String price;

	//标签图片
	private String subscriptImg;

	//是否新用户可购买
	private boolean firstBuy;

	//折扣价
	private String discountPrice;

	//描述
	private String des;

	//描述2
	private String description;

	//是否在折扣期
	private boolean isDiscount;

	//是否为推荐
	private boolean recommend;
}
