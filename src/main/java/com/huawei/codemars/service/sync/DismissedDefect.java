/*
 * Holds one dismissed defect as a mutable bean: the merge key, the dismisser's comment, user and
 * time, and a classification and intentional type, all kept as plain strings.
 */
package com.huawei.codemars.service.sync;

public class DismissedDefect {
    /**
     * Fields start as null and no setter checks its input, so any unset value reaches callers as
     * null.
     */
    private String cdbMergeKey;
    private String comment;
    private String dismissUser;
    private String dismissTime;
    private String classification;
    private String intentionalType;

    public String getCdbMergeKey() {
        return cdbMergeKey;
    }

    public void setCdbMergeKey(String cdbMergeKey) {
        this.cdbMergeKey = cdbMergeKey;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDismissUser() {
        return dismissUser;
    }

    public void setDismissUser(String dismissUser) {
        this.dismissUser = dismissUser;
    }

    /**
     * The time is kept as the string received, with no parsing or format check here.
     */
    public String getDismissTime() {
        return dismissTime;
    }

    public void setDismissTime(String dismissTime) {
        this.dismissTime = dismissTime;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getIntentionalType() {
        return intentionalType;
    }

    public void setIntentionalType(String intentionalType) {
        this.intentionalType = intentionalType;
    }
}
