/*
 * Lombok generates accessors, equals, hashCode and toString over the single type field.
 */
package com.calroren.core.bean.request;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(includeFieldNames = true)
@EqualsAndHashCode(callSuper = false)
public class ReleaseDTO {
    private int type;
}
