/*
 * Plain holder pairing an integer classId with a className string.
 */
package com.pelvobex.tribe.weekend.bean;

public class ClassSetVo {
    public int classId;
    public String className;
}
