/*
 * Declares a type in this package with no fields or methods.
 */
package com.pelvobex.cn.model.entity.line;

public class VoOrderDetail {
}
