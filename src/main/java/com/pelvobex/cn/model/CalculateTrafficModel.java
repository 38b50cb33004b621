/*
 * Server response whose data holds one integer, calculateResult; the sample payload gives 360.
 * Both getters return exactly what was stored, and data stays null when absent.
 */
package com.pelvobex.cn.model;

/**
 * Description: 计算飞机耗时Model
 */
public class CalculateTrafficModel extends ResultInterface{

    /**
     * {"code":"1","msg":"OK","data":{"calculateResult":360}}
     */

    private CalculateTrafficData data;

    public CalculateTrafficData getData() {
        return data;
    }

    public void setData(CalculateTrafficData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CalculateTrafficModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing CalculateTrafficModel;
     * calculateResult defaults to 0 when not set.
     */
    public class CalculateTrafficData{
        private  int calculateResult;

        public int getCalculateResult() {
            return calculateResult;
        }

        public void setCalculateResult(int calculateResult) {
            this.calculateResult = calculateResult;
        }

        @Override
        public String toString() {
            return "CalculateTrafficData{" +
                    "calculateResult=" + calculateResult +
                    '}';
        }
    }
}
