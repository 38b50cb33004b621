/*
 * Mutable location holder: ToNet prefers lat and lng, otherwise sends cityId.
 */
package com.pelvobex.cn.model.mainModel.requestModel;

public class AddressModel {
  public Integer cityId;
  public Double  lat;
  public Double  lng;
}
