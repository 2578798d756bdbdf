package com.velrodor.common.subject;

/**
 * Hears the answer to a subject-change request.
 */
public abstract class SubjectCallback {
    public abstract void onResponse(SubjectResponse response);
}
