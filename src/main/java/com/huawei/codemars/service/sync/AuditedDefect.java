/*
 * Holds one audited defect record as a mutable bean: a merge key, the applicant and apply time, a
 * status code, opinions from two approver roles, and the operators of a rejection or cancellation.
 * Its toString gives a readable form for logs.
 */
package com.huawei.codemars.service.sync;

public class AuditedDefect {
    private String cdbMergeKey;
    private String applicator;
    private String applyTime;
    private String comment;
    /**
     * This is a primitive int, so a record whose status was never set reads back as 0 rather than
     * null.
     */
    private int status;
    /**
     * Each approver field pairs with the opinion field after it. Both are free strings, with no
     * check that they are set together.
     */
    private String mdeApprover;
    private String mdeOpinion;
    private String tmgApprover;
    private String tmgOpinion;
    /**
     * The rejection and cancellation operators are stored independently of status, and nothing
     * here keeps them consistent with the status code.
     */
    private String rejectOperater;
    private String rejectOpinion;
    private String cancelOperater;

    public String getCdbMergeKey() {
        return cdbMergeKey;
    }

    public void setCdbMergeKey(String cdbMergeKey) {
        this.cdbMergeKey = cdbMergeKey;
    }

    public String getApplicator() {
        return applicator;
    }

    public void setApplicator(String applicator) {
        this.applicator = applicator;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The setter takes an Integer but stores it into the int field, so a null argument throws
     * NullPointerException during unboxing instead of clearing the status.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMdeApprover() {
        return mdeApprover;
    }

    public void setMdeApprover(String mdeApprover) {
        this.mdeApprover = mdeApprover;
    }

    public String getMdeOpinion() {
        return mdeOpinion;
    }

    public void setMdeOpinion(String mdeOpinion) {
        this.mdeOpinion = mdeOpinion;
    }

    public String getTmgApprover() {
        return tmgApprover;
    }

    public void setTmgApprover(String tmgApprover) {
        this.tmgApprover = tmgApprover;
    }

    public String getTmgOpinion() {
        return tmgOpinion;
    }

    public void setTmgOpinion(String tmgOpinion) {
        this.tmgOpinion = tmgOpinion;
    }

    public String getRejectOperater() {
        return rejectOperater;
    }

    public void setRejectOperater(String rejectOperater) {
        this.rejectOperater = rejectOperater;
    }

    public String getRejectOpinion() {
        return rejectOpinion;
    }

    public void setRejectOpinion(String rejectOpinion) {
        this.rejectOpinion = rejectOpinion;
    }

    public String getCancelOperater() {
        return cancelOperater;
    }

    public void setCancelOperater(String cancelOperater) {
        this.cancelOperater = cancelOperater;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes and status is printed bare, so unset
        // strings appear as 'null'. For example, a fresh object gives cdbMergeKey='null', ...,
        // status=0.
        return "AuditedDefect{" +
                "cdbMergeKey='" + cdbMergeKey + '\'' +
                ", applicator='" + applicator + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", comment='" + comment + '\'' +
                ", status=" + status +
                ", mdeApprover='" + mdeApprover + '\'' +
                ", mdeOpinion='" + mdeOpinion + '\'' +
                ", tmgApprover='" + tmgApprover + '\'' +
                ", tmgOpinion='" + tmgOpinion + '\'' +
                ", rejectOperater='" + rejectOperater + '\'' +
                ", rejectOpinion='" + rejectOpinion + '\'' +
                ", cancelOperater='" + cancelOperater + '\'' +
                '}';
    }
}
