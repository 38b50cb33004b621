/*
 * Pairs a preference id with its name as a value object. equals and hashCode both use exactly
 * these two fields, so two instances with the same id and name collapse into one element of a
 * HashSet.
 */
package com.pelvobex.cn.model.entity.line;

public class VoLinePreference {
    /**
     * 偏好id
     */
    private int preferenceId;
    /**
     * 偏好的名称
     */
    private String preferenceName;

    public int getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(int preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a subclass instance never equals a VoLinePreference.
        if (o == null || getClass() != o.getClass()) return false;

        VoLinePreference that = (VoLinePreference) o;

        if (preferenceId != that.preferenceId) return false;
        return preferenceName != null ? preferenceName.equals(that.preferenceName) : that.preferenceName == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from the id and folds in the name; for example, id 3 with a null name
        // gives 31*3 + 0 = 93.
        int result = preferenceId;
        result = 31 * result + (preferenceName != null ? preferenceName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VoLinePreference{" +
                "preferenceId=" + preferenceId +
                ", preferenceName='" + preferenceName + '\'' +
                '}';
    }
}
