/*
 * Purchase record whose price and dates are held as display strings; Lombok generates the
 * accessors.
 */
package com.calroren.core.module.bean.history;

import lombok.Data;

@Data
public class TradeHistoryVo {
    private String title;
    private String price;
    private String expirationDate;
    private String remark;
    private String transactionTime;
}
