package com.calroren.bookteller.apis;

/**
 * A response without data.
 */
public class ApiEmptyRes extends BaseRes {
}
