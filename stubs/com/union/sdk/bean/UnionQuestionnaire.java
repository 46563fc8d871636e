/* Stand-in for the Union SDK's questionnaire state bean. */
package com.union.sdk.bean;

public class UnionQuestionnaire {
    private final int isSubmit;
    private final int status;

    public UnionQuestionnaire(int isSubmit, int status) {
        this.isSubmit = isSubmit;
        this.status = status;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public int getStatus() {
        return status;
    }
}
