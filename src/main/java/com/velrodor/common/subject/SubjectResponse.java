/*
 * Carries the outcome of one subject-change request: whether it succeeded and the changes parsed
 * from it.
 */
package com.velrodor.common.subject;

import com.velrodor.common.subject.model.SubjectChangeInfo;

import java.util.List;

/**
 * The answer to a subject-change request.
 */
public class SubjectResponse {
    private final boolean success;
    private final List<SubjectChangeInfo> subjectChangeList;

    /**
     * Package-private, so only classes in this package create responses.
     */
    SubjectResponse(boolean success, List<SubjectChangeInfo> subjectChangeList) {
        this.success = success;
        this.subjectChangeList = subjectChangeList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<SubjectChangeInfo> getSubjectChangeList() {
        return subjectChangeList;
    }
}
