package com.calroren.core.exceptions;

/**
 * token 失效
 */
public class TokenExpiredException extends CustomException {}
