/*
 * Pairs a type and a name with two int values, selectedRid and unSelectRid, all set in the single
 * constructor.
 */
package com.pelvobex.traveler2.bean;

public class Traveler2ClassifyAuxItem {

    public String type;
    public String name;
    public int selectedRid;
    public int unSelectRid;

    public Traveler2ClassifyAuxItem(String type, String name, int selectedRid, int unSelectRid) {
        this.type = type;
        this.name = name;
        this.selectedRid = selectedRid;
        this.unSelectRid = unSelectRid;
    }
}
