/*
 * Carries preference choices as a ResultInterface response whose data holds two arrays of
 * VoLinePreference, one for topics and one for types. The arrays are stored and returned as the
 * same objects, so a change a caller makes to a returned array shows in the model.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.line.VoLinePreference;

import java.util.Arrays;

/**
 *  行程种类（喜好）
 */
public class PerferenceModel extends ResultInterface {

    private PerferenceModelData data;

    public PerferenceModelData getData() {
        return data;
    }

    public void setData(PerferenceModelData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PerferenceModel{" +
                "data=" + data +
                '}';
    }

    public class PerferenceModelData{
        private VoLinePreference[] topicList;
        private VoLinePreference[] typeList;

        public VoLinePreference[] getTopicList() {
            return topicList;
        }

        public void setTopicList(VoLinePreference[] topicList) {
            this.topicList = topicList;
        }

        public VoLinePreference[] getTypeList() {
            return typeList;
        }

        public void setTypeList(VoLinePreference[] typeList) {
            this.typeList = typeList;
        }

        @Override
        public String toString() {
            // Arrays.toString prints null for an unset array and lists the elements otherwise, so
            // printing works before either setter has been called.
            return "Data{" +
                    "topicList=" + Arrays.toString(topicList) +
                    ", typeList=" + Arrays.toString(typeList) +
                    '}';
        }
    }
}
