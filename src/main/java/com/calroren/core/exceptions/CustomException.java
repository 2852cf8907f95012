package com.calroren.core.exceptions;

/**
 * 自定义异常
 */
public class CustomException extends Exception {

}
