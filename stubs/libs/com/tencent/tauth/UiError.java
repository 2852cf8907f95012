// Stand-in for the QQ Connect SDK's error value (vendor SDK, served by no registry).
package com.tencent.tauth;

public class UiError {
}
