/*
 * Serializable pair of VIP start and end time strings with Lombok accessors.
 */
package com.calroren.core.bean.response.user;

import lombok.Data;

import java.io.Serializable;

@Data
public class VipInfoVO implements Serializable {
    private String vipBeginTime;
    private String vipEndTime;
}
