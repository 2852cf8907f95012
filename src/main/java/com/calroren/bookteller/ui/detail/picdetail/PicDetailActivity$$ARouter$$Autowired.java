package com.calroren.bookteller.ui.detail.picdetail;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's extras into PicDetailActivity's autowired fields; ARouter looks it up by
 * name. Missing extras keep the fields' current values.
 */
public class PicDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PicDetailActivity substitute = (PicDetailActivity) target;
    String bookId = substitute.getIntent().getStringExtra("bookId");
    if (bookId != null) substitute.bookId = bookId;
    substitute.hasEmbrave = substitute.getIntent().getBooleanExtra("hasEmbrave", substitute.hasEmbrave);
    substitute.hideRightText = substitute.getIntent().getBooleanExtra("hideRightText", substitute.hideRightText);
  }
}
