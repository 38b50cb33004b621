/*
 * Declares ZoomInfo, a public class with no fields or methods.
 */
package com.jalredex.chat.widget.gesture;

public class ZoomInfo {
}
