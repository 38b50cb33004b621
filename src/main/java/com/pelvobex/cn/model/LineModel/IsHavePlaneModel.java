/*
 * Wraps two values in a data object: a boolean isPlane and an int IsInternationalFlight, read
 * through getData() and the inner accessors. When they are unset, the fields default to false and
 * 0.
 */
package com.pelvobex.cn.model.LineModel;

import com.pelvobex.cn.model.ResultInterface;

public class IsHavePlaneModel extends ResultInterface {

    private IsHavePlaneData data;

    public IsHavePlaneData getData() {
        return data;
    }

    public void setData(IsHavePlaneData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IsHavePlaneModel{" +
                "data=" + data +
                '}';
    }

    public class IsHavePlaneData{
        private boolean isPlane;
        private int IsInternationalFlight;

        /**
         * Returns the int as stored. Despite the "is" prefix, nothing converts it to a boolean, so
         * callers compare the number themselves.
         */
        public int isInternationalFlight() {
            return IsInternationalFlight;
        }

        public void setInternationalFlight(int internationalFlight) {
            IsInternationalFlight = internationalFlight;
        }

        public boolean isPlane() {
            return isPlane;
        }

        public void setPlane(boolean plane) {
            isPlane = plane;
        }

        @Override
        public String toString() {
            return "IsHavePlaneData{" +
                    "isPlane=" + isPlane +
                    "IsInternationalFlight=" + IsInternationalFlight +
                    '}';
        }

    }
}
