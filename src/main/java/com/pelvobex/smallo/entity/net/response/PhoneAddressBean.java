/*
 * Maps the phone-number location reply: the inherited data field is a Data holding one
 * MobileLocation with province and city strings. There are only getters, and any level is null
 * when the reply leaves it out.
 */
package com.pelvobex.smallo.entity.net.response;

/**
 * 手机号归属地 (mobileLocation/getMobileLocation)
 */
public class PhoneAddressBean extends BaseResponse<PhoneAddressBean.Data> {

    public static class Data {
        private MobileLocation mobileLocation;

        public MobileLocation getMobileLocation() {
            return mobileLocation;
        }

        public static class MobileLocation {
            private String province;
            private String city;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
