/*
 * Wraps a single traveller record under the field named list.
 */
package com.pelvobex.airticket.bean.tessera;

public class VoComTravellerData {
    public VoComTraveller list;
}
