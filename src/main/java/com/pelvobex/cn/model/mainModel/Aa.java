/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.pelvobex.cn.model.mainModel;

public class Aa {
}
