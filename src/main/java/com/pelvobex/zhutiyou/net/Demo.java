/*
 * Empty class in the net package; it declares no fields or methods.
 */
package com.pelvobex.zhutiyou.net;

public class Demo {
}
