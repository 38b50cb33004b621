/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvobex.newpro.net;

public class Demo {
}
