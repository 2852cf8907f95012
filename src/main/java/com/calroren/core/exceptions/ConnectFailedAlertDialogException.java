package com.calroren.core.exceptions;

/**
 * 服务器无法连接时 异常
 */
public class ConnectFailedAlertDialogException extends CustomException {
}
