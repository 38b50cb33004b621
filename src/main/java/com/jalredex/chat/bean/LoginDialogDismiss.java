/*
 * Empty class with no fields or methods.
 */
package com.jalredex.chat.bean;

public class LoginDialogDismiss {

}
