package com.calroren.core.bean;

/**
 * 空（Empty）
 */
public class EmptyItem {
}
