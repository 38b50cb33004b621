/*
 * Three public fields grouping a rank text, a direction flag and a rank type.
 */
package com.pelvobex.traveler2.bean;

public class GroupRankBeanInfo {

    public String rankOrRankChange;
    public boolean isUp;
    public String rankType;

}
