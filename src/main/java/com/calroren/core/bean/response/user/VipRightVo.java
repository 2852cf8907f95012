/*
 * Serializable membership-right bean whose accessors Lombok @Data generates; bookList and
 * childList start empty rather than null, and childList nests further instances, forming a tree.
 */
package com.calroren.core.bean.response.user;

import com.calroren.core.bean.response.book.BookVO;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class VipRightVo implements Serializable {

	//权益名称
	private String name;

	//权益图标URL
	private String imgUrl;

	//状态
	private String status;

	//相关书籍
	private List<BookVO> bookList = new ArrayList<>();

	//子项展示列表
	private List<VipRightVo> childList = new ArrayList<>();

	//权益类型
	private int type;

	//跳转页面
	private String jumpPage;

	//备注说明
	private String remark;

}
